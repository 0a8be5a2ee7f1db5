/*
 * Holds only the customer code, set once by the constructor.
 */
package com.qualato.central.Model.CartoesPagamentoListar;

public class DadosCartoesPagamentoListar {

    private int codigoCliente;

    public DadosCartoesPagamentoListar(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
