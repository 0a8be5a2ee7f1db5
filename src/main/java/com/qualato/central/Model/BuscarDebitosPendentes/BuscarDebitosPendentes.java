/*
 * Request body pairing the authentication with the customer code whose debts are listed; both are
 * set by the constructor.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.qualato.central.Model.Autenticacao;

public class BuscarDebitosPendentes {

    private Autenticacao autenticacao;
    private DadosBuscarDebitosPendentes dados;

    public BuscarDebitosPendentes(Autenticacao autenticacao, DadosBuscarDebitosPendentes dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
