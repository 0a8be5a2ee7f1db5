/*
 * Retrofit contract for making a card the main one; unlike its siblings, its reply is converted
 * into RetornoCartoesTornarPrincipal rather than left as JsonObject.
 */
package com.qualato.central.Service;

import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.RetornoCartoesTornarPrincipal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesTornarPrincipalService {

    @POST(APIService.CAMINHO)
    Call<RetornoCartoesTornarPrincipal> enviarTornarPrincipal(@Body EnvelopeCartoesTornarPrincipal envelope);
}
