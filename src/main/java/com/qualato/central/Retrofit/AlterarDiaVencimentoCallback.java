/*
 * Posts a due-day change through APIService behind a blocking progress dialog, then acts on the
 * JSON status. Status 1 hands a Vencimento to MinhaContaFragment.onResponseAlterarVencimento. Any
 * other status, a missing body or a transport failure shows a toast instead. Every path dismisses
 * the dialog first.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.alterarVencimento.EnvelopeAlterarDiaVencimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the account's due day. The fragment is called back only when the server confirms, with
 * the day that was sent.
 */
public class AlterarDiaVencimentoCallback {

    private MinhaContaFragment mMinhaContaFragment;
    private String hostBase;

    public AlterarDiaVencimentoCallback(String hostBase, MinhaContaFragment fragment) {
        this.hostBase = hostBase;
        this.mMinhaContaFragment = fragment;
    }

    public void alterarVencimento(final EnvelopeAlterarDiaVencimento envelope){

        // The dialog and the toasts use the fragment's Activity, so the fragment must be attached
        // when the call starts and when the reply arrives.
        final ProgressDialog pd = new ProgressDialog(mMinhaContaFragment.getActivity());
        pd.setTitle(mMinhaContaFragment.getString(R.string.aguarde));
        pd.setMessage(mMinhaContaFragment.getString(R.string.alterando_vencimento));
        pd.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes it; only onResponse or onFailure does.
        pd.setCancelable(false);
        pd.show();

        ModuloRetrofit.getService(APIService.class, hostBase)
                .call(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        pd.dismiss();

                        JsonObject jsonObject = response.body();

                        // Retrofit leaves body() null for non-2xx responses, which then show the
                        // generic server error.
                        if (jsonObject == null) {
                            Toast.makeText(mMinhaContaFragment.getActivity(), mMinhaContaFragment.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.get("status").getAsInt() == 1) {
                            Vencimento vencimento = new Vencimento();
                            // The day comes from the envelope that was sent; nothing in the
                            // response is read for it.
                            vencimento.setDia(envelope.getAlterarDiaVencimento().getDados().getDia());
                            mMinhaContaFragment.onResponseAlterarVencimento(vencimento);
                        } else {
                            // Joins the description and the code, e.g. erro_desc "Invalid day"
                            // with erro_code "12" shows "Invalid day(12)".
                            Toast.makeText(mMinhaContaFragment.getActivity(), String.format("%s(%s)", jsonObject.get("erro_desc").getAsString(), jsonObject.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        pd.dismiss();

                        // Transport or conversion failures show only the Throwable's message.
                        Toast.makeText(mMinhaContaFragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
