/*
 * Request body pairing the authentication with the customer and card data; both are fixed by the
 * constructor, with no getters.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.qualato.central.Model.Autenticacao;

public class CartoesTornarPrincipal {

    private Autenticacao autenticacao;
    private DadosCartoesTornarPrincipal dados;

    public CartoesTornarPrincipal(Autenticacao autenticacao, DadosCartoesTornarPrincipal dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
