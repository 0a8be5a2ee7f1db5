/*
 * Retrofit contract that posts a new chat ticket request to the shared central path and returns
 * the reply as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SolicitarNovoAtendimentoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarPedido(@Body EnvelopeSolicitarNovoAtendimento envelope);
}
