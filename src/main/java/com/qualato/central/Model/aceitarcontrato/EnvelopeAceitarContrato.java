package com.qualato.central.Model.aceitarcontrato;

/** Registra o aceite eletronico de um contrato. */
public class EnvelopeAceitarContrato {

    private AceitarContratoElementoJson aceitarContrato;

    public EnvelopeAceitarContrato(AceitarContratoElementoJson aceitarContrato) {
        this.aceitarContrato = aceitarContrato;
    }
}
