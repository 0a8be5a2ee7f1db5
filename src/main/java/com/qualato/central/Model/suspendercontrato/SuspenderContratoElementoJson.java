/*
 * Suspension request element that joins the Autenticacao with the contract data;
 * EnvelopeSuspenderContrato nests it under suspenderContrato.
 */
package com.qualato.central.Model.suspendercontrato;

import com.qualato.central.Model.Autenticacao;

public class SuspenderContratoElementoJson {

    private Autenticacao autenticacao;
    private DadosSuspenderContrato dados;

    public SuspenderContratoElementoJson(Autenticacao autenticacao, DadosSuspenderContrato dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
