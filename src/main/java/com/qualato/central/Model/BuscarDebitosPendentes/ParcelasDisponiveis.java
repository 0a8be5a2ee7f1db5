package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** Opcao de parcelamento de um debito no cartao: parcelas e valor de cada uma. */
public class ParcelasDisponiveis implements Serializable {

    @SerializedName("NumeroParcelas")
    private int numeroParcelas;
    @SerializedName("Valor")
    private double valor;

    public int getNumeroParcelas() {
        return numeroParcelas;
    }

    public double getValor() {
        return valor;
    }
}
