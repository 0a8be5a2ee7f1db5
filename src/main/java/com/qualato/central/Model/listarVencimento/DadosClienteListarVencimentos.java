/*
 * Request data for the due-day listing, holding only the integer client code.
 */
package com.qualato.central.Model.listarVencimento;

public class DadosClienteListarVencimentos {

    private int codigoCliente;

    public DadosClienteListarVencimentos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
