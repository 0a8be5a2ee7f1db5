/*
 * Retrofit contract that posts an SMS confirmation envelope to the shared central path and returns
 * raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsConfirmacao.EnvelopeSmsConfirmacao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmsConfirmacaoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarSmsConfirmacao(@Body EnvelopeSmsConfirmacao envelope);
}
