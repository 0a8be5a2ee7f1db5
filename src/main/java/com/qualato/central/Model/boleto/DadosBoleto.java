/*
 * Holds the debt sequencia and the destination email, fixed by the constructor.
 */
package com.qualato.central.Model.boleto;

public class DadosBoleto {

    private long sequencia;
    private String email;

    public DadosBoleto(long sequencia, String email) {
        this.sequencia = sequencia;
        this.email = email;
    }
}
