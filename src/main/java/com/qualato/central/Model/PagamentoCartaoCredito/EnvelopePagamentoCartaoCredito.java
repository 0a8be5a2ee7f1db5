package com.qualato.central.Model.PagamentoCartaoCredito;

/** Paga um debito com um cartao cadastrado. */
public class EnvelopePagamentoCartaoCredito {

    private PagamentoCartaoCredito pagamentoCartaoCredito;

    public EnvelopePagamentoCartaoCredito(PagamentoCartaoCredito pagamentoCartaoCredito) {
        this.pagamentoCartaoCredito = pagamentoCartaoCredito;
    }
}
