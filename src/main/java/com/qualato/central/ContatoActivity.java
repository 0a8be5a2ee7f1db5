/*
 * Contact form. After both trimmed fields pass a non-empty check, it builds the envelope with the
 * authentication from USER_INFORMATION and the client code, posts it through EnviarContato and
 * reports the outcome in a toast. Success closes the screen; a failure keeps it open with the
 * typed text.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.contato.ContatoElementoJson;
import com.qualato.central.Model.contato.DadosContato;
import com.qualato.central.Model.contato.EnvelopeContato;
import com.qualato.central.Retrofit.EnviarContato;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

/** Sends a subject and a message to the provider. */
public class ContatoActivity extends AppCompatActivity implements JsonResponseInterface {

    private EditText edtAssuntoContato, edtMensagemContato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato);
        setTitle(R.string.contato);
        edtAssuntoContato = findViewById(R.id.edtAssuntoContato);
        edtMensagemContato = findViewById(R.id.edtMensagemContato);
        findViewById(R.id.btnEnviarContato).setOnClickListener(v -> enviarContato());
    }

    private void enviarContato() {
        String assunto = edtAssuntoContato.getText().toString().trim();
        String mensagem = edtMensagemContato.getText().toString().trim();
        // The subject is checked first, so with both fields empty only the subject shows an error.
        if (assunto.isEmpty()) {
            edtAssuntoContato.setError(getString(R.string.outras_campo_obrigatorio));
            return;
        }
        if (mensagem.isEmpty()) {
            edtMensagemContato.setError(getString(R.string.outras_campo_obrigatorio));
            return;
        }
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // Integration key derived from the stored cnpj, paired with the stored user name, as the
        // other forms do.
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
        // codigo_cliente falls back to 0 when it is not stored.
        new EnviarContato(this, this).enviarContato(new EnvelopeContato(new ContatoElementoJson(autenticacao,
                new DadosContato(preferences.getInt("codigo_cliente", 0), assunto, mensagem))));
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        if (sucesso) {
            // The server's "result" text is shown as the confirmation.
            Toast.makeText(this, json.get("result").getAsString(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // A null json means no usable reply, so a generic server error is shown; otherwise the
            // reply's "erro_desc" is shown.
            Toast.makeText(this, json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
        }
    }
}
