package com.qualato.central.Model.CartoesPagamentoListar;

/** Lista os cartoes aceitos para pagar debitos. */
public class EnvelopeCartoesPagamentoListar {

    private CartoesPagamentoListar cartoesPagamentoListar;

    public EnvelopeCartoesPagamentoListar(CartoesPagamentoListar cartoesPagamentoListar) {
        this.cartoesPagamentoListar = cartoesPagamentoListar;
    }
}
