package com.qualato.central.Model.EnviaAvisoPagamento;

/** Reports the payment of a debt, with an optional receipt. */
public class EnvelopeEnviarAvisoPagamento {

    /**
     * Under Gson's default naming this field name is the outer JSON key.
     */
    private EnviarAvisoPagamento enviarAvisoPagamento;

    public EnvelopeEnviarAvisoPagamento(EnviarAvisoPagamento enviarAvisoPagamento) {
        this.enviarAvisoPagamento = enviarAvisoPagamento;
    }
}
