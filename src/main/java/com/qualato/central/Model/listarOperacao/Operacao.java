/*
 * Operation entry with a code and a description, both kept as strings; a mutable bean that is
 * Serializable, so it can travel in Intent extras or Bundles.
 */
package com.qualato.central.Model.listarOperacao;

import java.io.Serializable;

public class Operacao implements Serializable {

    private String codigo;
    private String descricao;

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
