package com.qualato.central.Model.graficosuso;

/** Consulta o uso do cliente. */
public class EnvelopeGraficosUso {

    private GraficosUsoElementoJson graficosUso;

    public EnvelopeGraficosUso(GraficosUsoElementoJson graficosUso) {
        this.graficosUso = graficosUso;
    }
}
