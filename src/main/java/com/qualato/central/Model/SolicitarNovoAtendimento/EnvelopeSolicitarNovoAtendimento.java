package com.qualato.central.Model.SolicitarNovoAtendimento;

/** Abre um novo atendimento de chat. */
public class EnvelopeSolicitarNovoAtendimento {

    private SolicitarNovoAtendimento solicitarNovoAtendimento;

    public EnvelopeSolicitarNovoAtendimento(SolicitarNovoAtendimento solicitarNovoAtendimento) {
        this.solicitarNovoAtendimento = solicitarNovoAtendimento;
    }

    public SolicitarNovoAtendimento getSolicits() {
        return solicitarNovoAtendimento;
    }
}
