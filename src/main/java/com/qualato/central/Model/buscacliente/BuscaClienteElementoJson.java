/*
 * Pairs an Autenticacao with DadosBuscarCliente for EnvelopeBuscaCliente to wrap; both references
 * are fixed at construction, without accessors.
 */
package com.qualato.central.Model.buscacliente;

import com.qualato.central.Model.Autenticacao;

public class BuscaClienteElementoJson {

    private Autenticacao autenticacao;
    private DadosBuscarCliente dados;

    public BuscaClienteElementoJson(Autenticacao autenticacao, DadosBuscarCliente dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
