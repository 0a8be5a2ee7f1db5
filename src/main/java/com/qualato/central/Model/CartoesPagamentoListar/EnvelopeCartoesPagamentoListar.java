package com.qualato.central.Model.CartoesPagamentoListar;

/** Lists the cards accepted for paying debts. */
public class EnvelopeCartoesPagamentoListar {

    /**
     * The field name is the outer JSON key of the request.
     */
    private CartoesPagamentoListar cartoesPagamentoListar;

    public EnvelopeCartoesPagamentoListar(CartoesPagamentoListar cartoesPagamentoListar) {
        this.cartoesPagamentoListar = cartoesPagamentoListar;
    }
}
