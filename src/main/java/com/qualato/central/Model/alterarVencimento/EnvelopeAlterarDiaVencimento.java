/*
 * Outermost wrapper of the due-day change; chaining getAlterarDiaVencimento, getDados and getDia
 * reads the requested day back from a built envelope.
 */
package com.qualato.central.Model.alterarVencimento;

/** Changes the due day. */
public class EnvelopeAlterarDiaVencimento {

    private AlterarDiaVencimento alterarDiaVencimento;

    public EnvelopeAlterarDiaVencimento(AlterarDiaVencimento alterarDiaVencimento) {
        this.alterarDiaVencimento = alterarDiaVencimento;
    }

    public AlterarDiaVencimento getAlterarDiaVencimento() {
        return alterarDiaVencimento;
    }
}
