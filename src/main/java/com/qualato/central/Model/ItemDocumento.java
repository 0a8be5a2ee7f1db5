/*
 * One document item; Gson maps the capitalized JSON keys Descricao and Valor onto these fields,
 * and the class offers no setters.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** An item of a debt's document. */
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
