/*
 * Request data for the bank listing, holding only the integer client code.
 */
package com.qualato.central.Model.listarBancos;

public class DadosListarBancos {

    private int codigoCliente;

    public DadosListarBancos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
