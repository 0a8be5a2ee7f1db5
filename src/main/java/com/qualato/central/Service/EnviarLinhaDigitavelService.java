/*
 * Retrofit contract that posts an EnvelopeEnviarLinhaDigitavel to the shared central path and
 * returns the reply as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.enviarlinhadigitavel.EnvelopeEnviarLinhaDigitavel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EnviarLinhaDigitavelService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarLinhaDigitavel(@Body EnvelopeEnviarLinhaDigitavel envelope);
}
