/*
 * Retrofit contract that posts a payment notice envelope to the shared central path and returns
 * the reply as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.EnviaAvisoPagamento.EnvelopeEnviarAvisoPagamento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EnviarAvisoPagamentoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarAviso(@Body EnvelopeEnviarAvisoPagamento envelope);
}
