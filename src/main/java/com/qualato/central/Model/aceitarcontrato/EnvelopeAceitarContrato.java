package com.qualato.central.Model.aceitarcontrato;

/** Records the electronic acceptance of a contract. */
public class EnvelopeAceitarContrato {

    /**
     * The field is named aceitarContrato, not after its type; this name is the JSON key.
     */
    private AceitarContratoElementoJson aceitarContrato;

    public EnvelopeAceitarContrato(AceitarContratoElementoJson aceitarContrato) {
        this.aceitarContrato = aceitarContrato;
    }
}
