/*
 * Request body pairing the authentication with the card number data; both are fixed by the
 * constructor and have no getters.
 */
package com.qualato.central.Model.BuscarBandeiraCartao;

import com.qualato.central.Model.Autenticacao;

public class BuscarBandeiraCartao {

    private Autenticacao autenticacao;
    private DadosBuscarBandeiraCartao dados;

    public BuscarBandeiraCartao(Autenticacao autenticacao, DadosBuscarBandeiraCartao dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
