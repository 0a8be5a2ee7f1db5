/*
 * Pairs an Autenticacao with contrato.DadosContrato, not the gerarcontratopdf class of the same
 * name, which also carries numeroContrato and itens.
 */
package com.qualato.central.Model.contrato;

import com.qualato.central.Model.Autenticacao;

public class ListarContratoElementoJson {

    private Autenticacao autenticacao;
    private DadosContrato dados;

    public ListarContratoElementoJson(Autenticacao autenticacao, DadosContrato dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
