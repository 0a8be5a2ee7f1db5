package com.qualato.central.Model.listarBancos;

/** Lists the banks accepted for account debit. */
public class EnvelopeListarBancos {

    /**
     * Under Gson the field name becomes the request's outer JSON key, so renaming it changes the
     * request.
     */
    private ListarBancos listarBancos;

    public EnvelopeListarBancos(ListarBancos listarBancos) {
        this.listarBancos = listarBancos;
    }
}
