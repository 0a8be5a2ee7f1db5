/*
 * Fetches the list of banks, each with its operations, and hands it to a
 * DebitoFormaPagamentoActivity. It builds its own non-cancelable progress dialog, enqueues the
 * envelope on an APIService for hostBase, and parses the "result" array into Banco objects that
 * each hold a list of Operacao. A reply with status other than 1 shows the server's error
 * description and code in a toast. A network failure only shows a toast, and the activity is not
 * called in either case.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.DebitoFormaPagamentoActivity;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarBancos.EnvelopeListarBancos;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ListarBancosCallback {

    private String hostBase;
    /**
     * Typed to the concrete activity because results are delivered straight to its
     * onReturnListarBancos.
     */
    private DebitoFormaPagamentoActivity mActivity;

    public ListarBancosCallback(DebitoFormaPagamentoActivity mActivity, String hostBase){
        this.hostBase = hostBase;
        this.mActivity = mActivity;
    }

    public void listarBancos(EnvelopeListarBancos envelopeListarBancos, final boolean isShowDialog){
        // The dialog is made non-cancelable, both by touch outside and by back, so the user cannot
        // dismiss it while the request is pending.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.carregando_bancos));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        APIService service = ModuloRetrofit.getService(APIService.class, hostBase);
        service.call(envelopeListarBancos).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (json.get("status").getAsInt() == 1) {
                    List<Banco> list = new ArrayList<>();
                    // Each array entry must carry "Codigo" (an int), "Descricao" and an
                    // "Operacoes" array. For example,
                    // [{"Codigo":1,"Descricao":"A","Operacoes":[{"Codigo":"01","Descricao":"X"}]}]
                    // yields one Banco with code 1 holding one Operacao with code "01".
                    JsonArray jsonArray = json.getAsJsonArray("result");
                    if (jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Banco banco = new Banco();
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            banco.setCodigo(jsonObject.get("Codigo").getAsInt());
                            banco.setDescricao(jsonObject.get("Descricao").getAsString());
                            List<Operacao> operacao = new ArrayList<>();
                            JsonArray jsonArrayOperacao = jsonObject.get("Operacoes").getAsJsonArray();
                            for (int x = 0; x < jsonArrayOperacao.size(); x++) {
                                JsonObject jsonObjectOperacao = jsonArrayOperacao.get(x).getAsJsonObject();
                                Operacao opt = new Operacao();
                                // An operation's code is read as a string, while a bank's code is
                                // read as an int.
                                opt.setCodigo(jsonObjectOperacao.get("Codigo").getAsString());
                                opt.setDescricao(jsonObjectOperacao.get("Descricao").getAsString());
                                operacao.add(opt);
                            }
                            banco.setOperacoes(operacao);
                            list.add(banco);
                        }
                    }
                    // An empty "result" still reaches the activity as an empty list. isShowDialog
                    // is passed through unchanged.
                    mActivity.onReturnListarBancos(list, isShowDialog);
                } else {
                    // The message joins description and code, so erro_desc "Falha" with erro_code
                    // "7" shows "Falha(7)".
                    Toast.makeText(mActivity, String.format("%s(%s)",
                            json.get("erro_desc").getAsString(),
                            json.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                // Only a toast appears here, so onReturnListarBancos is never called when the
                // request fails.
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
