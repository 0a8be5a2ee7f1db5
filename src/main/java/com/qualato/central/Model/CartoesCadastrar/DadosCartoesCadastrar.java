/*
 * Card data for registration, filled one field at a time through setters, with no getters. Fields
 * left unset keep Java defaults: codigoCliente 0, cartaoPrincipal false and the strings null. It
 * carries the full number and the CVV, whereas CartaoCliente only has cartaoNumeroV.
 */
package com.qualato.central.Model.CartoesCadastrar;

public class DadosCartoesCadastrar {

    private int codigoCliente;
    private String cartaoNumero;
    private String cartaoBandeira;
    /**
     * Stays false unless setCartaoPrincipal(true) is called.
     */
    private boolean cartaoPrincipal;
    private String portadorNome;
    private String cartaoCVV;
    private String cartaoVencimento;
    private String cartaoTipo;

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setCartaoNumero(String cartaoNumero) {
        this.cartaoNumero = cartaoNumero;
    }

    public void setCartaoBandeira(String cartaoBandeira) {
        this.cartaoBandeira = cartaoBandeira;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public void setPortadorNome(String portadorNome) {
        this.portadorNome = portadorNome;
    }

    public void setCartaoCVV(String cartaoCVV) {
        this.cartaoCVV = cartaoCVV;
    }

    public void setCartaoVencimento(String cartaoVencimento) {
        this.cartaoVencimento = cartaoVencimento;
    }

    public void setCartaoTipo(String cartaoTipo) {
        this.cartaoTipo = cartaoTipo;
    }
}
