/*
 * Carries only the int codigoCliente whose usage is queried.
 */
package com.qualato.central.Model.graficosuso;

public class DadosGraficosUso {

    private int codigoCliente;

    public DadosGraficosUso(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
