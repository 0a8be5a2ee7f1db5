/*
 * Holds the debt sequencia, vencimento and telefone as text and enviarSms as a flag string, all
 * fixed by the constructor; no format is checked here.
 */
package com.qualato.central.Model.enviarlinhadigitavel;

public class DadosEnviarLinhaDigitavel {

    private long sequencia;
    private String vencimento;
    private String telefone;
    private String enviarSms;

    public DadosEnviarLinhaDigitavel(long sequencia, String vencimento, String telefone, String enviarSms) {
        this.sequencia = sequencia;
        this.vencimento = vencimento;
        this.telefone = telefone;
        this.enviarSms = enviarSms;
    }
}
