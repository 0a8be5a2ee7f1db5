package com.qualato.central.Model.smsConfirmacao;

/** Envia o SMS de confirmacao do cadastro. */
public class EnvelopeSmsConfirmacao {

    private SmsConfirmacaoElementoJson smsConfirmacao;

    public EnvelopeSmsConfirmacao(SmsConfirmacaoElementoJson smsConfirmacao) {
        this.smsConfirmacao = smsConfirmacao;
    }
}
