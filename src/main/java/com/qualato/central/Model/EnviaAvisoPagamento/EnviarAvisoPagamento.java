/*
 * Pairs an Autenticacao with DadosAvisoPagamento for EnvelopeEnviarAvisoPagamento to wrap; no
 * accessor exposes either field once constructed.
 */
package com.qualato.central.Model.EnviaAvisoPagamento;

import com.qualato.central.Model.Autenticacao;

public class EnviarAvisoPagamento {

    private Autenticacao autenticacao;
    private DadosAvisoPagamento dados;

    public EnviarAvisoPagamento(Autenticacao autenticacao, DadosAvisoPagamento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
