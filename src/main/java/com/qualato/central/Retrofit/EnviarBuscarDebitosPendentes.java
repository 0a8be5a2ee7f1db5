/*
 * Posts a pending-debts lookup for the customer and reports the reply, with a success flag, to a
 * JsonResponseInterface listener. The host and the listener are bound in the constructor. Each
 * enviarBuscarDebitosPendentes call enqueues one asynchronous request, and the listener is invoked
 * from either onResponse or onFailure.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.BuscarDebitosPendentesService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests the customer's pending debts and forwards the raw JSON and success flag to the callback.
 */
public class EnviarBuscarDebitosPendentes {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarBuscarDebitosPendentes(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    public void enviarBuscarDebitosPendentes(EnvelopeBuscarDebitosPendentes envelope)
    {
        BuscarDebitosPendentesService service = ModuloRetrofit.getService(BuscarDebitosPendentesService.class, hostBase);
        service.buscarDebitosPendentes(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();

                Log.d("json: ", String.valueOf(json));

                // Status 1 is success; other values pass the same JSON with false, a missing body null.
                if (json != null && json.get("status").getAsByte() == 1) {
                    // Example: a body of {"status":1,...} reaches the listener as (json, true),
                    // and {"status":0,...} as (json, false), so the listener can still read the
                    // server's error fields.
                    mCallback.onReturnFromPost(json, true);
                } else {
                    mCallback.onReturnFromPost(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.d("EnviarBuscarDebitosPendentes", String.valueOf(t.getMessage()));
                // A failure carries no body, so the listener gets only null with false.
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
