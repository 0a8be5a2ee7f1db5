/*
 * Suspension request data: the client code, the contract number and contato, all ints set once by
 * the constructor.
 */
package com.qualato.central.Model.suspendercontrato;

public class DadosSuspenderContrato {

    private int codigoCliente;
    private int numeroContrato;
    private int contato;

    public DadosSuspenderContrato(int codigoCliente, int numeroContrato, int contato) {
        this.codigoCliente = codigoCliente;
        this.numeroContrato = numeroContrato;
        this.contato = contato;
    }
}
