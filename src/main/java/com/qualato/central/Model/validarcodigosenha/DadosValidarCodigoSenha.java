/*
 * Data for checking a reset code: the auxiliary id plus the code to check, both strings.
 */
package com.qualato.central.Model.validarcodigosenha;

public class DadosValidarCodigoSenha {

    private String idAux;
    private String codigo;

    public DadosValidarCodigoSenha(String idAux, String codigo) {
        this.idAux = idAux;
        this.codigo = codigo;
    }
}
