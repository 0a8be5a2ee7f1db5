/*
 * Pairs an Autenticacao with DadosEnviarLinhaDigitavel; EnvelopeEnviarLinhaDigitavel wraps it
 * under enviarLinhaDigitavel, and neither class has accessors.
 */
package com.qualato.central.Model.enviarlinhadigitavel;

import com.qualato.central.Model.Autenticacao;

public class EnviarLinhaDigitavelElementoJson {

    private Autenticacao autenticacao;
    private DadosEnviarLinhaDigitavel dados;

    public EnviarLinhaDigitavelElementoJson(Autenticacao autenticacao, DadosEnviarLinhaDigitavel dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
