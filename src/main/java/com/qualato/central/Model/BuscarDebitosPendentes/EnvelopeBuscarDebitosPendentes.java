/*
 * Outer layer of the request, wrapping BuscarDebitosPendentes under the field
 * buscarDebitosPendentes; only the constructor sets it.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

/** Lists the customer's pending debts. */
public class EnvelopeBuscarDebitosPendentes {

    private BuscarDebitosPendentes buscarDebitosPendentes;

    public EnvelopeBuscarDebitosPendentes(BuscarDebitosPendentes buscarDebitosPendentes) {
        this.buscarDebitosPendentes = buscarDebitosPendentes;
    }
}
