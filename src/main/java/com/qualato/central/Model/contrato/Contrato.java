/*
 * One contract whose fields Gson maps from capitalized JSON keys through @SerializedName. Every
 * one of the eleven fields is a String, including the number, start date and allowance values, so
 * callers must parse them before doing arithmetic. All eleven have getters, but only the
 * situation, the signed value and the three Btn values have setters, so only those five can be
 * changed once the object exists. Being Serializable, the object can be written whole with Java
 * serialization.
 */
package com.qualato.central.Model.contrato;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Contrato implements Serializable {

    /**
     * Gson matches these names exactly, so changing a key breaks the mapping for that field, which
     * then stays null.
     */
    @SerializedName("ContratoNumero")
    private String contratoNumero;
    @SerializedName("PlanosDescricao")
    private String planosDescricao;
    @SerializedName("ContratoSituacao")
    private String contratoSituacao;
    @SerializedName("ContratoAssinado")
    private String contratoAssinado;
    @SerializedName("ContratoAceiteEletronico")
    private String contratoAceiteEletronico;
    /**
     * The key is ContratosInicio, with an s that the other Contratos keys lack; any rename must
     * keep this exact spelling.
     */
    @SerializedName("ContratosInicio")
    private String contratosInicio;
    @SerializedName("PlanosFranquia")
    private String planosFranquia;
    @SerializedName("PlanosFranquiaSaldo")
    private String planosFranquiaSaldo;
    /**
     * The Btn values are strings rather than booleans, so checks on them compare text.
     */
    @SerializedName("BtnAceite")
    private String btnAceite;
    @SerializedName("BtnImprime")
    private String btnImprime;
    @SerializedName("BtnSuspend")
    private String btnSuspend;

    public String getContratoNumero() {
        return contratoNumero;
    }

    public String getPlanosDescricao() {
        return planosDescricao;
    }

    public String getContratoSituacao() {
        return contratoSituacao;
    }

    public String getContratoAssinado() {
        return contratoAssinado;
    }

    public String getContratoAceiteEletronico() {
        return contratoAceiteEletronico;
    }

    public String getContratosInicio() {
        return contratosInicio;
    }

    public String getPlanosFranquia() {
        return planosFranquia;
    }

    public String getPlanosFranquiaSaldo() {
        return planosFranquiaSaldo;
    }

    public String getBtnAceite() {
        return btnAceite;
    }

    public String getBtnImprime() {
        return btnImprime;
    }

    public String getBtnSuspend() {
        return btnSuspend;
    }

    public void setContratoSituacao(String contratoSituacao) {
        this.contratoSituacao = contratoSituacao;
    }

    public void setContratoAssinado(String contratoAssinado) {
        this.contratoAssinado = contratoAssinado;
    }

    public void setBtnAceite(String btnAceite) {
        this.btnAceite = btnAceite;
    }

    public void setBtnImprime(String btnImprime) {
        this.btnImprime = btnImprime;
    }

    public void setBtnSuspend(String btnSuspend) {
        this.btnSuspend = btnSuspend;
    }
}
