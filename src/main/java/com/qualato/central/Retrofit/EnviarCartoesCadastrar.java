/*
 * Submits a new card to the provider's server and turns the reply into a toast plus a boolean for
 * AdicionarCartaoActivity.onReturnFromPostCadastro. Each request produces one toast and one
 * activity callback. The toast shows the server's result text on success, its erro_desc on refusal
 * when present, and otherwise the generic erro_servidor string or the failure message.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.AdicionarCartaoActivity;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesCadastrarService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new card from AdicionarCartaoActivity, shows the server's message and tells the
 * activity whether to close.
 */
public class EnviarCartoesCadastrar {

    private String hostBase;
    private AdicionarCartaoActivity activity;

    /**
     * The parameters come activity first and host second, the reverse of the other senders in this
     * package.
     */
    public EnviarCartoesCadastrar(AdicionarCartaoActivity activity, String hostBase){
        this.activity = activity;
        this.hostBase = hostBase;
    }

    public void enviarCartoesCadastrarCallback(EnvelopeCartoesCadastrar envelope) {

        CartoesCadastrarService service = ModuloRetrofit.getService(CartoesCadastrarService.class, hostBase);
        service.cadastrarCartao(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject responseBody = response.body();

                // A null body means Retrofit produced no success body, for example on a non-2xx
                // status. It is handled first, so the status read below never sees null.
                if (responseBody == null) {
                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    activity.onReturnFromPostCadastro(false);
                } else if (responseBody.get("status").getAsInt() == 1) {
                    // On success the server's result text is shown and the form is closed.
                    Toast.makeText(activity, responseBody.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                    activity.onReturnFromPostCadastro(true);
                } else {
                    // Both checks are needed, because has() catches an absent key and isJsonNull()
                    // catches a key set to null; either case falls back to the generic message.
                    if (responseBody.has("erro_desc") && !responseBody.get("erro_desc").isJsonNull()) {
                        Toast.makeText(activity, responseBody.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    }
                    activity.onReturnFromPostCadastro(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                activity.onReturnFromPostCadastro(false);
            }
        });
    }
}
