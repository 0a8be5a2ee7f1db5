package com.qualato.central.Model.smsredefinicaosenha;

/** Envia o SMS com o codigo de redefinicao de senha. */
public class EnvelopeSmsRedefinicaoSenha {

    private SmsRedefinicaoSenhaElementoJson smsRedefinicaoSenha;

    public EnvelopeSmsRedefinicaoSenha(SmsRedefinicaoSenhaElementoJson smsRedefinicaoSenha) {
        this.smsRedefinicaoSenha = smsRedefinicaoSenha;
    }
}
