package com.qualato.central.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Formatter {

    /** "yyyy-MM-dd..." from the server to "dd/MM/yyyy"; other text is returned as given, null as "". */
    public static String convertToAppDate(String data) {
        if (data == null) {
            return "";
        }
        try {
            // Locale.US keeps the digits ASCII whatever the device locale.
            SimpleDateFormat servidor = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Out-of-range fields such as month 13 fail the parse, so such text comes back
            // unchanged.
            servidor.setLenient(false);
            // parse reads from the start and ignores trailing text, e.g. "2025-05-02 14:32" gives
            // "02/05/2025".
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(servidor.parse(data));
        } catch (ParseException e) {
            return data;
        }
    }
}
