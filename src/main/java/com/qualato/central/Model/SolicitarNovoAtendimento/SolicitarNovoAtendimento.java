/*
 * Pairs an Autenticacao with DadosSolicitarNovoAtendimento; only the data half is exposed, through
 * getDados, so the Autenticacao cannot be read back from this class.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

import com.qualato.central.Model.Autenticacao;

public class SolicitarNovoAtendimento {

    private Autenticacao autenticacao;
    private DadosSolicitarNovoAtendimento dados;

    public SolicitarNovoAtendimento(Autenticacao autenticacao, DadosSolicitarNovoAtendimento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }

    public DadosSolicitarNovoAtendimento getDados() {
        return dados;
    }
}
