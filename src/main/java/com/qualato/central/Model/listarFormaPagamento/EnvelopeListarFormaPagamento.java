/*
 * Outer wrapper that nests the authenticated payment-method request under its single field,
 * listarFormaPagamento.
 */
package com.qualato.central.Model.listarFormaPagamento;

/** Lists the allowed payment methods. */
public class EnvelopeListarFormaPagamento {

    private ListarFormaPagamento listarFormaPagamento;

    public EnvelopeListarFormaPagamento(ListarFormaPagamento listarFormaPagamento) {
        this.listarFormaPagamento = listarFormaPagamento;
    }
}
