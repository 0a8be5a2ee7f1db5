package com.qualato.central.Model.listarFormaPagamento;

/** Lista as formas de pagamento permitidas. */
public class EnvelopeListarFormaPagamento {

    private ListarFormaPagamento listarFormaPagamento;

    public EnvelopeListarFormaPagamento(ListarFormaPagamento listarFormaPagamento) {
        this.listarFormaPagamento = listarFormaPagamento;
    }
}
