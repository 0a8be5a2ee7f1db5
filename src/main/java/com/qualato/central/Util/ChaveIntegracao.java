package com.qualato.central.Util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChaveIntegracao {

    /** SHA1 of the cnpj followed by today's date (yyyyMMdd); null if hashing fails. */
    public String criarChaveIntegracao(String cnpj) {
        try {
            // The date comes from the device clock and default time zone, so the key changes at
            // local midnight.
            return SHA1.SHA1(cnpj + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
