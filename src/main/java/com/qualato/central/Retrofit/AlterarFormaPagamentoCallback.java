/*
 * Posts a payment-method change through APIService behind a blocking progress dialog, then checks
 * the JSON status. Status 1 forwards the whole reply to JsonResponseInterface.onReturnFromPost.
 * Any other status, a null body or a failure ends in a toast instead. Each path dismisses the
 * dialog before anything else.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the account's payment method. The callback is reached only on success; errors are
 * shown here.
 */
public class AlterarFormaPagamentoCallback {

    private Activity mActivity;
    private String hostBase;
    private JsonResponseInterface mCallback;

    /**
     * The Activity supplies the dialog, the strings and the toasts, so it must still be showing
     * when the reply comes.
     */
    public AlterarFormaPagamentoCallback(Activity mActivity, String hostBase, JsonResponseInterface callback) {
        this.mActivity = mActivity;
        this.hostBase = hostBase;
        this.mCallback = callback;
    }

    public void alterarFormaPagamento(EnvelopeAlterarFormaPagamento envelope){

        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setTitle(mActivity.getString(R.string.aguarde));
        pd.setMessage(mActivity.getString(R.string.alterando_forma_pagamento));
        pd.setCanceledOnTouchOutside(false);
        // Not cancelable, so the dialog stays until onResponse or onFailure dismisses it.
        pd.setCancelable(false);
        pd.show();

        ModuloRetrofit.getService(APIService.class, hostBase)
                .call(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        pd.dismiss();

                        JsonObject jsonObject = response.body();

                        // A non-2xx reply has a null body and ends in the generic server error.
                        if (jsonObject == null) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.get("status").getAsInt() == 1) {
                            // The flag passed here is always true; the callback is never told of a
                            // failure.
                            mCallback.onReturnFromPost(jsonObject, true);
                        } else {
                            // Shows the description followed by the code in parentheses, e.g.
                            // "Invalid(3)".
                            Toast.makeText(mActivity, String.format("%s(%s)", jsonObject.get("erro_desc").getAsString(), jsonObject.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        pd.dismiss();

                        // Network or conversion errors show the Throwable's message.
                        Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
