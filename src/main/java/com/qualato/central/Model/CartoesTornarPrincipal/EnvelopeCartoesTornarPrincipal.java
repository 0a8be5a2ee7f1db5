package com.qualato.central.Model.CartoesTornarPrincipal;

/** Torna um cartao o principal. */
public class EnvelopeCartoesTornarPrincipal {

    private CartoesTornarPrincipal cartoesTornarPrincipal;

    public EnvelopeCartoesTornarPrincipal(CartoesTornarPrincipal cartoesTornarPrincipal) {
        this.cartoesTornarPrincipal = cartoesTornarPrincipal;
    }
}
