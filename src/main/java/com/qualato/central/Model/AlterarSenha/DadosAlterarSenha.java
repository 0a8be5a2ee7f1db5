/*
 * Holds idAux, the code and the new password, all three fixed by the constructor, with no getters.
 */
package com.qualato.central.Model.AlterarSenha;

public class DadosAlterarSenha {

    private String idAux;
    private String codigo;
    private String novaSenha;

    public DadosAlterarSenha(String idAux, String codigo, String novaSenha) {
        this.idAux = idAux;
        this.codigo = codigo;
        this.novaSenha = novaSenha;
    }
}
