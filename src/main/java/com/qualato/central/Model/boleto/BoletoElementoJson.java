/*
 * Pairs an Autenticacao with DadosBoleto; EnvelopeBoleto stores it in its boleto field, and
 * neither class has accessors.
 */
package com.qualato.central.Model.boleto;

import com.qualato.central.Model.Autenticacao;

public class BoletoElementoJson {

    private Autenticacao autenticacao;
    private DadosBoleto dados;

    public BoletoElementoJson(Autenticacao autenticacao, DadosBoleto dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
