package com.qualato.central.Model.franquia;

/** Consulta as franquias dos contratos. */
public class EnvelopeFranquia {

    private FranquiaElementoJson franquia;

    public EnvelopeFranquia(FranquiaElementoJson franquia) {
        this.franquia = franquia;
    }
}
