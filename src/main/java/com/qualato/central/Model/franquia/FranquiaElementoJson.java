/*
 * Pairs an Autenticacao with DadosFranquia; EnvelopeFranquia keeps it in its franquia field, fixed
 * at construction.
 */
package com.qualato.central.Model.franquia;

import com.qualato.central.Model.Autenticacao;

public class FranquiaElementoJson {

    private Autenticacao autenticacao;
    private DadosFranquia dados;

    public FranquiaElementoJson(Autenticacao autenticacao, DadosFranquia dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
