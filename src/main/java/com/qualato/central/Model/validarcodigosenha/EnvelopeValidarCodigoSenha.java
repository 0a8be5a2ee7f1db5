/*
 * Outer wrapper that carries the code-validation element under its single field,
 * validarCodigoSenha.
 */
package com.qualato.central.Model.validarcodigosenha;

/** Validates the password-reset code. */
public class EnvelopeValidarCodigoSenha {

    private ValidarCodigoSenhaElementoJson validarCodigoSenha;

    public EnvelopeValidarCodigoSenha(ValidarCodigoSenhaElementoJson validarCodigoSenha) {
        this.validarCodigoSenha = validarCodigoSenha;
    }
}
