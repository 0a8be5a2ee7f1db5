/*
 * Retrofit contract that posts an EnvelopeFranquia to the shared central path, with the reply left
 * as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.franquia.EnvelopeFranquia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FranquiaService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarFranquia(@Body EnvelopeFranquia envelope);
}
