/*
 * Marks a card as the principal one on the server and closes AdicionarCartaoDetalheActivity when
 * that succeeds. The reply is typed as RetornoCartoesTornarPrincipal. Status 1 shows the server's
 * result text as a toast and finishes the activity. Any other status leaves the screen open and
 * shows erro_desc when it is non-empty, or else the generic server-error string.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.qualato.central.AdicionarCartaoDetalheActivity;
import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.RetornoCartoesTornarPrincipal;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesTornarPrincipalService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesTornarPrincipal {

    private String hostBase;
    private AdicionarCartaoDetalheActivity activity;

    public EnviarCartoesTornarPrincipal(String hostBase, AdicionarCartaoDetalheActivity activity){
        this.hostBase = hostBase;
        this.activity = activity;
    }

    /**
     * Asynchronous. The activity learns the outcome only through toasts and finish(), with no
     * callback method of its own.
     */
    public void enviarCartoesTornarPrincipalCallback(EnvelopeCartoesTornarPrincipal envelopeCartoesTornarPrincipal) {

        CartoesTornarPrincipalService service = ModuloRetrofit.getService(CartoesTornarPrincipalService.class, hostBase);

        service.enviarTornarPrincipal(envelopeCartoesTornarPrincipal).enqueue(new Callback<RetornoCartoesTornarPrincipal>() {
            @Override
            public void onResponse(Call<RetornoCartoesTornarPrincipal> call, Response<RetornoCartoesTornarPrincipal> response) {

                // Read before the success check; for a non-2xx reply it is not used.
                RetornoCartoesTornarPrincipal responseBody = response.body();

                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        Toast.makeText(activity, responseBody.getResult(), Toast.LENGTH_SHORT).show();
                        // Finishing the activity is the only success signal the screen gets.
                        activity.finish();
                    } else {

                        // An exception thrown while reading or showing erro_desc is caught and
                        // printed, so no toast appears in that case.
                        try{
                            if (responseBody.getErro_desc() != null && !responseBody.getErro_desc().isEmpty()) {
                                Toast.makeText(activity, responseBody.getErro_desc(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }
            }

            // Unsuccessful HTTP responses show the generic server error; transport failures show
            // their own text.
            @Override
            public void onFailure(Call<RetornoCartoesTornarPrincipal> call, Throwable t) {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
