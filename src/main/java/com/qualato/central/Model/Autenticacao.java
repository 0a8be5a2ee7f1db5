package com.qualato.central.Model;

/** Primeiro membro de todo pedido: chave de integracao do dia e usuario logado. */
public class Autenticacao {

    private String chaveIntegracao;
    private String usuario;

    public Autenticacao() {
    }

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
