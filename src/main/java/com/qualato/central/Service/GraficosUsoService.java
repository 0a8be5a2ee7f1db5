/*
 * Retrofit contract that posts an EnvelopeGraficosUso to the shared central path, with the reply
 * left as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.graficosuso.EnvelopeGraficosUso;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GraficosUsoService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarGraficosUso(@Body EnvelopeGraficosUso envelope);
}
