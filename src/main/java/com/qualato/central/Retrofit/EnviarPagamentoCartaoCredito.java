/*
 * Sends a credit card payment envelope and reports the result straight to PagarDebitoActivity
 * through onReturnFromPost(success, message). It checks response.isSuccessful() itself rather than
 * routing bad replies into onFailure. Every rejected or unreadable reply carries a message, either
 * the server's erro_desc or the generic erro_servidor string. Transport failures pass null and
 * show the exception text in a toast.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;
import com.qualato.central.Service.PagamentoCartaoCreditoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarPagamentoCartaoCredito {

    private PagarDebitoActivity activity;
    private String hostBase;

    public EnviarPagamentoCartaoCredito(String hostBase, PagarDebitoActivity activity){
        this.hostBase = hostBase;
        this.activity = activity;
    }

    /**
     * The activity receives exactly one onReturnFromPost per call, and the message is null on
     * success.
     */
    public void enviarPagamentoCartaoCallback(EnvelopePagamentoCartaoCredito envelope){
        ModuloRetrofit.getService(PagamentoCartaoCreditoService.class, hostBase)
                .enviarPagamentoCartao(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        JsonObject jsonObject = response.body();

                        // A non-successful HTTP response reports the generic server error.
                        if(response.isSuccessful()) {
                            if (jsonObject != null) {
                                // Here status is read with getAsInt, and only the value 1 counts
                                // as an accepted payment.
                                if (jsonObject.get("status").getAsInt() == 1) {
                                    activity.onReturnFromPost(true, null);
                                } else {
                                    // The server's description is used only when the field is
                                    // present, is not JSON null and is not an empty string;
                                    // otherwise the generic error string is shown. For example,
                                    // {"status":0,"erro_desc":""} yields erro_servidor.
                                    if (jsonObject.has("erro_desc") && !jsonObject.get("erro_desc").isJsonNull() && !jsonObject.get("erro_desc").getAsString().isEmpty()) {
                                        activity.onReturnFromPost(false, jsonObject.get("erro_desc").getAsString());
                                    } else {
                                        activity.onReturnFromPost(false, activity.getString(R.string.erro_servidor));
                                    }
                                }
                            } else {
                                activity.onReturnFromPost(false, activity.getString(R.string.erro_servidor));
                            }
                        } else {
                            activity.onReturnFromPost(false, activity.getString(R.string.erro_servidor));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The activity is told of the failure first, with a null message, and the
                        // throwable's own message is then shown in a toast.
                        activity.onReturnFromPost(false, null);

                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
