package com.qualato.central.Model.PagamentoCartaoCredito;

/** Pays a debt with a registered card. */
public class EnvelopePagamentoCartaoCredito {

    /**
     * Under Gson's default naming this field name is the outer JSON key.
     */
    private PagamentoCartaoCredito pagamentoCartaoCredito;

    public EnvelopePagamentoCartaoCredito(PagamentoCartaoCredito pagamentoCartaoCredito) {
        this.pagamentoCartaoCredito = pagamentoCartaoCredito;
    }
}
