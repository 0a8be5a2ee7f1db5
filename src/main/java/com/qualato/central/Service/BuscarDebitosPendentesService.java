/*
 * Retrofit contract used by EnviarBuscarDebitosPendentes; it posts the pending-debts lookup to the
 * shared central path and returns raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscarDebitosPendentesService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> buscarDebitosPendentes(@Body EnvelopeBuscarDebitosPendentes envelope);
}
