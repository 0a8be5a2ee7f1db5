package com.qualato.central.Model.BuscarDebitosPendentes;

/** Lista os debitos pendentes do cliente. */
public class EnvelopeBuscarDebitosPendentes {

    private BuscarDebitosPendentes buscarDebitosPendentes;

    public EnvelopeBuscarDebitosPendentes(BuscarDebitosPendentes buscarDebitosPendentes) {
        this.buscarDebitosPendentes = buscarDebitosPendentes;
    }
}
