/*
 * Due-day listing request that pairs the Autenticacao with the client-code data; it sits inside
 * EnvelopeDiasVencimentoListar, which DiasVencimentoListarCallback sends.
 */
package com.qualato.central.Model.listarVencimento;

import com.qualato.central.Model.Autenticacao;

public class DiasVencimentoListar {

    private Autenticacao autenticacao;
    private DadosClienteListarVencimentos dados;

    public DiasVencimentoListar(Autenticacao autenticacao, DadosClienteListarVencimentos dados) {
        this.autenticacao = autenticacao;
        this.dados = dados;
    }
}
