package com.qualato.central.Model.EnviaAvisoPagamento;

/** Payment receipt: Base64 content and file name. */
public class Arquivo {

    private String conteudo;
    private String nome;

    /**
     * Both fields are fixed here; there are no setters, so another receipt needs a new instance.
     */
    public Arquivo(String conteudo, String nome) {
        this.conteudo = conteudo;
        this.nome = nome;
    }
}
