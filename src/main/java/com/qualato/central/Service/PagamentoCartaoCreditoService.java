/*
 * Retrofit contract that posts a credit-card payment envelope to the shared central path and
 * returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PagamentoCartaoCreditoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarPagamentoCartao(@Body EnvelopePagamentoCartaoCredito envelope);
}
