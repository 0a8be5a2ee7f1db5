/*
 * Outermost wrapper of the customer lookup, holding one BuscaClienteElementoJson set by the
 * constructor.
 */
package com.qualato.central.Model.buscacliente;

/** Fetches the customer's registration data. */
public class EnvelopeBuscaCliente {

    private BuscaClienteElementoJson buscaCliente;

    public EnvelopeBuscaCliente(BuscaClienteElementoJson buscaCliente) {
        this.buscaCliente = buscaCliente;
    }
}
