/*
 * Holds codigoCliente, sequencia, cartaoId and parcelas, fixed by the constructor; no accessor
 * reads them back, and the two longs allow values beyond int range.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

public class DadosPagamentoCartaoCredito {

    private int codigoCliente;
    private long sequencia;
    private long cartaoId;
    private int parcelas;

    public DadosPagamentoCartaoCredito(int codigoCliente, long sequencia, long cartaoId, int parcelas) {
        this.codigoCliente = codigoCliente;
        this.sequencia = sequencia;
        this.cartaoId = cartaoId;
        this.parcelas = parcelas;
    }
}
