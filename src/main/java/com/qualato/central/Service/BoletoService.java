/*
 * Retrofit contract that posts a boleto envelope to the shared central path and returns the reply
 * as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.boleto.EnvelopeBoleto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BoletoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarBoleto(@Body EnvelopeBoleto envelope);
}
