/*
 * Requests a confirmation SMS from the server while a blocking progress dialog is shown, then
 * reports the outcome to a JsonResponseInterface callback. The dialog is shown before the call is
 * enqueued and is dismissed first thing in both callback methods, so it closes whatever the
 * result. A rejected request also shows the server's erro_desc in a toast before the callback
 * hears false with the body. Failures show the exception text and pass null.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsConfirmacao.EnvelopeSmsConfirmacao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.SmsConfirmacaoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarSmsConfirmacao {

    private Activity mActivity;
    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarSmsConfirmacao(Activity mActivity, String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;
        this.mActivity = mActivity;
    }

    /**
     * Builds and shows a dialog on mActivity, so it has to be called from the UI thread.
     */
    public void enviarSmsConfirmacao(EnvelopeSmsConfirmacao envelope){

        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setTitle(mActivity.getString(R.string.aguarde));
        pd.setMessage(mActivity.getString(R.string.carregando_sms));
        // Neither a touch outside nor the back key can close the dialog, so only the callbacks
        // below dismiss it.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        ModuloRetrofit.getService(SmsConfirmacaoService.class, hostBase)
                .enviarSmsConfirmacao(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        pd.dismiss();

                        JsonObject jsonObject = response.body();
                        // An HTTP error status has no body: it is handled as a failed call.
                        if (jsonObject == null) {
                            // pd was already dismissed above, and onFailure calls dismiss on it
                            // once more.
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        Log.d("json: ", response.body().toString());

                        if(jsonObject.get("status").getAsByte() == 1){
                            mCallback.onReturnFromPost(jsonObject, true);
                        } else {

                            // A rejected reply must carry erro_desc. It is shown to the user
                            // before the body goes to the callback with false.
                            Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();

                            mCallback.onReturnFromPost(jsonObject, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        pd.dismiss();

                        Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();

                        mCallback.onReturnFromPost(null, false);
                    }
                });
    }

}
