/*
 * Pairs an Autenticacao with DadosPix for EnvelopeGerarPix to wrap; both references are fixed at
 * construction.
 */
package com.qualato.central.Model.gerarpix;

import com.qualato.central.Model.Autenticacao;

public class GerarPix {

    private Autenticacao autenticacao;
    private DadosPix dados;

    public GerarPix(Autenticacao autenticacao, DadosPix dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
