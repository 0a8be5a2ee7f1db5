/*
 * Retrofit contract that posts the request for cards usable in payment to the shared central path
 * and returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesPagamentoListar.EnvelopeCartoesPagamentoListar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesPagamentoListarService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarListarCartoesPagamento(@Body EnvelopeCartoesPagamentoListar envelope);
}
