package com.qualato.central.Model.CartoesCadastrar;

/** Registers a card of the customer. */
public class EnvelopeCartoesCadastrar {

    /**
     * Null until the setter runs. The field name is the outer JSON key.
     */
    private CartoesCadastrar cartoesCadastrar;

    public void setCartoesCadastrar(CartoesCadastrar cartoesCadastrar) {
        this.cartoesCadastrar = cartoesCadastrar;
    }
}
