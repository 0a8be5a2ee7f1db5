package com.qualato.central.Model.Provedor;

/** Pedido ao diretorio de provedores (sem envelope). */
public class Provedor {

    private String provedor;
    private String chave;
    private String formato;

    public Provedor(String provedor, String chave, String formato) {
        this.provedor = provedor;
        this.chave = chave;
        this.formato = formato;
    }
}
