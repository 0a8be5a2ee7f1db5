package com.qualato.central.Model.alterarFormaPagamento;

/** Changes the payment method: "B" boleto, "C" card (dadosCartao), "D" account debit (dadosDebito). */
public class EnvelopeAlterarFormaPagamento {

    /**
     * This field name is the outer JSON key under Gson's default naming.
     */
    private AlterarFormaPagamento alterarFormaPagamento;

    public EnvelopeAlterarFormaPagamento(AlterarFormaPagamento alterarFormaPagamento) {
        this.alterarFormaPagamento = alterarFormaPagamento;
    }
}
