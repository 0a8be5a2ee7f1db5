/*
 * Pairs an Autenticacao with DadosAceitarContrato; EnvelopeAceitarContrato stores it in its
 * aceitarContrato field, and neither field here has an accessor.
 */
package com.qualato.central.Model.aceitarcontrato;

import com.qualato.central.Model.Autenticacao;

public class AceitarContratoElementoJson {

    private Autenticacao autenticacao;
    private DadosAceitarContrato dados;

    public AceitarContratoElementoJson(Autenticacao autenticacao, DadosAceitarContrato dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
