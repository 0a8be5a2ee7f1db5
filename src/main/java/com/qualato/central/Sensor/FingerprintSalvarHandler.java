/*
 * Links a fingerprint to an account: after a successful scan it saves the given user and password
 * strings to "USER_INFORMATION_DIGITAL", where FingerprintLoginHandler later looks for
 * "usuario_digital". The caller calls startAuth, and the system then calls the overrides. Each
 * override picks which views to update by the exact class name of context. MainActivity uses that
 * activity's own public fields, while NovaMainActivity and ConfiguracoesActivity use the views
 * passed to the constructor. Any other context class gets no view changes.
 */
package com.qualato.central.Sensor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.qualato.central.MainActivity;
import com.qualato.central.R;

public class FingerprintSalvarHandler extends FingerprintManager.AuthenticationCallback {

    private Activity activity;

    /**
     * Its runtime class name picks which views every callback updates.
     */
    private Context context;

    /**
     * Written to preferences only when authentication succeeds. senha is stored the same way.
     */
    private String usuario;

    private String senha;

    /**
     * This button and the views below are only used when context is NovaMainActivity or
     * ConfiguracoesActivity. For MainActivity they may go unused.
     */
    private Button btnCancelarAguardarDigital;

    private TextView txtInformandoVinculoDigitalAdapter;

    private ImageView imgEsperandoDigitalAdapter;

    private ImageView imgEsperandoErroDigitalAdapter;

    private ImageView imgEsperandoDigitalSucessoAdapter;


    /**
     * Stores the values without checking them. Views passed in for the two non-MainActivity
     * screens must not be null, or their callbacks will fail.
     */
    public FingerprintSalvarHandler(Activity mActivity, Context mContext, String mUsuario, String mSenha,
                                    ImageView imgAguardandoDigitalAdapter,
                                    ImageView imgErroDigitalAdapter,
                                    TextView txtViewInformandoVinculoDigitalAdapter,
                                    ImageView imgSucessoDigitalAdapter,
                                    Button btnCancelarAguardarDigitalAdapter){
        this.activity =  mActivity;
        this.context = mContext;
        this.usuario = mUsuario;
        this.senha = mSenha;

        this.imgEsperandoDigitalAdapter = imgAguardandoDigitalAdapter;
        this.imgEsperandoErroDigitalAdapter = imgErroDigitalAdapter;
        this.txtInformandoVinculoDigitalAdapter = txtViewInformandoVinculoDigitalAdapter;
        this.imgEsperandoDigitalSucessoAdapter = imgSucessoDigitalAdapter;
        this.btnCancelarAguardarDigital = btnCancelarAguardarDigitalAdapter;
    }


    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal stays local, so this scan cannot be cancelled from outside.
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Without the permission, the method returns silently and no callback follows.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }



    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

        // The name is compared exactly, so a subclass of any of these activities matches no branch
        // and its views stay unchanged.
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity)context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity)context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            // NovaMainActivity and ConfiguracoesActivity get identical handling through the views
            // passed to the constructor.
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }else if(context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    /**
     * Help messages are treated as a failed scan and show the same "not recognized" state in red.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity)context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity)context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }else if(context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    /**
     * A non-matching finger gives the same display as an error or help event.
     */
    @Override
    public void onAuthenticationFailed() {

        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity)context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity)context).imgEsperandoErroDigitalMain.setVisibility(View.VISIBLE);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setText(R.string.digital_nao_reconhecida);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorRed));
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }else if(context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_nao_reconhecida);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorRed));
        }
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {

        // The write happens before the class check, so credentials are saved whatever screen
        // started the scan. apply() updates the in-memory preferences at once and writes to disk
        // in the background.
        SharedPreferences preferencesDigital = context.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesDigital.edit();
        // These keys are the ones FingerprintLoginHandler reads. A null usuario leaves
        // "usuario_digital" without a value, so later fingerprint logins do nothing.
        editor.putString("usuario_digital", usuario);
        editor.putString("senha_digital", senha);
        editor.apply();

        // On success all three screens hide both the waiting and error images, show success in
        // green, and relabel the button to "continue".
        if (context.getClass().getName().equals("com.qualato.central.MainActivity")) {
            ((MainActivity)context).imgEsperandoDigitalMain.setVisibility(View.GONE);
            ((MainActivity)context).imgEsperandoErroDigitalMain.setVisibility(View.GONE);
            ((MainActivity)context).imgEsperandoDigitalSucessoMain.setVisibility(View.VISIBLE);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setText(R.string.digital_vinculada);
            ((MainActivity)context).txtInformandoVinculoDigitalMain.setTextColor(context.getColor(R.color.colorGreen));
            ((MainActivity)context).btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        } else if (context.getClass().getName().equals("com.qualato.central.NovaMainActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoDigitalSucessoAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_vinculada);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorGreen));
            btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        }else if(context.getClass().getName().equals("com.qualato.central.ConfiguracoesActivity")) {
            imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
            imgEsperandoDigitalSucessoAdapter.setVisibility(View.VISIBLE);
            txtInformandoVinculoDigitalAdapter.setText(R.string.digital_vinculada);
            txtInformandoVinculoDigitalAdapter.setTextColor(context.getColor(R.color.colorGreen));
            btnCancelarAguardarDigital.setText(R.string.continuar_upper);
        }
    }
}
