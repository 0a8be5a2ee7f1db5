/*
 * Retrofit contract for the provider-directory lookup; the request body is the Provedor object
 * itself, not a separate envelope type.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Provedor.Provedor;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscarProvedorService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> buscarProvedor(@Body Provedor envelope);
}
