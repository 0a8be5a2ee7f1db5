/*
 * Shows a summary of the contract passed in by the caller and, when the button is pressed, posts
 * an acceptance request built from session values in the USER_INFORMATION preferences. The request
 * goes out through EnviarAceitarContrato with this activity as its JsonResponseInterface.
 * onReturnFromPost then either closes the screen with RESULT_OK or re-enables the button and shows
 * the error.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.aceitarcontrato.AceitarContratoElementoJson;
import com.qualato.central.Model.aceitarcontrato.DadosAceitarContrato;
import com.qualato.central.Model.aceitarcontrato.EnvelopeAceitarContrato;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Retrofit.EnviarAceitarContrato;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.Formatter;

/** Acceptance of the contract in extra "Contrato"; returns RESULT_OK when the server records the acceptance. */
public class AceitarContratoActivity extends AppCompatActivity implements JsonResponseInterface {

    /**
     * Set once in onCreate from the intent extra; aceitarContrato reads its number for the
     * request.
     */
    private Contrato mContrato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aceitar_contrato);
        setTitle(R.string.rot_aceitar_contrato);

        // The caller must put a Contrato under DetalheContratoActivity.EXTRA. The summary joins
        // the number and plan text with the formatted start date on a second line.
        mContrato = (Contrato) getIntent().getSerializableExtra(DetalheContratoActivity.EXTRA);
        ((TextView) findViewById(R.id.tvContratoAceitar)).setText(getString(R.string.contrato_resumo_tela, mContrato.getContratoNumero(), mContrato.getPlanosDescricao())
                + "\n" + Formatter.convertToAppDate(mContrato.getContratosInicio()));
        findViewById(R.id.btnAceitarContrato).setOnClickListener(view -> aceitarContrato());
    }

    private void aceitarContrato() {
        // Disabled before sending so repeated taps do not post the acceptance again while the
        // request is pending; only the failure branch of onReturnFromPost turns it back on.
        findViewById(R.id.btnAceitarContrato).setEnabled(false);
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        // The contract number is held as text and parsed here, so a non-numeric number throws
        // NumberFormatException; the client code falls back to 0 when the preference is missing.
        DadosAceitarContrato dados = new DadosAceitarContrato(sp.getInt("codigo_cliente", 0), Integer.parseInt(mContrato.getContratoNumero()));
        new EnviarAceitarContrato(sp.getString("host_base", null), this)
                .enviarAceitarContrato(new EnvelopeAceitarContrato(new AceitarContratoElementoJson(autenticacao, dados)));
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        // On success the server text in "result" is shown; on failure a null json means there was
        // no reply and shows the no-connection string, otherwise "erro_desc" is shown.
        if (sucesso) {
            Toast.makeText(this, json.get("result").getAsString(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            findViewById(R.id.btnAceitarContrato).setEnabled(true);
            Toast.makeText(this, json != null ? json.get("erro_desc").getAsString() : getString(R.string.semConexao), Toast.LENGTH_SHORT).show();
        }
    }
}
