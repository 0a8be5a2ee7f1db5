/*
 * Queries the provider directory for the provider described by a Provedor. When the reply has
 * status 1, it copies fields of the reply's result object into three SharedPreferences files:
 * USER_INFORMATION, LASTLOG and URLPREFS. Other screens read these stored values later, for
 * example host_base in the chat activities. Every outcome ends in one call to
 * onReturnFromBuscarProvedor with the dialog given to the constructor: success, bad status, a
 * reply of the wrong shape or a network failure.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.Model.Provedor.Provedor;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.SelecionarProvedorActivity;
import com.qualato.central.Service.BuscarProvedorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Looks the provider up in the provider directory and stores its server addresses, cnpj, colors,
 * chat address and WhatsApp link. The activity is called back on every path, since its dialog cannot be closed
 * otherwise.
 */
public class EnviarBuscarProvedor {

    private String hostBase;
    private SelecionarProvedorActivity activity;
    private ProgressDialog dialog;

    /**
     * urlDiretorio is stored as hostBase, so this sender talks to the directory rather than to a
     * provider's own server.
     */
    public EnviarBuscarProvedor(String urlDiretorio, SelecionarProvedorActivity activity, ProgressDialog dialog){
        this.hostBase = urlDiretorio;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void enviarBuscarProvedorCallback(Provedor buscar) {

        BuscarProvedorService service = ModuloRetrofit.getService(BuscarProvedorService.class, hostBase);
        service.buscarProvedor(buscar).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject json = response.body();

                Log.d("json: ", String.valueOf(json));

                // The flag starts false, so any path that skips the assignment below, including an
                // exception partway through, reports failure.
                boolean sucesso = false;
                try {
                    // Example: {"status":1,"result":{...}} is stored and reported as success,
                    // while status 0 or a missing body writes nothing and leaves sucesso false.
                    if (json != null && json.get("status").getAsInt() == 1) {
                        JsonObject result = json.getAsJsonObject("result");
                        activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit()
                                .putString("host_base", texto(result, "host_base"))
                                .putString("host_base_principal", texto(result, "host_base_principal"))
                                .putString("cnpj", texto(result, "cnpj"))
                                .putString("URLWhatsapp", texto(result, "url_whatsapp"))
                                .apply();
                        // Each apply commits its own file, so an exception in a later block leaves
                        // the earlier files already updated even though sucesso stays false.
                        activity.getSharedPreferences("LASTLOG", Context.MODE_PRIVATE).edit()
                                .putString("lastCnpj", texto(result, "cnpj"))
                                .apply();
                        activity.getSharedPreferences("URLPREFS", Context.MODE_PRIVATE).edit()
                                .putString("colorPrimary", texto(result, "colorPrimary"))
                                .putString("colorPrimaryDark", texto(result, "colorPrimaryDark"))
                                .putString("colorAccent", texto(result, "colorAccent"))
                                .putString("url_chat", texto(result, "url_chat"))
                                .apply();
                        sucesso = true;
                    }
                } catch (RuntimeException e) {
                    // A reply of the wrong shape counts as not found.
                    e.printStackTrace();
                }
                activity.onReturnFromBuscarProvedor(dialog, sucesso);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("EnviarBuscarProvedor", String.valueOf(t.getMessage()));
                activity.onReturnFromBuscarProvedor(dialog, false);
            }
        });
    }

    /** The string value of key, or null when it is absent or JSON null. */
    private static String texto(JsonObject objeto, String chave) {
        JsonElement valor = objeto.get(chave);
        // An absent key and an explicit JSON null both yield null, and any other element goes
        // through getAsString.
        return valor == null || valor.isJsonNull() ? null : valor.getAsString();
    }
}
