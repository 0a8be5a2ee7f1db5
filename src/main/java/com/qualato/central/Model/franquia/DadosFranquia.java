/*
 * Carries only the int codigoCliente whose allowances are queried.
 */
package com.qualato.central.Model.franquia;

public class DadosFranquia {

    private int codigoCliente;

    public DadosFranquia(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
