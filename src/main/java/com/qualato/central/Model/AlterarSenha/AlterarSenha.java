/*
 * Request body pairing the authentication with the password change data; both are set only by the
 * constructor.
 */
package com.qualato.central.Model.AlterarSenha;

import com.qualato.central.Model.Autenticacao;

public class AlterarSenha {

    private Autenticacao autenticacao;
    private DadosAlterarSenha dados;

    public AlterarSenha(Autenticacao autenticacao, DadosAlterarSenha dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
