/*
 * Sends the contract acceptance through ListarContratoService with no dialog and reports back
 * through JsonResponseInterface.onReturnFromPost on success, on refusal and on transport failure
 * alike.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.aceitarcontrato.EnvelopeAceitarContrato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ListarContratoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the electronic acceptance of a contract and forwards the raw JSON and success flag to the callback.
 */
public class EnviarAceitarContrato {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarAceitarContrato(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    public void enviarAceitarContrato(EnvelopeAceitarContrato envelope)
    {
        // The service is built for each request from the hostBase given at construction.
        ListarContratoService service = ModuloRetrofit.getService(ListarContratoService.class, hostBase);
        service.aceitarContrato(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();

                // Logs the body, or "null" when it is missing, under the tag "json: ".
                Log.d("json: ", String.valueOf(json));

                // Status 1 is success; other values pass the same JSON with false, a missing body null.
                if (json != null && json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(json, true);
                } else {
                    // Also reached for a missing body, so callers must accept a null JSON with
                    // false.
                    mCallback.onReturnFromPost(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.d("EnviarAceitarContrato", String.valueOf(t.getMessage()));
                // Failures pass null, just as a missing body does; the Throwable is only logged.
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
