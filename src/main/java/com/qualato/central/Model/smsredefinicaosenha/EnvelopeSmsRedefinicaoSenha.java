package com.qualato.central.Model.smsredefinicaosenha;

/** Sends the SMS with the password-reset code. */
public class EnvelopeSmsRedefinicaoSenha {

    /**
     * Under Gson the field name is the outer JSON key, so renaming it alters the request.
     */
    private SmsRedefinicaoSenhaElementoJson smsRedefinicaoSenha;

    public EnvelopeSmsRedefinicaoSenha(SmsRedefinicaoSenhaElementoJson smsRedefinicaoSenha) {
        this.smsRedefinicaoSenha = smsRedefinicaoSenha;
    }
}
