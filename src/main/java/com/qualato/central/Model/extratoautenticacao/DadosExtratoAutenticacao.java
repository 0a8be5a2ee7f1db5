/*
 * Carries only the int codigoCliente whose sessions are listed, set once.
 */
package com.qualato.central.Model.extratoautenticacao;

public class DadosExtratoAutenticacao {

    private int codigoCliente;

    public DadosExtratoAutenticacao(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
