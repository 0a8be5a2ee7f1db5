/*
 * Bank-listing request body that pairs an Autenticacao with the client-code data;
 * EnvelopeListarBancos nests it under listarBancos.
 */
package com.qualato.central.Model.listarBancos;

import com.qualato.central.Model.Autenticacao;

public class ListarBancos {

    private Autenticacao autenticacao;
    private DadosListarBancos dados;

    public ListarBancos(Autenticacao autenticacao, DadosListarBancos dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
