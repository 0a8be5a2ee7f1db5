/*
 * Read-only holder of status, result and erro_desc. Nothing in the class assigns them, so they
 * stay 0 and null unless filled from outside, such as by a JSON parser.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

/** Reply to cartoesTornarPrincipal. */
public class RetornoCartoesTornarPrincipal {

    private int status;
    private String result;
    private String erro_desc;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getErro_desc() {
        return erro_desc;
    }
}
