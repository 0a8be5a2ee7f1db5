package com.qualato.central.Model.AlterarSenha;

/** Grava a nova senha depois do codigo validado. */
public class EnvelopeAlterarSenha {

    private AlterarSenha alterarSenha;

    public EnvelopeAlterarSenha(AlterarSenha alterarSenha) {
        this.alterarSenha = alterarSenha;
    }
}
