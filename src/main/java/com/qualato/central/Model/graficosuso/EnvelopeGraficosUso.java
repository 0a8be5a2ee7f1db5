/*
 * Outermost wrapper of the usage query, holding one GraficosUsoElementoJson.
 */
package com.qualato.central.Model.graficosuso;

/** Queries the customer's usage. */
public class EnvelopeGraficosUso {

    private GraficosUsoElementoJson graficosUso;

    public EnvelopeGraficosUso(GraficosUsoElementoJson graficosUso) {
        this.graficosUso = graficosUso;
    }
}
