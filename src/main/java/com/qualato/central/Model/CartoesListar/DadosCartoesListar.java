/*
 * Customer code, which MeusCartoesActivity reads from USER_INFORMATION with 0 as the default.
 */
package com.qualato.central.Model.CartoesListar;

public class DadosCartoesListar {

    private int codigoCliente;

    public DadosCartoesListar(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
