package com.qualato.central.Model.EnviaAvisoPagamento;

/** Comprovante: conteudo em base64 e nome do arquivo. */
public class Arquivo {

    private String conteudo;
    private String nome;

    public Arquivo(String conteudo, String nome) {
        this.conteudo = conteudo;
        this.nome = nome;
    }
}
