package com.qualato.central.Model;

/** First member of every request: the day's integration key and the logged-in user. */
public class Autenticacao {

    private String chaveIntegracao;
    private String usuario;

    /**
     * Lets the two fields be filled by setters. Until then both stay null.
     */
    public Autenticacao() {
    }

    /**
     * Both values are passed through unchanged.
     */
    public Autenticacao(String chaveIntegracao, String usuario) {
        this.chaveIntegracao = chaveIntegracao;
        this.usuario = usuario;
    }

    public void setChaveIntegracao(String chaveIntegracao) {
        this.chaveIntegracao = chaveIntegracao;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
