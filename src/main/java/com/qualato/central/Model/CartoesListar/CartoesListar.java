/*
 * Request body pairing the authentication with the customer code whose cards MeusCartoesActivity
 * lists on resume and on swipe.
 */
package com.qualato.central.Model.CartoesListar;

import com.qualato.central.Model.Autenticacao;

public class CartoesListar {

    private Autenticacao autenticacao;
    private DadosCartoesListar dados;

    public CartoesListar(Autenticacao autenticacao, DadosCartoesListar dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
