/*
 * Retrofit contract that posts a card-listing envelope to the shared central path and returns raw
 * JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesListarService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarCartoesListar(@Body EnvelopeCartoesListar envelope);
}
