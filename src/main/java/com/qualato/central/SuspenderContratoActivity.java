/*
 * Asks the server for the customer's contacts when the screen opens, fills a spinner with their
 * names, and on confirm sends a suspension request for the intent's contract, naming the chosen
 * contact. Both requests read the client code, host, cnpj and user from the "USER_INFORMATION"
 * preferences. Contacts come back through setContatos or setErrorContato, and the suspension reply
 * comes back through onReturnFromPost. A failed suspension re-enables the button so the user can
 * retry.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.Model.ChatListarContatos.ChatListarContatos;
import com.qualato.central.Model.ChatListarContatos.DadosCliente;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Model.suspendercontrato.DadosSuspenderContrato;
import com.qualato.central.Model.suspendercontrato.EnvelopeSuspenderContrato;
import com.qualato.central.Model.suspendercontrato.SuspenderContratoElementoJson;
import com.qualato.central.Retrofit.EnviarChatListarContatos;
import com.qualato.central.Retrofit.EnviarSupenderContratoCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.List;

/**
 * Suspends the contract in extra "Contrato" on behalf of one of the customer's contacts; returns
 * RESULT_OK when the server accepts.
 */
public class SuspenderContratoActivity extends AppCompatActivity implements JsonResponseInterface {

    private Contrato mContrato;
    /**
     * Replaced by setContatos; its order matches the spinner adapter's, so a spinner position is
     * also an index into this list.
     */
    private List<ChatContato> mContatos = new ArrayList<>();
    private Spinner spContatos;
    private Button btnConfirmar;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspender_contrato);
        setTitle(R.string.rot_suspender_contrato);

        sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // The contract is required: its number and plan fill the summary, and suspenderContrato
        // parses its number as an int.
        mContrato = (Contrato) getIntent().getSerializableExtra(DetalheContratoActivity.EXTRA);
        ((TextView) findViewById(R.id.tvContratoSuspender)).setText(getString(R.string.contrato_resumo_tela, mContrato.getContratoNumero(), mContrato.getPlanosDescricao()));
        spContatos = findViewById(R.id.spContatosSuspender);
        btnConfirmar = findViewById(R.id.btnConfirmarSuspensao);
        btnConfirmar.setOnClickListener(view -> suspenderContrato());

        // A missing "codigo_cliente" is sent as 0.
        DadosCliente dadosCliente = new DadosCliente(sp.getInt("codigo_cliente", 0));
        new EnviarChatListarContatos(sp.getString("host_base", null), this)
                .enviarChatListarContatosCallback(new EnvelopeChatListarContatos(new ChatListarContatos(autenticacao(), dadosCliente)));
    }

    /**
     * Built again for each request, so the key from ChaveIntegracao is hashed with the current
     * day's date.
     */
    private Autenticacao autenticacao() {
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
    }

    /** Contacts from EnviarChatListarContatos; confirming is enabled only when there is a contact. */
    public void setContatos(List<ChatContato> contatos) {
        mContatos = contatos;
        List<String> nomes = new ArrayList<>();
        for (ChatContato contato : contatos) {
            nomes.add(contato.getNome());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nomes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spContatos.setAdapter(adapter);
        // With no contacts, suspenderContrato would have no list entry for the spinner position,
        // so confirming stays off.
        btnConfirmar.setEnabled(!contatos.isEmpty());
    }

    public void setErrorContato(JsonObject json) {
        // Assumes the error reply carries "erro_desc".
        Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
    }

    private void suspenderContrato() {
        // Disabled before sending so a second tap cannot start another request; only the failure
        // branch of onReturnFromPost turns it back on.
        btnConfirmar.setEnabled(false);
        ChatContato contato = mContatos.get(spContatos.getSelectedItemPosition());
        // The contract number must be all digits, or parseInt throws before anything is sent.
        DadosSuspenderContrato dados = new DadosSuspenderContrato(sp.getInt("codigo_cliente", 0), Integer.parseInt(mContrato.getContratoNumero()), contato.getId());
        new EnviarSupenderContratoCallback(sp.getString("host_base", null), this)
                .enviarSuspenderContrato(new EnvelopeSuspenderContrato(new SuspenderContratoElementoJson(autenticacao(), dados)));
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        // On success the screen closes, so the button stays disabled.
        if (sucesso) {
            Toast.makeText(this, json.get("result").getAsString(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            btnConfirmar.setEnabled(true);
            // A null json means no reply was parsed, and the no-connection text is shown instead
            // of the server's "erro_desc".
            Toast.makeText(this, json != null ? json.get("erro_desc").getAsString() : getString(R.string.semConexao), Toast.LENGTH_SHORT).show();
        }
    }
}
