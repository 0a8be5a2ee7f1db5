/*
 * A customer card as the card list delivers it. It is Serializable so that whole objects can
 * travel as the "CartaoClienteExtra" intent extra between the card screens. Every field has a
 * plain getter and setter with no checks.
 */
package com.qualato.central.Model.CartoesListar;

import java.io.Serializable;

public class CartaoCliente implements Serializable {

    /**
     * The card's id is sent in DadosCartao when the card becomes the payment method.
     */
    private long id;
    /**
     * Shown first on each list line in place of a full number.
     */
    private String cartaoNumeroV;
    private String cartaoBandeira;
    /**
     * When true, the cartoes_principal label is appended to the card's list line.
     */
    private boolean cartaoPrincipal;
    private String cartaoSituacao;
    private String cartaoVencimento;
    private String cartaoTipo;
    private String nomePortador;
    private String dataCadastro;

    public long getId() {
        return id;
    }

    public String getCartaoNumeroV() {
        return cartaoNumeroV;
    }

    public String getCartaoBandeira() {
        return cartaoBandeira;
    }

    public boolean isCartaoPrincipal() {
        return cartaoPrincipal;
    }

    public String getCartaoSituacao() {
        return cartaoSituacao;
    }

    public String getCartaoVencimento() {
        return cartaoVencimento;
    }

    public String getCartaoTipo() {
        return cartaoTipo;
    }

    public String getNomePortador() {
        return nomePortador;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCartaoNumeroV(String cartaoNumeroV) {
        this.cartaoNumeroV = cartaoNumeroV;
    }

    public void setCartaoBandeira(String cartaoBandeira) {
        this.cartaoBandeira = cartaoBandeira;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public void setCartaoSituacao(String cartaoSituacao) {
        this.cartaoSituacao = cartaoSituacao;
    }

    public void setCartaoVencimento(String cartaoVencimento) {
        this.cartaoVencimento = cartaoVencimento;
    }

    public void setCartaoTipo(String cartaoTipo) {
        this.cartaoTipo = cartaoTipo;
    }

    public void setNomePortador(String nomePortador) {
        this.nomePortador = nomePortador;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }
}
