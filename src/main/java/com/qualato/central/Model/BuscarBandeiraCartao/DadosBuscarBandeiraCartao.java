/*
 * Holds only the card number to look up, set through its single setter.
 */
package com.qualato.central.Model.BuscarBandeiraCartao;

public class DadosBuscarBandeiraCartao {

    private String numeroCartao;

    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }
}
