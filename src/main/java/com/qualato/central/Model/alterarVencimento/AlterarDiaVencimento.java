/*
 * Pairs an Autenticacao with DadosClienteAlterarVencimento; getDados exposes the data half, so
 * holders of the envelope can read the chosen dia back, while the Autenticacao has no getter.
 */
package com.qualato.central.Model.alterarVencimento;

import com.qualato.central.Model.Autenticacao;

public class AlterarDiaVencimento {

    private Autenticacao autenticacao;
    private DadosClienteAlterarVencimento dados;

    public AlterarDiaVencimento(Autenticacao autenticacao, DadosClienteAlterarVencimento dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }

    public DadosClienteAlterarVencimento getDados() {
        return dados;
    }
}
