/*
 * Holds codigoCliente and numeroContrato as ints, set only by the constructor, whereas Contrato
 * keeps contratoNumero as a String.
 */
package com.qualato.central.Model.aceitarcontrato;

public class DadosAceitarContrato {

    private int codigoCliente;
    private int numeroContrato;

    public DadosAceitarContrato(int codigoCliente, int numeroContrato) {
        this.codigoCliente = codigoCliente;
        this.numeroContrato = numeroContrato;
    }
}
