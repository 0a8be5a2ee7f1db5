/*
 * Request data for the payment-method listing, holding only the integer client code.
 */
package com.qualato.central.Model.listarFormaPagamento;

public class DadosClienteListarFormaPagamento {

    private int codigoCliente;

    public DadosClienteListarFormaPagamento(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
