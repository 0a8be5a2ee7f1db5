/*
 * Retrofit contract that posts a contact envelope to the shared central path and returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contato.EnvelopeContato;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ContatoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarContato(@Body EnvelopeContato envelope);
}
