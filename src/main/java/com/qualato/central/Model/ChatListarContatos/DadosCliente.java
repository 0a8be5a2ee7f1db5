/*
 * Holds only the customer code, set by the constructor.
 */
package com.qualato.central.Model.ChatListarContatos;

public class DadosCliente {

    private int codigoCliente;

    public DadosCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
