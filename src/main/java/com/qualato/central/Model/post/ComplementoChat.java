/*
 * Contact complement read from JSON: @SerializedName maps the capitalised keys Id and Descricao
 * onto the fields. There are getters only, so the values come from deserialization.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** Contact complement offered when adding a contact. */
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
