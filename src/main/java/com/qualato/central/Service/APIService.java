package com.qualato.central.Service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Ponto unico do web service: o servidor distingue a operacao pela chave raiz do envelope. */
public interface APIService {

    String CAMINHO = "central";

    @POST(CAMINHO)
    Call<JsonObject> call(@Body Object envelope);
}
