package com.qualato.central.Model.contato;

/** Envia uma mensagem de contato. */
public class EnvelopeContato {

    private ContatoElementoJson contato;

    public EnvelopeContato(ContatoElementoJson contato) {
        this.contato = contato;
    }
}
