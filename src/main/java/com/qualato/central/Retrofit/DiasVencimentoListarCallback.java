/*
 * Requests the due days the account may choose through APIService while a non-cancelable dialog
 * blocks the screen. A status-1 reply's result array becomes Vencimento objects for
 * MinhaContaFragment.onResponseListarVencimentos. A null body, any other status or a transport
 * failure ends in a toast, and the fragment gets no call. The dialog is dismissed first on every
 * path.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.listarVencimento.EnvelopeDiasVencimentoListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the due days the account may choose and passes them to the account fragment, showing a
 * blocking dialog meanwhile.
 */
public class DiasVencimentoListarCallback {

    private MinhaContaFragment mMinhaContaFragment;
    private String hostBase;

    public DiasVencimentoListarCallback(String hostBase, MinhaContaFragment fragment) {
        this.hostBase = hostBase;
        this.mMinhaContaFragment = fragment;
    }

    /**
     * The caller builds the envelope; this method adds only the dialog and the response handling.
     */
    public void listarVencimentos(EnvelopeDiasVencimentoListar envelope){

        // Uses the fragment's Activity as context, so the fragment must be attached when this
        // runs.
        final ProgressDialog pd = new ProgressDialog(mMinhaContaFragment.getActivity());
        pd.setTitle(mMinhaContaFragment.getString(R.string.aguarde));
        pd.setMessage(mMinhaContaFragment.getString(R.string.listando_vencimentos));
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        ModuloRetrofit.getService(APIService.class, hostBase)
                .call(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        pd.dismiss();

                        JsonObject jsonObject = response.body();

                        // body() is null for non-2xx replies, which show the generic server error.
                        if (jsonObject == null) {
                            Toast.makeText(mMinhaContaFragment.getActivity(), mMinhaContaFragment.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.get("status").getAsInt() == 1) {

                            // Each array entry is a day of the month.
                            JsonArray jsonArray = jsonObject.getAsJsonArray("result");
                            // Days keep the server's order: result [5, 10, 20] yields three
                            // Vencimento objects with dia 5, 10 and 20; an empty array still
                            // reaches the fragment as an empty list.
                            List<Vencimento> resultedList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                Vencimento model = new Vencimento();
                                // getAsInt also accepts a numeric string such as "15".
                                model.setDia(jsonArray.get(i).getAsInt());
                                resultedList.add(model);
                            }

                            mMinhaContaFragment.onResponseListarVencimentos(resultedList);

                        } else {
                            // Shows erro_desc and then erro_code in parentheses, e.g. "Not
                            // found(4)".
                            Toast.makeText(mMinhaContaFragment.getActivity(), String.format("%s(%s)", jsonObject.get("erro_desc").getAsString(), jsonObject.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        pd.dismiss();

                        // Network or conversion failures show only the Throwable's message.
                        Toast.makeText(mMinhaContaFragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
