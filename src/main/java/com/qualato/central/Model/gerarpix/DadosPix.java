/*
 * Holds sequencia and codigoCliente as Strings, unlike DadosPagamentoCartaoCredito, which uses a
 * long and an int for them.
 */
package com.qualato.central.Model.gerarpix;

public class DadosPix {

    private String sequencia;
    private String codigoCliente;

    public DadosPix(String sequencia, String codigoCliente) {
        this.sequencia = sequencia;
        this.codigoCliente = codigoCliente;
    }
}
