package com.qualato.central.Model.validarcodigosenha;

/** Valida o codigo de redefinicao de senha. */
public class EnvelopeValidarCodigoSenha {

    private ValidarCodigoSenhaElementoJson validarCodigoSenha;

    public EnvelopeValidarCodigoSenha(ValidarCodigoSenhaElementoJson validarCodigoSenha) {
        this.validarCodigoSenha = validarCodigoSenha;
    }
}
