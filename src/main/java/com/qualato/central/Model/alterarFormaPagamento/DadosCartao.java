/*
 * Wraps one long cartaoId, carried as DadosPagamento.dadosCartao.
 */
package com.qualato.central.Model.alterarFormaPagamento;

public class DadosCartao {

    private long cartaoId;

    public DadosCartao(long cartaoId) {
        this.cartaoId = cartaoId;
    }
}
