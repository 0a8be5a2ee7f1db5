/*
 * Carries only the customer code, which is fixed at construction.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

public class DadosBuscarDebitosPendentes {

    private int codigoCliente;

    public DadosBuscarDebitosPendentes(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
