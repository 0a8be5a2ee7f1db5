/*
 * Fetches the list of payment methods for MinhaContaFragment while a blocking progress dialog is
 * up. It then turns the reply's result array of codes into FormaPagamento objects for the
 * fragment. Both callback methods dismiss the dialog first and then stop if the fragment is no
 * longer added, since the toasts and getString calls need its activity. A non-empty list goes to
 * onResponseListarFormasPagamento; an empty list, a server error or a transport failure only shows
 * a toast.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.EnvelopeListarFormaPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FormasPagamentoListarCallback {

    private MinhaContaFragment mMinhaContaFragment;
    private String hostBase;

    public FormasPagamentoListarCallback(String hostBase, MinhaContaFragment fragment) {
        this.hostBase = hostBase;
        this.mMinhaContaFragment = fragment;
    }

    /**
     * Must be called while the fragment is attached, because the dialog is built on its activity
     * and its texts come from getString.
     */
    public void listarFormasPagamento(EnvelopeListarFormaPagamento envelope){

        final ProgressDialog pd = new ProgressDialog(mMinhaContaFragment.getActivity());
        pd.setTitle(mMinhaContaFragment.getString(R.string.aguarde));
        pd.setMessage(mMinhaContaFragment.getString(R.string.listando_formas_pagamento));
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        ModuloRetrofit.getService(APIService.class, hostBase)
                .call(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // The dialog is dismissed before the isAdded check, so it does not stay
                        // open when the fragment has left.
                        pd.dismiss();
                        // A fragment that left its screen meanwhile has no activity to show the reply.
                        if (!mMinhaContaFragment.isAdded()) {
                            return;
                        }

                        JsonObject jsonObject = response.body();
                        // An HTTP error status has no body: it is handled as a failed call.
                        if (jsonObject == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        // A status of 1 means result holds an array of payment method codes; any
                        // other value goes to the error toast below.
                        if (jsonObject.get("status").getAsInt() == 1) {

                            JsonArray jsonArray = jsonObject.getAsJsonArray("result");
                            // An empty array is not passed on: the fragment receives no list, and
                            // the user sees the nenhuma_forma_pagamento_alteracao message instead.
                            if (jsonArray.size() > 0) {

                                List<FormaPagamento> resultedList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.size(); i++) {

                                    // Each element must be a primitive readable as a string. Only
                                    // its code is set on the model, so FormaPagamento's other
                                    // fields keep their defaults. For example, ["A","B"] gives two
                                    // models with codes A and B, in array order.
                                    String codigo = jsonArray.get(i).getAsString();

                                    FormaPagamento model = new FormaPagamento();
                                    model.setCodigo(codigo);

                                    resultedList.add(model);
                                }

                                mMinhaContaFragment.onResponseListarFormasPagamento(resultedList);

                            } else {

                                Toast.makeText(mMinhaContaFragment.getActivity(), mMinhaContaFragment.getString(R.string.nenhuma_forma_pagamento_alteracao), Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            // Shows erro_desc followed by erro_code in parentheses, so desc
                            // "Falha" with code "12" gives "Falha(12)". Both fields must be
                            // present.
                            Toast.makeText(mMinhaContaFragment.getActivity(), String.format("%s(%s)", jsonObject.get("erro_desc").getAsString(), jsonObject.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        pd.dismiss();
                        // The same guard as in onResponse: after dismissing the dialog, nothing is
                        // shown for a fragment that is no longer added.
                        if (!mMinhaContaFragment.isAdded()) {
                            return;
                        }

                        Toast.makeText(mMinhaContaFragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
