/*
 * Mutable pair of tipo and email strings with getters and setters; nothing here checks either
 * value, so both may stay null.
 */
package com.qualato.central.Model.boletoEmail;

public class EmailBoleto {

    private String tipo;
    private String email;

    public String getTipo() {
        return tipo;
    }

    public String getEmail() {
        return email;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
