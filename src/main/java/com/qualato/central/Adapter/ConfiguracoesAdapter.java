/*
 * Backs the settings list with two fixed rows, and a row's position selects its action: position 0
 * starts fingerprint linking and any other position requests a password-reset SMS. Fingerprint
 * linking toggles views owned by ConfiguracoesActivity, then hands them, with the stored user and
 * password, to FingerprintSalvarHandler. The SMS path posts through EnviarSmsRedefinicaoSenha with
 * this adapter as the callback. onReturnFromPost then opens the third forgot-password screen with
 * the server's result, the stored mobile number and the user.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.ConfiguracoesActivity;
import com.qualato.central.EsqueceuSenhaTresActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.smsredefinicaosenha.DadosSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.SmsRedefinicaoSenhaElementoJson;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarSmsRedefinicaoSenha;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Sensor.FingerprintSalvarHandler;
import com.qualato.central.Util.ChaveIntegracao;

/**
 * Settings list of ConfiguracoesActivity. The first row links the user's fingerprint through
 * FingerprintSalvarHandler, showing the activity's public fingerprint views; the second sends the
 * password-change SMS for the session user and opens EsqueceuSenhaTresActivity. Only mode 2 (this
 * settings screen) is used.
 */
public class ConfiguracoesAdapter extends BaseAdapter implements JsonResponseInterface {

    /**
     * String resource ids in row order; getView and getItem index this array directly, so the
     * click dispatch in getView depends on this order.
     */
    private final int[] itens = {R.string.outras_vincular_digital, R.string.outras_alterar_senha};
    /**
     * Must be a ConfiguracoesActivity for the fingerprint row, because vincularDigital casts it to
     * reach that screen's views.
     */
    private Activity activity;

    public ConfiguracoesAdapter(int modo, Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return itens.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resolved row text rather than the resource id.
        return activity.getString(itens[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_configuracoes, parent, false);
        ((TextView) convertView.findViewById(R.id.txtItemConfiguracoes)).setText(itens[position]);
        // The listener is replaced on every bind, so a recycled view always acts for the position
        // it now shows.
        convertView.setOnClickListener(v -> {
            if (position == 0) {
                vincularDigital();
            } else {
                alterarSenha();
            }
        });
        return convertView;
    }

    /**
     * Stops with a toast when the device has no fingerprint service or no enrolled fingerprint;
     * otherwise it shows the waiting image, the prompt and the cancel button, and then starts
     * authentication.
     */
    private void vincularDigital() {
        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.hasEnrolledFingerprints()) {
            Toast.makeText(activity, R.string.outras_nenhuma_digital, Toast.LENGTH_SHORT).show();
            return;
        }
        final ConfiguracoesActivity tela = (ConfiguracoesActivity) activity;
        // Only the waiting image is shown; the error and success images are hidden so the result
        // of an earlier attempt does not linger.
        tela.imgEsperandoDigitalAdapter.setVisibility(View.VISIBLE);
        tela.imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
        tela.imgEsperandoDigitalSucessoAdapter.setVisibility(View.GONE);
        tela.txtInformandoVinculoDigitalAdapter.setVisibility(View.VISIBLE);
        tela.txtInformandoVinculoDigitalAdapter.setText(R.string.outras_toque_sensor);
        tela.btnCancelarAguardarDigital.setVisibility(View.VISIBLE);
        tela.btnCancelarAguardarDigital.setText(R.string.cancelar);
        // This cancel listener only hides the five views.
        tela.btnCancelarAguardarDigital.setOnClickListener(v -> {
            tela.imgEsperandoDigitalAdapter.setVisibility(View.GONE);
            tela.imgEsperandoErroDigitalAdapter.setVisibility(View.GONE);
            tela.imgEsperandoDigitalSucessoAdapter.setVisibility(View.GONE);
            tela.txtInformandoVinculoDigitalAdapter.setVisibility(View.GONE);
            tela.btnCancelarAguardarDigital.setVisibility(View.GONE);
        });

        SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // Passing the same views lets the handler update the widgets this method just made
        // visible; the stored user and password come from the session preferences.
        new FingerprintSalvarHandler(activity, activity, prefs.getString("usuario", null), prefs.getString("senha", null),
                tela.imgEsperandoDigitalAdapter, tela.imgEsperandoErroDigitalAdapter, tela.txtInformandoVinculoDigitalAdapter,
                tela.imgEsperandoDigitalSucessoAdapter, tela.btnCancelarAguardarDigital).startAuth(manager, null);
    }

    /**
     * Builds the authentication from the stored cnpj and user, then asks for the SMS for that same
     * user with the fixed "custom" value; the reply arrives in onReturnFromPost.
     */
    private void alterarSenha() {
        SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String usuario = prefs.getString("usuario", null);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)), usuario);
        new EnviarSmsRedefinicaoSenha(prefs.getString("host_base", null), this).enviarSms(new EnvelopeSmsRedefinicaoSenha(
                new SmsRedefinicaoSenhaElementoJson(autenticacao, new DadosSmsRedefinicaoSenha(usuario, "custom"))));
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        // The server's "erro_desc" is shown when present; a null reply, or one without that key,
        // shows the generic server error.
        if (!sucesso) {
            Toast.makeText(activity, json != null && json.has("erro_desc") ? json.get("erro_desc").getAsString()
                    : activity.getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // The next screen gets the server's "result" text, the stored mobile number and the user
        // as its three extras.
        activity.startActivity(new Intent(activity, EsqueceuSenhaTresActivity.class)
                .putExtra("resultadoEnviaSMS", json.get("result").getAsString())
                .putExtra("celularInformado", prefs.getString("tel_celular", null))
                .putExtra("retornoIdAux", prefs.getString("usuario", null)));
    }
}
