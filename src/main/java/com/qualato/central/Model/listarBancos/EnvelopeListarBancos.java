package com.qualato.central.Model.listarBancos;

/** Lista os bancos aceitos para debito em conta. */
public class EnvelopeListarBancos {

    private ListarBancos listarBancos;

    public EnvelopeListarBancos(ListarBancos listarBancos) {
        this.listarBancos = listarBancos;
    }
}
