package com.qualato.central.Model.BuscarBandeiraCartao;

/** Finds the brand of a card number. */
public class EnvelopeBuscarBandeiraCartao {

    /**
     * Null until the setter runs. The field name is the outer JSON key.
     */
    private BuscarBandeiraCartao buscarBandeiraCartao;

    public void setBuscarBandeiraCartao(BuscarBandeiraCartao buscarBandeiraCartao) {
        this.buscarBandeiraCartao = buscarBandeiraCartao;
    }
}
