/*
 * Sends a contact request and passes the raw JSON reply to a JsonResponseInterface. Unlike the
 * classes given a host string, it reads the base host from the USER_INFORMATION shared preferences
 * on each send. The flag is true only when status equals 1. A missing body or a transport failure
 * gives null JSON with false.
 */
package com.qualato.central.Retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contato.EnvelopeContato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ContatoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarContato {

    private AppCompatActivity mActivity;
    private JsonResponseInterface mCallback;

    public EnviarContato(AppCompatActivity activity, JsonResponseInterface callback){
        this.mActivity = activity;
        this.mCallback = callback;
    }

    public void enviarContato(EnvelopeContato pedido)
    {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // host_base_principal defaults to null when absent. Because the host is read on every
        // call, a changed preference takes effect on the next send.
        final String host = sharedPreferences.getString("host_base_principal",null);

        ContatoService service = ModuloRetrofit.getService(ContatoService.class, host);
        service.enviarContato(pedido).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                Log.d("json: ", response.body().toString());

                if (json.get("status").getAsByte() == 1) {
                    // The same JSON goes to the callback for both outcomes, so it sees the
                    // server's fields either way.
                    mCallback.onReturnFromPost(json,true);
                } else {
                    mCallback.onReturnFromPost(json,false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.d("EnviarContato", t.getMessage());
                // A null JSON marks a failed call, as opposed to a reply whose status was not 1.
                mCallback.onReturnFromPost(null,false);
            }
        });
    }
}
