/*
 * Built through setters rather than a constructor, so a caller sets codigoCliente and
 * formaPagamento and then whichever of dadosCartao or dadosDebito matches; a detail object left
 * unset stays null, and codigoCliente stays 0 if never set.
 */
package com.qualato.central.Model.alterarFormaPagamento;

public class DadosPagamento {

    private int codigoCliente;
    private String formaPagamento;
    private DadosCartao dadosCartao;
    private DadosDebito dadosDebito;

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public void setDadosCartao(DadosCartao dadosCartao) {
        this.dadosCartao = dadosCartao;
    }

    public void setDadosDebito(DadosDebito dadosDebito) {
        this.dadosDebito = dadosDebito;
    }
}
