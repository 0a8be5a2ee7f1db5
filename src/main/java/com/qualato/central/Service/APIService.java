package com.qualato.central.Service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The web service's single endpoint: the server tells the operation by the envelope's root key. */
public interface APIService {

    /**
     * A relative path. Every service posts here, so changing it moves all requests.
     */
    String CAMINHO = "central";

    @POST(CAMINHO)
    Call<JsonObject> call(@Body Object envelope);
}
