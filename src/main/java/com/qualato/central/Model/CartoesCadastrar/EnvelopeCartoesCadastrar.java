package com.qualato.central.Model.CartoesCadastrar;

/** Cadastra um cartao do cliente. */
public class EnvelopeCartoesCadastrar {

    private CartoesCadastrar cartoesCadastrar;

    public void setCartoesCadastrar(CartoesCadastrar cartoesCadastrar) {
        this.cartoesCadastrar = cartoesCadastrar;
    }
}
