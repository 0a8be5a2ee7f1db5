package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.boleto.EnvelopeBoleto;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.BoletoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to e-mail a boleto and forwards the raw JSON and success flag to the callback.
 */
public class EnviarBoleto {

    private String hostBase;
    private JsonResponseInterface mCallback;

    /**
     * Unlike contract acceptance, the callback here always gets a non-null JSON, even on failure.
     */
    public EnviarBoleto(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    public void enviarBoleto(EnvelopeBoleto envelope)
    {
        BoletoService service = ModuloRetrofit.getService(BoletoService.class, hostBase);
        service.enviarBoleto(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();

                // String.valueOf logs a missing body as "null".
                Log.d("json: ", String.valueOf(json));

                // Status 1 is success; other values pass the same JSON with false, a missing body a refusal.
                if (json != null && json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(json, true);
                } else {
                    mCallback.onReturnFromPost(json != null ? json : recusa(null), false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // String.valueOf keeps a null exception message from reaching Log.d, which rejects
                // a null message.
                Log.d("EnviarBoleto", String.valueOf(t.getMessage()));
                // The detail screen reads erro_desc from every refusal, so a network failure comes as one.
                mCallback.onReturnFromPost(recusa(t.getMessage()), false);
            }
        });
    }

    /**
     * Builds a refusal in the server's shape: status 0 plus erro_desc, which is null when no
     * message is known.
     */
    private static JsonObject recusa(String descricao) {
        JsonObject json = new JsonObject();
        json.addProperty("status", 0);
        json.addProperty("erro_desc", descricao);
        return json;
    }
}
