/*
 * Runs two server requests, one for a boleto PDF and one for a contract PDF, and reports each JSON
 * reply to a JsonBoletoResponseInterface listener. Each method shows a progress dialog, builds an
 * APIService for hostBase, and enqueues the envelope. The callback then dismisses the dialog and
 * tells the listener whether the reply's "status" was 1. Both methods report through the same
 * listener method, onReturnFromPostGeracaoBoleto.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.gerarBoletoPdf.EnvelopeGerarBoletoPdf;
import com.qualato.central.Model.gerarcontratopdf.EnvelopeGerarContratoPDF;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GerarBoletoPdfCallback extends GenericCallback {

    /**
     * Passed to ModuloRetrofit.getService on every request, so all calls from one instance use the
     * same host.
     */
    private String hostBase;
    private JsonBoletoResponseInterface mCallback;

    public GerarBoletoPdfCallback(BaseActivity mActivity, String hostBase, JsonBoletoResponseInterface mCallback){
        super(mActivity);
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void gerarBoletoPdf(EnvelopeGerarBoletoPdf envelopeGerarBoletoPdf){
        // The dialog is dismissed first in both onResponse and onFailure, so it closes whatever
        // the outcome.
        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), mActivity.getString(R.string.gerando_boleto));
        APIService service = ModuloRetrofit.getService(APIService.class, hostBase);
        service.call(envelopeGerarBoletoPdf).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    // Calls this anonymous callback's own onFailure, so a missing body gets the
                    // same toast and null report as a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("json: ", response.body().toString());
                // A "status" of 1 reports true; any other value, such as 0 or 2, reports false.
                // The JSON is still passed, so the listener can read the server's reply.
                if (json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPostGeracaoBoleto( json, true);
                } else {
                    mCallback.onReturnFromPostGeracaoBoleto(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                // A null JSON with false marks a call that got no body. A server rejection instead
                // arrives with a non-null JSON.
                mCallback.onReturnFromPostGeracaoBoleto( null, false);
            }
        });
    }

    /**
     * Works exactly like gerarBoletoPdf, apart from the envelope and the dialog text. The listener
     * cannot tell from the method alone which of the two requests answered.
     */
    public void gerarContratoPdf(EnvelopeGerarContratoPDF envelopeGerarContratoPdf, boolean isShowDialog){
        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), mActivity.getString(R.string.gerando_contrato));
        APIService service = ModuloRetrofit.getService(APIService.class, hostBase);
        service.call(envelopeGerarContratoPdf).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("json: ", response.body().toString());
                if (json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPostGeracaoBoleto( json, true);
                } else {
                    mCallback.onReturnFromPostGeracaoBoleto(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                mCallback.onReturnFromPostGeracaoBoleto( null, false);
            }
        });
    }
}
