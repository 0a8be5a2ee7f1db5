/*
 * Holds codigoCliente, numeroContrato and a list of item strings; the list reference is stored as
 * passed, so later changes by the caller show through.
 */
package com.qualato.central.Model.gerarcontratopdf;

import java.util.List;

public class DadosContrato {

    private int codigoCliente;
    private int numeroContrato;
    private List<String> itens;

    public DadosContrato(int codigoCliente, int numeroContrato, List<String> itens) {
        this.codigoCliente = codigoCliente;
        this.numeroContrato = numeroContrato;
        this.itens = itens;
    }
}
