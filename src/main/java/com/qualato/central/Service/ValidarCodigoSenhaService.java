/*
 * Retrofit contract that posts a password code validation envelope to the shared central path and
 * returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.validarcodigosenha.EnvelopeValidarCodigoSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ValidarCodigoSenhaService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarValidarCodigoSenha(@Body EnvelopeValidarCodigoSenha envelope);
}
