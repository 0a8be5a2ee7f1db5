/*
 * Posts a change-password envelope through AlterarSenhaService and hands any parsed reply to a
 * JsonResponseInterface callback, with a success flag taken from the status field. The activity is
 * held only to show toasts. A reply without a body is routed into onFailure, which shows and logs
 * the error text without calling the callback, so the caller hears only of replies that were
 * parsed.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.AlterarSenha.EnvelopeAlterarSenha;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.AlterarSenhaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarRedefinirSenha {

    private Activity activity;
    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarRedefinirSenha(Activity activity,String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
        this.activity = activity;
    }

    /**
     * Returns before the server answers; the outcome is seen later in the anonymous Callback
     * below.
     */
    public void enviarCallback(EnvelopeAlterarSenha envelope){
        ModuloRetrofit.getService(AlterarSenhaService.class, hostBase)
                .enviarPedido(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();
                        // An HTTP error status has no body: it is handled as a failed call.
                        if (jsonObject == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        Log.d("json", "RESPONSE: " + response.body().toString());

                        // A status of 1 means the change was accepted. Other values pass the body
                        // on with false, so the caller can inspect the server's reply.
                        if (jsonObject.get("status").getAsByte() == 1) {
                            mCallback.onReturnFromPost(jsonObject,true);
                        }else{
                            mCallback.onReturnFromPost(jsonObject,false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Failures end here: the user sees the message, it is logged, and
                        // mCallback is not called.
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                        Log.d("ErroAlterarSenha", t.getMessage());
                    }
                });
    }

}
