/*
 * Mutable holder of a single codigo string, read and written through its accessors.
 */
package com.qualato.central.Model;

public class FormaPagamento {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
