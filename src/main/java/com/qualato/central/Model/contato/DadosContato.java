/*
 * Contact message data: codigoCliente, assunto and mensagem, all set by the constructor and never
 * exposed by getters.
 */
package com.qualato.central.Model.contato;

public class DadosContato {

    private int codigoCliente;
    private String assunto;
    private String mensagem;

    public DadosContato(int codigoCliente, String assunto, String mensagem) {
        this.codigoCliente = codigoCliente;
        this.assunto = assunto;
        this.mensagem = mensagem;
    }
}
