/*
 * Customer-center login data: the user name and the password, stored exactly as passed in.
 */
package com.qualato.central.Model.mobileappcentral;

public class DadosMobileAppCentral {

    private String usuario;
    private String senha;

    public DadosMobileAppCentral(String usuario, String senha) {
        this.usuario = usuario;
        this.senha = senha;
    }
}
