/*
 * SMS-confirmation request element: the Autenticacao plus the mobile-number data, carried inside
 * EnvelopeSmsConfirmacao as smsConfirmacao.
 */
package com.qualato.central.Model.smsConfirmacao;

import com.qualato.central.Model.Autenticacao;

public class SmsConfirmacaoElementoJson {

    private Autenticacao autenticacao;
    private DadosSmsConfirmacao dados;

    public SmsConfirmacaoElementoJson(Autenticacao autenticacao, DadosSmsConfirmacao dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
