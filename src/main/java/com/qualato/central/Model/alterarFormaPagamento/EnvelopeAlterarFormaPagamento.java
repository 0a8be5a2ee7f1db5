package com.qualato.central.Model.alterarFormaPagamento;

/** Altera a forma de pagamento: "B" boleto, "C" cartao (dadosCartao), "D" debito em conta (dadosDebito). */
public class EnvelopeAlterarFormaPagamento {

    private AlterarFormaPagamento alterarFormaPagamento;

    public EnvelopeAlterarFormaPagamento(AlterarFormaPagamento alterarFormaPagamento) {
        this.alterarFormaPagamento = alterarFormaPagamento;
    }
}
