/*
 * Collects a ticket type and subject, validates both, and posts a new chat ticket request built
 * from the stored credentials and client code. EnviarSolicitarNovoAtendimento reports back through
 * onReturnFromPost. On success this screen opens BeforeChatActivity and finishes itself, so Back
 * from the chat wait skips the form.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.SolicitarNovoAtendimento.DadosSolicitarNovoAtendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.SolicitarNovoAtendimento;
import com.qualato.central.Retrofit.EnviarSolicitarNovoAtendimento;
import com.qualato.central.Util.ChaveIntegracao;

/** Opens a new ticket (type and subject) and goes on to wait for the attendant. */
public class SolicitarAtendimentoActivity extends AppCompatActivity {

    private EditText edtTipo, edtAssunto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitar_atendimento);
        setTitle(R.string.solicitarAtendimento);

        edtTipo = findViewById(R.id.edtTipoAtendimento);
        edtAssunto = findViewById(R.id.edtAssuntoAtendimento);
        findViewById(R.id.btnSolicitarAtendimento).setOnClickListener(view -> solicitarAtendimento());
    }

    private void solicitarAtendimento() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is refused
        // below.
        String tipo = edtTipo.getText().toString().trim();
        String assunto = edtAssunto.getText().toString().trim();
        if (tipo.isEmpty()) {
            edtTipo.setError(getString(R.string.outras_campo_obrigatorio));
            return;
        }
        // The type is checked first and the method returns at the first empty field, so with both
        // fields empty only edtTipo shows the error.
        if (assunto.isEmpty()) {
            edtAssunto.setError(getString(R.string.outras_campo_obrigatorio));
            return;
        }
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        // codigo_cliente defaults to 0 when absent, and the request is still sent with that value.
        DadosSolicitarNovoAtendimento dados = new DadosSolicitarNovoAtendimento(sp.getInt("codigo_cliente", 0), tipo, assunto);
        new EnviarSolicitarNovoAtendimento(sp.getString("host_base", null), this)
                .enviarSolicitarNovoAtendimentoCallback(new EnvelopeSolicitarNovoAtendimento(new SolicitarNovoAtendimento(autenticacao, dados)));
    }

    /** Called by EnviarSolicitarNovoAtendimento, which has already made the new ticket the current one. */
    public void onReturnFromPost(boolean sucesso, String erro) {
        if (sucesso) {
            startActivity(new Intent(this, BeforeChatActivity.class));
            finish();
        } else {
            // The erro text comes from the sender as is and is shown with no fallback text.
            Toast.makeText(this, erro, Toast.LENGTH_SHORT).show();
        }
    }
}
