package com.qualato.central.Model.alterarVencimento;

/** Altera o dia de vencimento. */
public class EnvelopeAlterarDiaVencimento {

    private AlterarDiaVencimento alterarDiaVencimento;

    public EnvelopeAlterarDiaVencimento(AlterarDiaVencimento alterarDiaVencimento) {
        this.alterarDiaVencimento = alterarDiaVencimento;
    }

    public AlterarDiaVencimento getAlterarDiaVencimento() {
        return alterarDiaVencimento;
    }
}
