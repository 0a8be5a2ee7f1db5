package com.qualato.central.Model.listarVencimento;

/** Lista os dias de vencimento disponiveis. */
public class EnvelopeDiasVencimentoListar {

    private DiasVencimentoListar diasVencimentoListar;

    public EnvelopeDiasVencimentoListar(DiasVencimentoListar diasVencimentoListar) {
        this.diasVencimentoListar = diasVencimentoListar;
    }
}
