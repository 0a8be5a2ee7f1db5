package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** Complemento de contato oferecido ao adicionar um contato. */
public class ComplementoChat implements Serializable {

    @SerializedName("Id")
    private int id;
    @SerializedName("Descricao")
    private String descricao;

    public int getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }
}
