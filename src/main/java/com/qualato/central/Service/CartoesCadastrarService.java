/*
 * Retrofit contract for registering a card at the shared central path; EnviarCartoesCadastrar
 * reads its JSON reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesCadastrarService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> cadastrarCartao(@Body EnvelopeCartoesCadastrar envelope);
}
