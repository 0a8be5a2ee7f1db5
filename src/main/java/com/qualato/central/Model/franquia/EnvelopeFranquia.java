package com.qualato.central.Model.franquia;

/** Queries the contracts' data allowances. */
public class EnvelopeFranquia {

    /**
     * The field is named franquia; this field name becomes the outer JSON key.
     */
    private FranquiaElementoJson franquia;

    public EnvelopeFranquia(FranquiaElementoJson franquia) {
        this.franquia = franquia;
    }
}
