/*
 * Fetches the cards usable for paying a debt and reports them to
 * PagarDebitoActivity.onReturnFromCartoesPagamentoListar. The request goes out asynchronously
 * through the Retrofit service for the given host. Each entry of result becomes a CartaoCliente
 * with five fields set: Id, CartaoNumeroV, CartaoBandeira, CartaoTipo and CartaoSituacao. Status 1
 * passes the list with true. A non-1 status, a non-2xx HTTP reply or a transport failure shows a
 * toast and passes null with false, so the activity must accept a null list whenever the flag is
 * false.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesPagamentoListar.EnvelopeCartoesPagamentoListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesPagamentoListarService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesPagamentoListar {

    private String hostBase;
    private PagarDebitoActivity activity;

    public EnviarCartoesPagamentoListar(String hostBase, PagarDebitoActivity activity){

        this.hostBase = hostBase;
        this.activity = activity;
    }

    /**
     * Returns at once; the outcome reaches the activity later, through the callback.
     */
    public void requestCartoes(EnvelopeCartoesPagamentoListar envelopeCartoesPagamentoListar)
    {
        CartoesPagamentoListarService service = ModuloRetrofit.getService(CartoesPagamentoListarService.class, hostBase);

        service.enviarListarCartoesPagamento(envelopeCartoesPagamentoListar).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // isSuccessful is true for HTTP codes 200 to 299; any other code goes to the
                // generic server-error branch at the end.
                if(response.isSuccessful()) {
                    JsonObject responseBody = response.body();

                    if(responseBody != null){
                        int status = responseBody.get("status").getAsInt();

                        if (status == 1) {

                            JsonArray resultArray = responseBody.get("result").getAsJsonArray();
                            List<CartaoCliente> listaCartoes = new ArrayList<>();
                            JsonObject jsonObjectCartao;

                            for(int i = 0; i < resultArray.size(); i++){
                                // Each element must be a JSON object holding all five keys read
                                // below; unlike the card-list loader, non-object entries are not
                                // skipped here.
                                jsonObjectCartao = resultArray.get(i).getAsJsonObject();
                                CartaoCliente cartao = new CartaoCliente();
                                cartao.setId(jsonObjectCartao.get("Id").getAsInt());
                                cartao.setCartaoNumeroV(jsonObjectCartao.get("CartaoNumeroV").getAsString());
                                cartao.setCartaoBandeira(jsonObjectCartao.get("CartaoBandeira").getAsString());
                                cartao.setCartaoTipo(jsonObjectCartao.get("CartaoTipo").getAsString());
                                cartao.setCartaoSituacao(jsonObjectCartao.get("CartaoSituacao").getAsString());
                                listaCartoes.add(cartao);
                            }

                            activity.onReturnFromCartoesPagamentoListar(listaCartoes, true);

                        } else {
                            Toast.makeText(activity, responseBody.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                            // Every failure path passes null, not an empty list.
                            activity.onReturnFromCartoesPagamentoListar(null, false);
                        }
                    }
                }
                else
                {
                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    activity.onReturnFromCartoesPagamentoListar(null, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // The throwable's own message is shown as the toast text.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                activity.onReturnFromCartoesPagamentoListar(null, false);
            }
        });
    }
}
