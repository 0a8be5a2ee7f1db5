/*
 * Password-reset SMS data: an auxiliary id and a type, both passed through as strings.
 */
package com.qualato.central.Model.smsredefinicaosenha;

public class DadosSmsRedefinicaoSenha {

    private String idAux;
    private String tipo;

    public DadosSmsRedefinicaoSenha(String idAux, String tipo) {
        this.idAux = idAux;
        this.tipo = tipo;
    }
}
