/*
 * Password-reset SMS request element that pairs the Autenticacao with the idAux and tipo data;
 * EnvelopeSmsRedefinicaoSenha wraps it under smsRedefinicaoSenha.
 */
package com.qualato.central.Model.smsredefinicaosenha;

import com.qualato.central.Model.Autenticacao;

public class SmsRedefinicaoSenhaElementoJson {

    private Autenticacao autenticacao;
    private DadosSmsRedefinicaoSenha dados;

    public SmsRedefinicaoSenhaElementoJson(Autenticacao autenticacao, DadosSmsRedefinicaoSenha dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
