package com.qualato.central.Model.buscacliente;

/** Busca os dados cadastrais do cliente. */
public class EnvelopeBuscaCliente {

    private BuscaClienteElementoJson buscaCliente;

    public EnvelopeBuscaCliente(BuscaClienteElementoJson buscaCliente) {
        this.buscaCliente = buscaCliente;
    }
}
