package com.qualato.central.Model.Provedor;

/** Request to the provider directory (no envelope). */
public class Provedor {

    /**
     * All three are plain strings, kept as given with no checks.
     */
    private String provedor;
    private String chave;
    private String formato;

    public Provedor(String provedor, String chave, String formato) {
        this.provedor = provedor;
        this.chave = chave;
        this.formato = formato;
    }
}
