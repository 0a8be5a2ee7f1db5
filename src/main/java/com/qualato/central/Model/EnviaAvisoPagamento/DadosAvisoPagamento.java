/*
 * Data half of a payment notice: sequencia, date string, customer code and receipt, all set once
 * by the constructor with no accessors.
 */
package com.qualato.central.Model.EnviaAvisoPagamento;

public class DadosAvisoPagamento {

    private long sequencia;
    private String data;
    private int codigoCliente;
    private Arquivo arquivo;

    public DadosAvisoPagamento(long sequencia, String data, int codigoCliente, Arquivo arquivo) {
        this.sequencia = sequencia;
        this.data = data;
        this.codigoCliente = codigoCliente;
        this.arquivo = arquivo;
    }
}
