package com.qualato.central.Model.enviarlinhadigitavel;

/** Linha digitavel de um debito: enviarSms "S" manda por SMS, "N" devolve em result. */
public class EnvelopeEnviarLinhaDigitavel {

    private EnviarLinhaDigitavelElementoJson enviarLinhaDigitavel;

    public EnvelopeEnviarLinhaDigitavel(EnviarLinhaDigitavelElementoJson enviarLinhaDigitavel) {
        this.enviarLinhaDigitavel = enviarLinhaDigitavel;
    }
}
