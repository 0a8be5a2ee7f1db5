/*
 * Retrofit contract for three contract operations: listing, suspending and accepting. All three
 * post to the same central path, so only the envelope type differs between them.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.aceitarcontrato.EnvelopeAceitarContrato;
import com.qualato.central.Model.contrato.EnvelopeListarContrato;
import com.qualato.central.Model.suspendercontrato.EnvelopeSuspenderContrato;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ListarContratoService {

    /**
     * Used by EnviarListarContrato, which chooses the host per call.
     */
    @POST(APIService.CAMINHO)
    Call<JsonObject> listarContrato(@Body EnvelopeListarContrato envelope);

    @POST(APIService.CAMINHO)
    Call<JsonObject> suspenderContrato(@Body EnvelopeSuspenderContrato envelope);

    @POST(APIService.CAMINHO)
    Call<JsonObject> aceitarContrato(@Body EnvelopeAceitarContrato envelope);
}
