/*
 * Customer code and card id; the id is a long, the same type as CartaoCliente.getId, and both are
 * set at construction.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

public class DadosCartoesTornarPrincipal {

    private int codigoCliente;
    private long cartaoId;

    public DadosCartoesTornarPrincipal(int codigoCliente, long cartaoId) {
        this.codigoCliente = codigoCliente;
        this.cartaoId = cartaoId;
    }
}
