/*
 * Mutable holder of one int dia, read and written through its accessors.
 */
package com.qualato.central.Model;

public class Vencimento {

    private int dia;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }
}
