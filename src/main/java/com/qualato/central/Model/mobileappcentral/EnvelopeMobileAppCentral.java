/*
 * Outer login wrapper that nests the authenticated login element under its single field,
 * mobileAppCentral.
 */
package com.qualato.central.Model.mobileappcentral;

/** Login to the customer center. */
public class EnvelopeMobileAppCentral {

    private MobileAppCentralElementoJson mobileAppCentral;

    public EnvelopeMobileAppCentral(MobileAppCentralElementoJson mobileAppCentral) {
        this.mobileAppCentral = mobileAppCentral;
    }
}
