package com.qualato.central.Model.mobileappcentral;

/** Login da central do assinante. */
public class EnvelopeMobileAppCentral {

    private MobileAppCentralElementoJson mobileAppCentral;

    public EnvelopeMobileAppCentral(MobileAppCentralElementoJson mobileAppCentral) {
        this.mobileAppCentral = mobileAppCentral;
    }
}
