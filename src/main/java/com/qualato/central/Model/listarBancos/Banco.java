/*
 * Mutable, Serializable bank entry with an int codigo, a descricao and a list of Operacao.
 * setOperacoes stores the given list reference and getOperacoes returns that same list, so changes
 * made through either are shared. Java serialization of a Banco also requires Operacao to be
 * Serializable.
 */
package com.qualato.central.Model.listarBancos;

import com.qualato.central.Model.listarOperacao.Operacao;
import java.io.Serializable;
import java.util.List;

public class Banco implements Serializable {

    private int codigo;
    private String descricao;
    private List<Operacao> operacoes;

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public List<Operacao> getOperacoes() {
        return operacoes;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setOperacoes(List<Operacao> operacoes) {
        this.operacoes = operacoes;
    }
}
