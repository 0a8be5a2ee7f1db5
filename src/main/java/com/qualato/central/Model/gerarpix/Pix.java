/*
 * Mutable, Serializable holder of a Pix charge: qrcode, qrcodeImagem and expiracao are all
 * Strings, set and read through plain accessors with no parsing or checks, so expiracao stays text
 * and any field may be null.
 */
package com.qualato.central.Model.gerarpix;

import java.io.Serializable;

public class Pix implements Serializable {

    private String qrcode;
    private String qrcodeImagem;
    private String expiracao;

    public String getQrcode() {
        return qrcode;
    }

    public String getQrcodeImagem() {
        return qrcodeImagem;
    }

    public String getExpiracao() {
        return expiracao;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setQrcodeImagem(String qrcodeImagem) {
        this.qrcodeImagem = qrcodeImagem;
    }

    public void setExpiracao(String expiracao) {
        this.expiracao = expiracao;
    }
}
