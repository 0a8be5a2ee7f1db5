/*
 * Pairs an Autenticacao with DadosContato; EnvelopeContato keeps it in its contato field, fixed at
 * construction.
 */
package com.qualato.central.Model.contato;

import com.qualato.central.Model.Autenticacao;

public class ContatoElementoJson {

    private Autenticacao autenticacao;
    private DadosContato dados;

    public ContatoElementoJson(Autenticacao autenticacao, DadosContato dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
