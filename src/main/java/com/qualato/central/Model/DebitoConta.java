/*
 * Holds the bank, operation, agency and account, filled field by field through setters. Because it
 * is Serializable, the whole object can go into an Intent or Bundle; writing it succeeds only if
 * Banco and Operacao are Serializable too. agencia and conta are strings, so leading zeros
 * survive.
 */
package com.qualato.central.Model;

import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarOperacao.Operacao;
import java.io.Serializable;

/** Account chosen for automatic debit. */
public class DebitoConta implements Serializable {

    private Banco banco;
    private Operacao operacao;
    private String agencia;
    private String conta;

    public Banco getBanco() {
        return banco;
    }

    public Operacao getOperacao() {
        return operacao;
    }

    public String getAgencia() {
        return agencia;
    }

    public String getConta() {
        return conta;
    }

    public void setBanco(Banco banco) {
        this.banco = banco;
    }

    public void setOperacao(Operacao operacao) {
        this.operacao = operacao;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }
}
