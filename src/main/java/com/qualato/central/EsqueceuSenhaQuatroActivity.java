/*
 * Runs the last two server calls of the password reset, which share one callback. onCreate sends
 * the SMS code and the request id for validation at once. That reply sets codigoValidado and
 * enables the reset button, or closes the screen on failure. redefinirSenha, started by the
 * button, sends the new password with the same id and code. Its reply sends the user to a fresh
 * login task.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Model.AlterarSenha.AlterarSenha;
import com.qualato.central.Model.AlterarSenha.DadosAlterarSenha;
import com.qualato.central.Model.AlterarSenha.EnvelopeAlterarSenha;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.validarcodigosenha.DadosValidarCodigoSenha;
import com.qualato.central.Model.validarcodigosenha.EnvelopeValidarCodigoSenha;
import com.qualato.central.Model.validarcodigosenha.ValidarCodigoSenhaElementoJson;
import com.qualato.central.Retrofit.EnviarRedefinirSenha;
import com.qualato.central.Retrofit.EnviarValidarCodigoSenha;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

/**
 * Last step of the password reset: validates the SMS code (extra "codigoRecebidoSMS"), then sends
 * the new password typed twice and returns to LoginActivity. The request id is extra "retornoIdAux".
 */
public class EsqueceuSenhaQuatroActivity extends AppCompatActivity implements JsonResponseInterface {

    private EditText edtNovaSenha, edtConfirmarSenha;
    private View btnRedefinirSenha;
    private String codigoRecebidoSMS, retornoIdAux;
    /**
     * Tells onReturnFromPost which request a reply answers; it stays false until the first
     * successful reply.
     */
    private boolean codigoValidado = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueceu_senha_quatro);
        setTitle(R.string.outras_redefinir_senha);
        edtNovaSenha = findViewById(R.id.edtNovaSenha);
        edtConfirmarSenha = findViewById(R.id.edtConfirmarSenha);
        btnRedefinirSenha = findViewById(R.id.btnRedefinirSenha);
        btnRedefinirSenha.setOnClickListener(v -> redefinirSenha());
        // Both extras are read once here and go into both the validation request and the reset
        // request.
        codigoRecebidoSMS = getIntent().getStringExtra("codigoRecebidoSMS");
        retornoIdAux = getIntent().getStringExtra("retornoIdAux");

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        new EnviarValidarCodigoSenha(preferences.getString("host_base", null), this).enviarValidarCodigoSenha(new EnvelopeValidarCodigoSenha(
                new ValidarCodigoSenhaElementoJson(autenticacao(preferences), new DadosValidarCodigoSenha(retornoIdAux, codigoRecebidoSMS))));
    }

    /**
     * Builds the authentication block that both requests carry: a key derived from the stored cnpj
     * plus the stored user.
     */
    private Autenticacao autenticacao(SharedPreferences preferences) {
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
    }

    private void redefinirSenha() {
        String senha = edtNovaSenha.getText().toString();
        // Only emptiness is checked; the confirmation must match exactly, spaces included.
        if (senha.isEmpty()) {
            edtNovaSenha.setError(getString(R.string.outras_campo_obrigatorio));
            return;
        }
        if (!senha.equals(edtConfirmarSenha.getText().toString())) {
            edtConfirmarSenha.setError(getString(R.string.outras_senhas_diferentes));
            return;
        }
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // The reset reuses retornoIdAux and the SMS code together with the new password.
        new EnviarRedefinirSenha(this, preferences.getString("host_base", null), this).enviarCallback(new EnvelopeAlterarSenha(
                new AlterarSenha(autenticacao(preferences), new DadosAlterarSenha(retornoIdAux, codigoRecebidoSMS, senha))));
    }

    /** The first reply answers the code validation; later ones answer the password change. */
    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        if (!sucesso) {
            Toast.makeText(this, json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            // A failed validation closes the screen; a failed reset leaves it open so the user can
            // try again.
            if (!codigoValidado)
                finish();
        } else if (!codigoValidado) {
            codigoValidado = true;
            btnRedefinirSenha.setEnabled(true);
        } else {
            Toast.makeText(this, json.get("result").getAsString(), Toast.LENGTH_SHORT).show();
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so pressing back from login
            // does not return to the reset steps.
            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
}
