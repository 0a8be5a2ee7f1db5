/*
 * Posts a mobile-app-central envelope to the server at hostBase and reports the outcome to a
 * JsonResponseInterface callback. ModuloRetrofit builds the service for the host, the call is
 * enqueued, and onResponse turns the reply's status field into a success flag. Replies without a
 * body and transport errors both end in onFailure, which reports null and false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.mobileappcentral.EnvelopeMobileAppCentral;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.MobileAppCentralService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarMobileAppCentral {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarMobileAppCentral(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    /**
     * Returns before the server answers. Each call later produces exactly one onReturnFromPost: it
     * carries the parsed body when a body was read, and null otherwise.
     */
    public void enviarMobileAppCentral(EnvelopeMobileAppCentral envelopeMobileAppCentral){
        ModuloRetrofit.getService(MobileAppCentralService.class, hostBase)
                .enviarMobileAppCentral(envelopeMobileAppCentral)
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

                        // Every body must carry a status field. A status of 1 is success; any
                        // other value is still passed on with the body, so the caller can read the
                        // server's error fields.
                        if(jsonObject.get("status").getAsByte() == 1){
                            mCallback.onReturnFromPost(jsonObject, true);
                        } else {
                            mCallback.onReturnFromPost(jsonObject, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d("ErroCadastroUsuario", t.getMessage());

                        mCallback.onReturnFromPost(null, false);
                    }
                });
    }

}
