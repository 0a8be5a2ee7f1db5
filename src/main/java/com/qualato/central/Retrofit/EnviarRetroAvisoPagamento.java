/*
 * Sends a payment notice envelope and, on success, refreshes whichever debt screen made the
 * request. The activity given to the constructor decides the follow-up. A
 * DetalheDebitosPendentesDoisActivity is refreshed with the stored data string and its options
 * menu is rebuilt; any other activity is cast to DebitosPendentesActivity to reload the pending
 * debts. All feedback to the user is by toast: the server's result text on success, erro_desc on
 * rejection, and the exception message on failure.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.DetalheDebitosPendentesDoisActivity;
import com.qualato.central.Model.EnviaAvisoPagamento.EnvelopeEnviarAvisoPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.EnviarAvisoPagamentoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarRetroAvisoPagamento {

    private Activity activity;
    private String hostBase, data;

    /**
     * data is used only on success, where it is passed back to
     * DetalheDebitosPendentesDoisActivity.refresh. The activity must be one of the two debt
     * screens for the success path to work.
     */
    public EnviarRetroAvisoPagamento(String hostBase, Activity activity, String data){
        this.hostBase = hostBase;
        this.activity = activity;
        this.data = data;
    }

    public void enviarAvisoPagamentoCallback(EnvelopeEnviarAvisoPagamento envelope){
        ModuloRetrofit.getService(EnviarAvisoPagamentoService.class, hostBase)
                .enviarAviso(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        JsonObject jsonObject = response.body();
                        // An HTTP error status has no body: it is handled as a failed call.
                        if (jsonObject == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        Log.i("RESPONSE", jsonObject.toString());

                        if (jsonObject.get("status").getAsInt() == 1) {
                            // The server's result field is shown as the confirmation text before
                            // the screen reloads.
                            Toast.makeText(activity, jsonObject.get("result").getAsString(), Toast.LENGTH_SHORT).show();

                            if(activity instanceof DetalheDebitosPendentesDoisActivity){
                                ((DetalheDebitosPendentesDoisActivity) activity).refresh(data);
                                // invalidateOptionsMenu makes Android build the detail screen's
                                // options menu again after the refresh.
                                activity.invalidateOptionsMenu();
                            }else{
                                ((DebitosPendentesActivity) activity).buscarDebitosPendentes();
                            }
                        }else{
                            // A rejected notice is shown with the longer toast duration and leaves
                            // the screen unchanged; the reply must carry erro_desc.
                            Toast.makeText(activity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
