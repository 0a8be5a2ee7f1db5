package com.qualato.central.Model;

/** Contato do cliente que pode ser escolhido ao suspender um contrato. */
public class ChatContato {

    private int id;
    private String nome;

    public ChatContato(int id, String nome) {
        this.id = id;
        this.nome = nome;
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }
}
