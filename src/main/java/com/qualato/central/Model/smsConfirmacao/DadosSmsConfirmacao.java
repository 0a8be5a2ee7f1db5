/*
 * SMS-confirmation data that carries only the mobile number string.
 */
package com.qualato.central.Model.smsConfirmacao;

public class DadosSmsConfirmacao {

    private String celular;

    public DadosSmsConfirmacao(String celular) {
        this.celular = celular;
    }
}
