/*
 * Outer layer wrapping CartoesTornarPrincipal under the field cartoesTornarPrincipal; the
 * constructor is its only setter.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

/** Makes a card the main one. */
public class EnvelopeCartoesTornarPrincipal {

    private CartoesTornarPrincipal cartoesTornarPrincipal;

    public EnvelopeCartoesTornarPrincipal(CartoesTornarPrincipal cartoesTornarPrincipal) {
        this.cartoesTornarPrincipal = cartoesTornarPrincipal;
    }
}
