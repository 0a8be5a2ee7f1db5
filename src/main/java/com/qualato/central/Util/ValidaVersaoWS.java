package com.qualato.central.Util;

/**
 * Compares the web-service version stored at login with a minimum version.
 */
public class ValidaVersaoWS {

    private String versaoWS;

    public ValidaVersaoWS(String versaoWS) {
        this.versaoWS = versaoWS;
    }

    /** True when the stored version is numeric and at least versaoMinima. */
    public boolean validarVersaoWSMostrarNovosMenus(String versaoMinima) {
        if (versaoWS == null || versaoMinima == null) {
            return false;
        }
        try {
            // Compared as numbers, so "10" is at least "9"; a dotted value such as "2.1" fails to
            // parse and gives false.
            return Long.parseLong(versaoWS.trim()) >= Long.parseLong(versaoMinima.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
