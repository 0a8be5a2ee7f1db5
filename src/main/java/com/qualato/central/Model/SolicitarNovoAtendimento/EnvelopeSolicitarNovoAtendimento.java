/*
 * Outermost wrapper of the new-ticket request; chaining getSolicitarNovoAtendimento and then
 * getDados lets callers read tipoAtend and assunto back after construction.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

/** Opens a new chat ticket. */
public class EnvelopeSolicitarNovoAtendimento {

    private SolicitarNovoAtendimento solicitarNovoAtendimento;

    public EnvelopeSolicitarNovoAtendimento(SolicitarNovoAtendimento solicitarNovoAtendimento) {
        this.solicitarNovoAtendimento = solicitarNovoAtendimento;
    }

    public SolicitarNovoAtendimento getSolicitarNovoAtendimento() {
        return solicitarNovoAtendimento;
    }
}
