package com.qualato.central.Model.EnviaAvisoPagamento;

/** Avisa o pagamento de um debito, com comprovante opcional. */
public class EnvelopeEnviarAvisoPagamento {

    private EnviarAvisoPagamento enviarAvisoPagamento;

    public EnvelopeEnviarAvisoPagamento(EnviarAvisoPagamento enviarAvisoPagamento) {
        this.enviarAvisoPagamento = enviarAvisoPagamento;
    }
}
