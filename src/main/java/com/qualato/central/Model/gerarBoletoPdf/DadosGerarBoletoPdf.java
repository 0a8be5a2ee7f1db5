/*
 * Carries only the long sequencia of the debt, set once.
 */
package com.qualato.central.Model.gerarBoletoPdf;

public class DadosGerarBoletoPdf {

    private long sequencia;

    public DadosGerarBoletoPdf(long sequencia) {
        this.sequencia = sequencia;
    }
}
