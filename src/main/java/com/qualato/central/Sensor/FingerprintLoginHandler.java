/*
 * Handles fingerprint authentication on the login screen and reflects each outcome in a
 * LoginActivity's views. The caller calls startAuth, and the system then calls the overridden
 * methods. Error, help and failed all show the same error state. On success it logs in only if a
 * user name is already stored under "usuario_digital" in "USER_INFORMATION_DIGITAL", the store
 * that FingerprintSalvarHandler writes.
 */
package com.qualato.central.Sensor;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.qualato.central.LoginActivity;
import com.qualato.central.R;

public class FingerprintLoginHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Every callback casts this to LoginActivity, so it must be one.
     */
    private Context context;

    public FingerprintLoginHandler(Context mContext) {
        context = mContext;
    }


    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // The signal is local and never handed out, so no caller can cancel this scan.
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Without the permission, nothing starts and no callback runs, so the screen stays as it
        // was.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags are 0 and the handler is null, and this object receives the results.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Help and failed below apply this same error state: waiting and success images hidden, error
     * image and error text shown.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        ((LoginActivity)context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity)context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity)context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity)context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        ((LoginActivity)context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity)context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity)context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity)context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }

    @Override
    public void onAuthenticationFailed() {
        ((LoginActivity)context).imgViewDigitalAguardando.setVisibility(View.GONE);
        ((LoginActivity)context).imgViewDigitalSucesso.setVisibility(View.GONE);
        ((LoginActivity)context).imgViewDigitalErro.setVisibility(View.VISIBLE);
        ((LoginActivity)context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginErro));
    }



    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {

        SharedPreferences preferencesDigital = context.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        String usuarioDigital = preferencesDigital.getString("usuario_digital", null);

        // If no user is stored, or the stored value is empty, a matching fingerprint changes
        // nothing on screen. Otherwise the success state is shown and acessarPortalComDigital is
        // called.
        if (usuarioDigital != null) {
            if (usuarioDigital.length() >= 1) {
                ((LoginActivity)context).imgViewDigitalAguardando.setVisibility(View.GONE);
                ((LoginActivity)context).imgViewDigitalErro.setVisibility(View.GONE);
                ((LoginActivity)context).imgViewDigitalSucesso.setVisibility(View.VISIBLE);
                ((LoginActivity)context).txtDigitalLogin.setText(context.getString(R.string.esperandoDigitalLoginSucesso));

                ((LoginActivity)context).acessarPortalComDigital();
            }
        }
    }
}
