/*
 * Retrofit contract used by EnviarBuscarBandeiraCartao; it posts a card-brand lookup to the shared
 * central path and returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.BuscarBandeiraCartao.EnvelopeBuscarBandeiraCartao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscarBandeiraCartaoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> buscarBandeiraCartao(@Body EnvelopeBuscarBandeiraCartao envelope);
}
