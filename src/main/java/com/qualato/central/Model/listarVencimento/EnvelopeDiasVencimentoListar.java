/*
 * Outer wrapper that holds the due-day request under diasVencimentoListar;
 * DiasVencimentoListarCallback posts it through APIService.
 */
package com.qualato.central.Model.listarVencimento;

/** Lists the available due days. */
public class EnvelopeDiasVencimentoListar {

    private DiasVencimentoListar diasVencimentoListar;

    public EnvelopeDiasVencimentoListar(DiasVencimentoListar diasVencimentoListar) {
        this.diasVencimentoListar = diasVencimentoListar;
    }
}
