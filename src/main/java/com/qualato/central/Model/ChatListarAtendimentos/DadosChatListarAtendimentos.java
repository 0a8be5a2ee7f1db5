/*
 * Holds only the customer code, fixed at construction.
 */
package com.qualato.central.Model.ChatListarAtendimentos;

public class DadosChatListarAtendimentos {

    private int codigoCliente;

    public DadosChatListarAtendimentos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
