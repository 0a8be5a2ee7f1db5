/*
 * Ticket request data: codigoCliente, tipoAtend and assunto, set by the constructor; tipoAtend and
 * assunto can be read back, but codigoCliente has no getter.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

public class DadosSolicitarNovoAtendimento {

    private int codigoCliente;
    private String tipoAtend;
    private String assunto;

    public DadosSolicitarNovoAtendimento(int codigoCliente, String tipoAtend, String assunto) {
        this.codigoCliente = codigoCliente;
        this.tipoAtend = tipoAtend;
        this.assunto = assunto;
    }

    public String getTipoAtend() {
        return tipoAtend;
    }

    public String getAssunto() {
        return assunto;
    }
}
