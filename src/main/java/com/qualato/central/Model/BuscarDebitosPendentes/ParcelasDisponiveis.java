package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** Installment option for paying a debt by card: number of installments and the value of each. */
public class ParcelasDisponiveis implements Serializable {

    /**
     * The reply uses capitalised keys, hence SerializedName. A missing key leaves 0.
     */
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
