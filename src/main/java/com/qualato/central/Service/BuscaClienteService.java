/*
 * Retrofit contract used by EnviarBuscaCliente to post a customer lookup to the shared central
 * path, with a raw JSON reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.buscacliente.EnvelopeBuscaCliente;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscaClienteService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarBuscaCliente(@Body EnvelopeBuscaCliente envelope);
}
