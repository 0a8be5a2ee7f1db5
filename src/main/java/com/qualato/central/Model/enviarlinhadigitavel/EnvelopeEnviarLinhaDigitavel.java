package com.qualato.central.Model.enviarlinhadigitavel;

/** Digitable line of a debt: enviarSms "S" sends it by SMS, "N" returns it in result. */
public class EnvelopeEnviarLinhaDigitavel {

    /**
     * Under Gson's default naming, enviarLinhaDigitavel is the outer JSON key.
     */
    private EnviarLinhaDigitavelElementoJson enviarLinhaDigitavel;

    public EnvelopeEnviarLinhaDigitavel(EnviarLinhaDigitavelElementoJson enviarLinhaDigitavel) {
        this.enviarLinhaDigitavel = enviarLinhaDigitavel;
    }
}
