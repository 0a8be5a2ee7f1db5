/*
 * Outer wrapper that nests the authenticated SMS-confirmation element under its single field,
 * smsConfirmacao.
 */
package com.qualato.central.Model.smsConfirmacao;

/** Sends the sign-up confirmation SMS. */
public class EnvelopeSmsConfirmacao {

    private SmsConfirmacaoElementoJson smsConfirmacao;

    public EnvelopeSmsConfirmacao(SmsConfirmacaoElementoJson smsConfirmacao) {
        this.smsConfirmacao = smsConfirmacao;
    }
}
