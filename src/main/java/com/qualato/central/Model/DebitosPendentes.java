/*
 * Represents one debt as Gson fills it from the reply. Each field is bound to a capitalized JSON
 * key by @SerializedName, so renaming a Java field leaves parsing unchanged, but editing an
 * annotation changes which key is read. Only avisoPagto and permiteAviso can be changed after
 * parsing. It is Serializable and nests lists of ParcelasDisponiveis and ItemDocumento, so writing
 * a whole debt also requires those element types to serialize.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import java.io.Serializable;
import java.util.List;

/** A pending debt, as buscarDebitosPendentes returns it. */
public class DebitosPendentes implements Serializable {

    /**
     * A long, so large sequence numbers from the reply are not truncated.
     */
    @SerializedName("Sequencia")
    private long sequencia;
    @SerializedName("Vencimento")
    private String vencimento;
    /**
     * Valor and ValorAtualizado are read separately; nothing here derives one from the other.
     */
    @SerializedName("Valor")
    private double valor;
    @SerializedName("ValorAtualizado")
    private double valorAtualizado;
    @SerializedName("AvisoPagto")
    private String avisoPagto;
    @SerializedName("NroBanco")
    private long nroBanco;
    @SerializedName("BcoCobr")
    private String bcoCobr;
    @SerializedName("Cobranca")
    private String cobranca;
    /**
     * Kept as text, unlike the boolean Pix and e-mail flags, so callers must compare its string
     * value.
     */
    @SerializedName("PermitePagamentoComCartao")
    private String permitePagamentoComCartao;
    @SerializedName("PermitePagamentoPix")
    private boolean permitePagamentoPix;
    @SerializedName("PermiteEnvioPorEmail")
    private boolean permiteEnvioPorEmail;
    /**
     * Also text rather than a boolean, like PermitePagamentoComCartao and PermiteAviso.
     */
    @SerializedName("PermiteLinhaDigitavel")
    private String permiteLinhaDigitavel;
    @SerializedName("PermiteAviso")
    private String permiteAviso;
    /**
     * Gson leaves these lists null when their key is absent from the reply, so callers must check
     * for null before iterating.
     */
    @SerializedName("ParcelasDisponiveis")
    private List<ParcelasDisponiveis> parcelasDisponiveis;
    @SerializedName("BandeirasDisponiveis")
    private List<String> bandeirasDisponiveis;
    @SerializedName("ItensDocumento")
    private List<ItemDocumento> itensDocumento;

    public long getSequencia() {
        return sequencia;
    }

    public String getVencimento() {
        return vencimento;
    }

    public double getValor() {
        return valor;
    }

    public double getValorAtualizado() {
        return valorAtualizado;
    }

    public String getAvisoPagto() {
        return avisoPagto;
    }

    public long getNroBanco() {
        return nroBanco;
    }

    public String getBcoCobr() {
        return bcoCobr;
    }

    public String getCobranca() {
        return cobranca;
    }

    public String getPermitePagamentoComCartao() {
        return permitePagamentoComCartao;
    }

    public boolean isPermitePagamentoPix() {
        return permitePagamentoPix;
    }

    public boolean isPermiteEnvioPorEmail() {
        return permiteEnvioPorEmail;
    }

    public String getPermiteLinhaDigitavel() {
        return permiteLinhaDigitavel;
    }

    public String getPermiteAviso() {
        return permiteAviso;
    }

    public List<ParcelasDisponiveis> getParcelasDisponiveis() {
        return parcelasDisponiveis;
    }

    public List<String> getBandeirasDisponiveis() {
        return bandeirasDisponiveis;
    }

    public List<ItemDocumento> getItensDocumento() {
        return itensDocumento;
    }

    /**
     * One of only two setters, letting this value be changed locally after parsing.
     */
    public void setAvisoPagto(String avisoPagto) {
        this.avisoPagto = avisoPagto;
    }

    public void setPermiteAviso(String permiteAviso) {
        this.permiteAviso = permiteAviso;
    }
}
