/*
 * Requests a Pix from the server and reports the JSON reply to a JsonPixResponseInterface
 * listener. Unlike the boleto callback, it reads the host from the "USER_INFORMATION" preferences
 * on each call instead of taking it in the constructor. While the call is in flight a progress
 * dialog is shown. Success means the reply's "status" equals 1.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.gerarpix.EnvelopeGerarPix;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Retrofit.Requests.JsonPixResponseInterface;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GerarPixCallback extends GenericCallback {

    private JsonPixResponseInterface mCallback;

    public GerarPixCallback(BaseActivity mActivity, JsonPixResponseInterface mCallback){
        super(mActivity);
        this.mCallback = mCallback;
    }

    public void gerarPix(EnvelopeGerarPix envelopeGerarPix){
        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), mActivity.getString(R.string.gerando_pix));
        // The host is read at call time, so a value saved after this object was built is still
        // used. If the key is absent, null is passed to getService.
        SharedPreferences preferences = mActivity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String hostBase =  preferences.getString("host_base", null);
        APIService service = ModuloRetrofit.getService(APIService.class, hostBase);
        service.call(envelopeGerarPix).enqueue(new Callback<JsonObject>() {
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
                // Status 1 reports true and any other value reports false, and both pass the reply
                // along.
                if (json.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPostPix( json, true);
                } else {
                    mCallback.onReturnFromPostPix(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                // Failures, including a missing body, report null with false, which separates them
                // from a server reply that has status other than 1.
                mCallback.onReturnFromPostPix( null, false);
            }
        });
    }
}
