/*
 * Retrofit contract that posts a password-change envelope to the shared central path and returns
 * raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.AlterarSenha.EnvelopeAlterarSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlterarSenhaService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarPedido(@Body EnvelopeAlterarSenha envelope);
}
