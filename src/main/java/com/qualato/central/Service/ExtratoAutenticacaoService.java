/*
 * Retrofit contract that posts an EnvelopeExtratoAutenticacao to the shared central path and
 * returns the reply as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExtratoAutenticacaoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarExtratoAutenticacao(@Body EnvelopeExtratoAutenticacao envelope);
}
