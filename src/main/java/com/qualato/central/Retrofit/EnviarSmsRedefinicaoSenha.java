/*
 * Asks the server to send a password-reset SMS and reports the reply to a JsonResponseInterface
 * callback. Every call ends in exactly one callback invocation. Parsed replies pass the body, with
 * true for status 1 and false otherwise; replies without a body and transport errors reach
 * onFailure, which passes null with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.SmsRedefinicaoSenhaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarSmsRedefinicaoSenha {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarSmsRedefinicaoSenha(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    /**
     * Returns at once; the outcome arrives only through mCallback.
     */
    public void enviarSms(EnvelopeSmsRedefinicaoSenha envelope){
        ModuloRetrofit.getService(SmsRedefinicaoSenhaService.class, hostBase)
                .enviarSms(envelope)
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

                        // Gson's getAsByte also reads a status sent as the string "1", so either
                        // form counts as success.
                        if(jsonObject.get("status").getAsByte() == 1){
                            mCallback.onReturnFromPost(jsonObject, true);
                        } else {
                            mCallback.onReturnFromPost(jsonObject, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A null body lets the caller tell that no reply could be read, as opposed
                        // to a rejected request, which arrives with its body.
                        Log.d("EnviarFranquia", t.getMessage());

                        mCallback.onReturnFromPost(null, false);
                    }
                });
    }

}
