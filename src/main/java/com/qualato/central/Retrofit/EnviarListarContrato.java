/*
 * Requests the customer's contract list and reports the reply to a JsonResponseInterface listener.
 * It also shows the server's error text, or the failure message, as a toast on the given activity.
 * listarContrato takes hostBase per call, so one instance can query different servers.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contrato.EnvelopeListarContrato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ListarContratoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the customer's contracts. The host is given per call; errors are also shown on the
 * activity.
 */
public class EnviarListarContrato {

    private Activity mActivity;
    private JsonResponseInterface mCallback;

    public EnviarListarContrato(Activity mActivity, JsonResponseInterface callback){
        this.mActivity = mActivity;
        this.mCallback = callback;
    }

    public void listarContrato(EnvelopeListarContrato envelope, String hostBase){

        ModuloRetrofit.getService(ListarContratoService.class, hostBase)
                .listarContrato(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        JsonObject jsonObject = response.body();

                        Log.d("json: ", String.valueOf(jsonObject));

                        // Status 1 is passed on as (json, true); any other status shows erro_desc
                        // as a toast and passes the same json with false.
                        if (jsonObject != null && jsonObject.get("status").getAsByte() == 1) {
                            mCallback.onReturnFromPost(jsonObject, true);
                        } else {
                            // A null body has no error text to show, so only the listener hears of
                            // it.
                            if (jsonObject != null) {
                                Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                            mCallback.onReturnFromPost(jsonObject, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        // A failure shows the throwable's message as a toast before the listener
                        // gets null with false.
                        Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();

                        mCallback.onReturnFromPost(null, false);
                    }
                });
    }
}
