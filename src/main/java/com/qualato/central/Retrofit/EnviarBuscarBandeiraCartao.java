/*
 * Posts a card-brand lookup envelope to the configured host and passes whatever body comes back
 * straight to AdicionarCartaoActivity.ExibirBandeiraCartao, without checking any status field.
 * Reading the reply, including a null body, is left entirely to the activity.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.AdicionarCartaoActivity;
import com.qualato.central.Model.BuscarBandeiraCartao.EnvelopeBuscarBandeiraCartao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.BuscarBandeiraCartaoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the brand of a card number, for AdicionarCartaoActivity. The raw reply goes
 * to ExibirBandeiraCartao, or null when there is none.
 */
public class EnviarBuscarBandeiraCartao {

    private String hostBase;
    private AdicionarCartaoActivity activity;

    public EnviarBuscarBandeiraCartao(String hostBase, AdicionarCartaoActivity activity){
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarBuscarBandeiraCartaoCallback(EnvelopeBuscarBandeiraCartao envelope) {

        BuscarBandeiraCartaoService service = ModuloRetrofit.getService(BuscarBandeiraCartaoService.class, hostBase);
        service.buscarBandeiraCartao(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("json: ", String.valueOf(response.body()));
                // No status check happens here, so a non-2xx reply reaches the activity as a null
                // body, the same value that the failure path sends.
                activity.ExibirBandeiraCartao(response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("EnviarBuscarBandeira", String.valueOf(t.getMessage()));
                activity.ExibirBandeiraCartao(null);
            }
        });
    }
}
