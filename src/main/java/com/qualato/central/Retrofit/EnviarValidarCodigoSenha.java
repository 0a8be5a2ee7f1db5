/*
 * Submits a password reset code for validation and passes the server's verdict to a
 * JsonResponseInterface callback. The code travels in the envelope to ValidarCodigoSenhaService,
 * and the reply's status decides the flag. A missing body is treated the same as a transport error
 * and reaches the callback as null with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.validarcodigosenha.EnvelopeValidarCodigoSenha;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ValidarCodigoSenhaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarValidarCodigoSenha {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarValidarCodigoSenha(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    /**
     * Returns at once, and exactly one callback follows for each call.
     */
    public void enviarValidarCodigoSenha(EnvelopeValidarCodigoSenha envelope){
        ModuloRetrofit.getService(ValidarCodigoSenhaService.class, hostBase)
                .enviarValidarCodigoSenha(envelope)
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

                        // A status of 1 means the code was accepted. Other values send the body
                        // with false, so its error fields stay readable.
                        if(jsonObject.get("status").getAsByte() == 1){
                            mCallback.onReturnFromPost(jsonObject, true);
                        } else {
                            mCallback.onReturnFromPost(jsonObject, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // null tells the caller that nothing was parsed, as opposed to a code that
                        // the server rejected.
                        Log.d("ErroHistoricoPagamento", t.getMessage());

                        mCallback.onReturnFromPost(null, false);
                    }
                });
    }

}
