/*
 * Holds seven string values describing one allowance line of a contract, kept exactly as passed to
 * the constructor. There are no setters, so nothing changes after construction, and no parsing or
 * arithmetic happens here. Callers that need numbers from utilizado, franquia or the two
 * percentages must convert them themselves. diaInicio has no getter, so it is stored but cannot be
 * read outside the class.
 */
package com.qualato.central.Model;

public class ContratoFranquias {

    private String descricao;
    private String utilizado;
    private String franquia;
    private String diaInicio;
    private String situacao;
    private String utilizadoPorcentagem;
    private String disponivelPorcentagem;

    public ContratoFranquias(String descricao, String utilizado, String franquia, String diaInicio, String situacao, String utilizadoPorcentagem, String disponivelPorcentagem) {
        this.descricao = descricao;
        this.utilizado = utilizado;
        this.franquia = franquia;
        this.diaInicio = diaInicio;
        this.situacao = situacao;
        this.utilizadoPorcentagem = utilizadoPorcentagem;
        this.disponivelPorcentagem = disponivelPorcentagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getUtilizado() {
        return utilizado;
    }

    public String getFranquia() {
        return franquia;
    }

    public String getSituacao() {
        return situacao;
    }

    public String getUtilizadoPorcentagem() {
        return utilizadoPorcentagem;
    }

    public String getDisponivelPorcentagem() {
        return disponivelPorcentagem;
    }
}
