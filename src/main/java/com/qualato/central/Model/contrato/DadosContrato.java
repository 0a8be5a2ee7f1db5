/*
 * Carries only the int codigoCliente whose contracts are listed.
 */
package com.qualato.central.Model.contrato;

public class DadosContrato {

    private int codigoCliente;

    public DadosContrato(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
