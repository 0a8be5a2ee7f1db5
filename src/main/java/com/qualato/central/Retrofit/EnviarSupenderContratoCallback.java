/*
 * Sends a contract suspension request through ListarContratoService and relays the reply to a
 * JsonResponseInterface callback. Each call yields one callback. It passes the body with true when
 * status is 1 and the body with false for any other status. When no body could be read or the
 * request failed, it passes null with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.suspendercontrato.EnvelopeSuspenderContrato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ListarContratoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarSupenderContratoCallback {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarSupenderContratoCallback(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    /**
     * Posts the envelope to the service's suspenderContrato endpoint and returns before any reply
     * arrives.
     */
    public void enviarSuspenderContrato(EnvelopeSuspenderContrato envelopeSuspenderContrato){
        ModuloRetrofit.getService(ListarContratoService.class, hostBase)
                .suspenderContrato(envelopeSuspenderContrato)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        JsonObject jsonObject = response.body();
                        // An HTTP error status has no body: it is handled as a failed call.
                        if (jsonObject == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        Log.d("json: ", response.body().toString());

                        // For example, {"status":1} reports true, while {"status":0} reports false
                        // and hands over the same object so the caller can read the error.
                        if(jsonObject.get("status").getAsByte() == 1){
                            mCallback.onReturnFromPost(jsonObject, true);
                        } else {
                            mCallback.onReturnFromPost(jsonObject, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Only the message is logged, and the callback gets null rather than a
                        // partial body.
                        Log.d("ErroHistoricoPagamento", t.getMessage());

                        mCallback.onReturnFromPost(null, false);
                    }
                });
    }

}
