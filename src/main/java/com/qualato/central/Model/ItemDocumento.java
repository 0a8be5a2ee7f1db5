package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** Item que compoe o documento de um debito. */
public class ItemDocumento implements Serializable {

    @SerializedName("Descricao")
    private String descricao;
    @SerializedName("Valor")
    private double valor;

    public String getDescricao() {
        return descricao;
    }

    public double getValor() {
        return valor;
    }
}
