package com.qualato.central.Model.AlterarSenha;

/** Saves the new password once the code is validated. */
public class EnvelopeAlterarSenha {

    /**
     * The field name is the outer JSON key of the request.
     */
    private AlterarSenha alterarSenha;

    public EnvelopeAlterarSenha(AlterarSenha alterarSenha) {
        this.alterarSenha = alterarSenha;
    }
}
