/*
 * Sends an EnvelopeExtratoAutenticacao through ExtratoAutenticacaoService for the host given at
 * construction and relays the JSON reply to a JsonResponseInterface. Status 1 passes the body with
 * true, and any other status passes the body with false. A missing body or a transport failure
 * passes null with false, so callers tell the cases apart by checking for null.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ExtratoAutenticacaoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarExtratoAutenticacao {

    private String hostBase;
    /**
     * Receives the outcome: the reply JSON and a success flag, or null and false on failure.
     */
    private JsonResponseInterface mCallback;

    public EnviarExtratoAutenticacao(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    public void enviarExtratoAutenticacao(EnvelopeExtratoAutenticacao pedido)
    {
        ExtratoAutenticacaoService service = ModuloRetrofit.getService(ExtratoAutenticacaoService.class, hostBase);
        service.enviarExtratoAutenticacao(pedido).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The full body is logged at debug level before the status check.
                Log.d("json: ", response.body().toString());

                // status is compared as a byte with 1; any other value reports false but still
                // hands over the body.
                if (json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(json,true);
                } else {
                    mCallback.onReturnFromPost(json,false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Log.d("ErroCadastroUsuario", t.getMessage());
                mCallback.onReturnFromPost(null,false);
            }
        });
    }
}
