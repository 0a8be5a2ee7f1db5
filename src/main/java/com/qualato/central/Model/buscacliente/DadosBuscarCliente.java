/*
 * Carries only the int codigoCliente to look up, set once.
 */
package com.qualato.central.Model.buscacliente;

public class DadosBuscarCliente {

    private int codigoCliente;

    public DadosBuscarCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
