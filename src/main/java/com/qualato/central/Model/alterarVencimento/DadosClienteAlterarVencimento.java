/*
 * Holds codigoCliente and dia as ints set by the constructor; only dia has a getter, and any int
 * value is accepted for it here.
 */
package com.qualato.central.Model.alterarVencimento;

public class DadosClienteAlterarVencimento {

    private int codigoCliente;
    private int dia;

    public DadosClienteAlterarVencimento(int codigoCliente, int dia) {
        this.codigoCliente = codigoCliente;
        this.dia = dia;
    }

    public int getDia() {
        return dia;
    }
}
