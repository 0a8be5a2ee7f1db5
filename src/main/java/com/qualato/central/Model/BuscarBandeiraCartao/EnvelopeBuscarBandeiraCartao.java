package com.qualato.central.Model.BuscarBandeiraCartao;

/** Descobre a bandeira de um numero de cartao. */
public class EnvelopeBuscarBandeiraCartao {

    private BuscarBandeiraCartao buscarBandeiraCartao;

    public void setBuscarBandeiraCartao(BuscarBandeiraCartao buscarBandeiraCartao) {
        this.buscarBandeiraCartao = buscarBandeiraCartao;
    }
}
