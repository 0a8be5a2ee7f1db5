/*
 * Login request element that combines the Autenticacao with the user and password data;
 * EnvelopeMobileAppCentral carries it as mobileAppCentral.
 */
package com.qualato.central.Model.mobileappcentral;

import com.qualato.central.Model.Autenticacao;

public class MobileAppCentralElementoJson {

    private Autenticacao autenticacao;
    private DadosMobileAppCentral dados;

    public MobileAppCentralElementoJson(Autenticacao autenticacao, DadosMobileAppCentral dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
