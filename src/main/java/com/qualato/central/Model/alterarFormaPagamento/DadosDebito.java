/*
 * Debit details for DadosPagamento.dadosDebito: banco is an int, while agencia, conta and operacao
 * are Strings, so leading zeros in them are kept.
 */
package com.qualato.central.Model.alterarFormaPagamento;

public class DadosDebito {

    private int banco;
    private String agencia;
    private String conta;
    private String operacao;

    public DadosDebito(int banco, String agencia, String conta, String operacao) {
        this.banco = banco;
        this.agencia = agencia;
        this.conta = conta;
        this.operacao = operacao;
    }
}
