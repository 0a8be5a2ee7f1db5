/*
 * Sign-up phone confirmation screen. The button checks the phone, builds an Autenticacao from the
 * stored cnpj and usuario and posts the SMS request, whose answer arrives in onReturnFromPost.
 * Each onResume starts an SMS Retriever session and registers the receiver only after that task
 * succeeds. onPause and onDestroy both unregister through a flag, so an early pause or a repeated
 * call never unregisters twice.
 */
package com.qualato.central;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.qualato.central.BroadcastReceiver.SmsReceiver;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.smsConfirmacao.DadosSmsConfirmacao;
import com.qualato.central.Model.smsConfirmacao.EnvelopeSmsConfirmacao;
import com.qualato.central.Model.smsConfirmacao.SmsConfirmacaoElementoJson;
import com.qualato.central.Retrofit.EnviarSmsConfirmacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

/**
 * Sign-up SMS step: sends the confirmation SMS to the typed phone and fills the code when
 * SmsReceiver reads it (the receiver is registered on this activity, as EsqueceuSenhaTresActivity does).
 */
public class CadastroNovoUsuarioTresActivity extends AppCompatActivity implements JsonResponseInterface {

    private EditText edtCelularCadastro, edtCodigoSmsCadastro;
    private TextView txtSmsEnviadoCadastro;
    /**
     * One receiver object is reused across every register and unregister cycle.
     */
    private SmsReceiver smsReceiver = new SmsReceiver();
    /**
     * Tracks registration so that unregisterReceiver, which throws for a receiver that is not
     * registered, runs only while it is.
     */
    private boolean receptorRegistrado = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_novo_usuario_tres);
        setTitle(R.string.outras_confirmar_celular);
        edtCelularCadastro = findViewById(R.id.edtCelularCadastro);
        edtCodigoSmsCadastro = findViewById(R.id.edtCodigoSmsCadastro);
        txtSmsEnviadoCadastro = findViewById(R.id.txtSmsEnviadoCadastro);
        findViewById(R.id.btnEnviarSmsCadastro).setOnClickListener(v -> enviarSms());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new retriever session each time the screen returns to the front. Registration
        // waits for the success callback, and on failure the error is only logged and the code has
        // to be typed.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
            registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
            receptorRegistrado = true;
        });
        task.addOnFailureListener(e -> Log.e("SmsRetriever", "onFailure " + e));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register done in onResume.
        desregistrarReceptor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag turns this into a no-op when onPause already unregistered.
        desregistrarReceptor();
    }

    private void desregistrarReceptor() {
        if (receptorRegistrado) {
            unregisterReceiver(smsReceiver);
            receptorRegistrado = false;
        }
    }

    private void enviarSms() {
        String celular = edtCelularCadastro.getText().toString().trim();
        // Only emptiness is checked; the trimmed text is sent as typed.
        if (celular.isEmpty()) {
            edtCelularCadastro.setError(getString(R.string.outras_campo_obrigatorio));
            return;
        }
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
        // host_base is the service base stored in USER_INFORMATION; this activity serves as both
        // the Context and the reply listener.
        new EnviarSmsConfirmacao(this, preferences.getString("host_base", null), this).enviarSmsConfirmacao(
                new EnvelopeSmsConfirmacao(new SmsConfirmacaoElementoJson(autenticacao, new DadosSmsConfirmacao(celular))));
    }

    /** Refusals are already shown by EnviarSmsConfirmacao. */
    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        // The message reads the field's current text, so it shows the new number if the field was
        // edited after sending.
        if (sucesso)
            txtSmsEnviadoCadastro.setText(getString(R.string.outras_sms_enviado, edtCelularCadastro.getText().toString().trim()));
    }

    /** Called by SmsReceiver with the code read from the SMS. */
    public void receberMensagemValidacaoSMS(String codigo, Context context) {
        // Only fills the field; nothing is submitted here.
        edtCodigoSmsCadastro.setText(codigo);
    }
}
