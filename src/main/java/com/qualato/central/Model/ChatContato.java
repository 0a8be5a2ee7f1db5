package com.qualato.central.Model;

/** A customer's contact that can be chosen when suspending a contract. */
public class ChatContato {

    private int id;
    private String nome;

    /**
     * The id and name are stored as given.
     */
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
