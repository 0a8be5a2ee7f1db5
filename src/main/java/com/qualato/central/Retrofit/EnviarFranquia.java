/*
 * Sends an EnvelopeFranquia through FranquiaService for the host given at construction and hands
 * the JSON reply to a JsonResponseInterface. There are three outcomes. Status 1 gives the body
 * with true, another status gives the body with false, and no body or a transport error gives null
 * with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.franquia.EnvelopeFranquia;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.FranquiaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarFranquia {

    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarFranquia(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    /**
     * Returns at once; the outcome reaches mCallback asynchronously.
     */
    public void enviarFranquia(EnvelopeFranquia pedido)
    {
        FranquiaService service = ModuloRetrofit.getService(FranquiaService.class, hostBase);
        service.enviarFranquia(pedido).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                Log.d("json: ", response.body().toString());

                // Only a status of exactly 1 counts as success.
                if (json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(json,true);
                } else {
                    mCallback.onReturnFromPost(json,false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.d("EnviarFranquia", t.getMessage());
                // null marks a failed call, unlike the false flag with a body, which means the
                // server answered with another status.
                mCallback.onReturnFromPost(null,false);
            }
        });
    }
}
