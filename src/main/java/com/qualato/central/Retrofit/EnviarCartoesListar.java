/*
 * Loads the customer's saved cards for the cards screen. It shows a blocking progress dialog and
 * posts the envelope through the Retrofit service for hostBase. Each result entry is parsed into a
 * CartaoCliente, and the list goes to MeusCartoesActivity.onReturnFromPost. Both callbacks stop
 * the dialog and the optional pull-to-refresh spinner before doing anything else. A reply with
 * status 1 passes the parsed list with true; any other status shows the server's erro_desc as a
 * toast and passes an empty list with false.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesListarService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesListar {

    /**
     * Base URL handed to ModuloRetrofit.getService on each request; mActivity gives the dialog its
     * context and strings and receives the result.
     */
    private String hostBase;
    private MeusCartoesActivity mActivity;

    public EnviarCartoesListar(String hostBase, MeusCartoesActivity activity){
        this.hostBase = hostBase;
        this.mActivity = activity;
    }

    /**
     * swipeRefreshLayout may be null when the load was not started by a pull-to-refresh; both
     * callbacks check it before stopping the spinner.
     */
    public void enviarCartoesListarCallback(EnvelopeCartoesListar envelopeCartoesListar, final SwipeRefreshLayout swipeRefreshLayout)
    {
        final ProgressDialog progressDialog = new ProgressDialog(this.mActivity);
        progressDialog.setTitle(this.mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(this.mActivity.getString(R.string.carregando_cartoes));
        progressDialog.setCanceledOnTouchOutside(false);
        // With both cancel options off, neither the back key nor an outside touch closes the
        // dialog, so it stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        CartoesListarService service = ModuloRetrofit.getService(CartoesListarService.class, this.hostBase);
        // Chama o metodo da API
        service.enviarCartoesListar(envelopeCartoesListar).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first so the dialog closes before the body is inspected or parsed.
                progressDialog.dismiss();

                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Created before the status check so the error branch can still pass an empty,
                // non-null list.
                ArrayList<CartaoCliente> listCartoes = new ArrayList<>();

                JsonObject json = response.body();

                if(json != null)
                {
                    // Status 1 selects the success branch. Every key read from the result entries
                    // below must be present in each object.
                    int status = json.get("status").getAsInt();

                    if (status == 1) {

                        JsonArray resultArray = json.get("result").getAsJsonArray();

                        JsonObject jsonObject;
                        for(int i = 0; i < resultArray.size(); i++){
                            // Entries that are not JSON objects are skipped instead of parsed.
                            if (resultArray.isJsonArray() && resultArray.get(i).isJsonObject()) {

                                jsonObject = resultArray.get(i).getAsJsonObject();
                                CartaoCliente cc = new CartaoCliente();
                                cc.setCartaoNumeroV(jsonObject.get("CartaoNumeroV").getAsString());
                                cc.setCartaoBandeira(jsonObject.get("CartaoBandeira").getAsString());
                                cc.setCartaoPrincipal(jsonObject.get("CartaoPrincipal").getAsBoolean());
                                cc.setCartaoSituacao(jsonObject.get("CartaoSituacao").getAsString());
                                cc.setCartaoVencimento(jsonObject.get("CartaoVencimento").getAsString());
                                cc.setCartaoTipo(jsonObject.get("CartaoTipo").getAsString());
                                cc.setNomePortador(jsonObject.get("NomePortador").getAsString());
                                cc.setDataCadastro(jsonObject.get("DataCadastro").getAsString());
                                cc.setId(jsonObject.get("Id").getAsInt());

                                listCartoes.add(cc);
                            }
                        }
                        // Reports success with the parsed list, which is empty when result has no
                        // object entries.
                        mActivity.onReturnFromPost(listCartoes, true);
                    } else {
                        Toast.makeText(mActivity, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                        mActivity.onReturnFromPost(listCartoes, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure only the progress indicators stop, and onReturnFromPost
                // is not called, so the activity keeps whatever list it already shows.
                progressDialog.dismiss();
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        });
    }
}
