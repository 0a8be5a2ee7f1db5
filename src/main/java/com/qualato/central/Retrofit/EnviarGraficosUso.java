/*
 * Sends an EnvelopeGraficosUso through GraficosUsoService for the host given at construction and
 * passes the JSON reply to a JsonResponseInterface. Status 1 passes the body with true, and any
 * other status passes it with false. A reply without a body is routed to onFailure, which passes
 * null with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.graficosuso.EnvelopeGraficosUso;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.GraficosUsoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarGraficosUso {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarGraficosUso(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    /**
     * Returns at once; Retrofit runs the request and later calls one of the two callbacks.
     */
    public void enviarGraficosUso(EnvelopeGraficosUso pedido)
    {
        GraficosUsoService service = ModuloRetrofit.getService(GraficosUsoService.class, hostBase);
        service.enviarGraficosUso(pedido).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    // The HttpException wraps the response, so the message logged in onFailure
                    // names the HTTP code.
                    onFailure(call, new HttpException(response));
                    return;
                }

                Log.d("json: ", response.body().toString());

                if (json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(json,true);
                } else {
                    mCallback.onReturnFromPost(json,false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.d("ErroCadastroUsuario", t.getMessage());
                // The callback gets null, so it must not read fields from the JSON when the flag
                // is false without a body.
                mCallback.onReturnFromPost(null,false);
            }
        });
    }
}
