/*
 * Reset-code validation element: the Autenticacao together with the idAux and code data, wrapped
 * by EnvelopeValidarCodigoSenha as validarCodigoSenha.
 */
package com.qualato.central.Model.validarcodigosenha;

import com.qualato.central.Model.Autenticacao;

public class ValidarCodigoSenhaElementoJson {

    private Autenticacao autenticacao;
    private DadosValidarCodigoSenha dados;

    public ValidarCodigoSenhaElementoJson(Autenticacao autenticacao, DadosValidarCodigoSenha dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
