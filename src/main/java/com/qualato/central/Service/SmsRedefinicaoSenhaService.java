/*
 * Retrofit contract that sends the SMS request for a password reset to the shared central path and
 * returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmsRedefinicaoSenhaService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarSms(@Body EnvelopeSmsRedefinicaoSenha envelope);
}
