/*
 * Outermost wrapper of the contact request, holding one ContatoElementoJson.
 */
package com.qualato.central.Model.contato;

/** Sends a contact message. */
public class EnvelopeContato {

    private ContatoElementoJson contato;

    public EnvelopeContato(ContatoElementoJson contato) {
        this.contato = contato;
    }
}
