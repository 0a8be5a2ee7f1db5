/*
 * Loads the logged-in customer's pending debts from the server and lists them, one text row per
 * debt. The request is built from the USER_INFORMATION preferences (a key derived from cnpj, the
 * user and the customer code) and is sent again on every onResume. The reply arrives
 * asynchronously in onReturnFromPost, which rebuilds two parallel lists: mDebitos for the objects
 * and mLinhas for the text the adapter shows. The item click reads mDebitos at the row's position,
 * so the two lists must stay aligned by index.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.BuscarDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.DadosBuscarDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Retrofit.EnviarBuscarDebitosPendentes;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.Formatter;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The customer's pending debts (due date and value); a tap opens the debt's detail.
 */
public class DebitosPendentesActivity extends AppCompatActivity implements JsonResponseInterface {

    /**
     * Parallel to mLinhas: entry i is the debt whose text is row i, so onReturnFromPost clears and
     * fills both lists together.
     */
    private List<DebitosPendentes> mDebitos = new ArrayList<>();
    private List<String> mLinhas = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debitos_pendentes);
        setTitle(R.string.debitosPendentes);

        ListView lista = findViewById(R.id.lvDebitosPendentes);
        // The adapter wraps mLinhas itself, so later edits to that list appear only after
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLinhas);
        lista.setAdapter(mAdapter);
        lista.setOnItemClickListener((parent, view, position, id) -> {
            DebitosPendentes debito = mDebitos.get(position);
            Intent intent = new Intent(this, DetalheDebitosPendentesDoisActivity.class);
            intent.putExtra("DebitoPendenteExtra", debito);
            // The installments and document items travel as separate extras and are cast to
            // Serializable for putExtra; if the returned lists were not serializable, the cast
            // would throw.
            intent.putExtra("ParcelasDisponiveisExtra", (Serializable) debito.getParcelasDisponiveis());
            intent.putExtra("ItemDocumentoExtra", (Serializable) debito.getItensDocumento());
            startActivity(intent);
        });
    }

    /** Reloads on every return, since the detail screen may have paid or sent a notice. */
    @Override
    protected void onResume() {
        super.onResume();
        buscarDebitosPendentes();
    }

    public void buscarDebitosPendentes() {
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String chave = new ChaveIntegracao().criarChaveIntegracao(settings.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chave, settings.getString("usuario", null));
        DadosBuscarDebitosPendentes dados = new DadosBuscarDebitosPendentes(settings.getInt("codigo_cliente", 0));

        // A dialog that is still showing is reused, so a resume while a request is pending does
        // not stack a second one.
        if (dialog == null || !dialog.isShowing()) {
            dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.debitos_carregando), false, false);
        }
        new EnviarBuscarDebitosPendentes(settings.getString("host_base", null), this)
                .enviarBuscarDebitosPendentes(new EnvelopeBuscarDebitosPendentes(new BuscarDebitosPendentes(autenticacao, dados)));
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        // Dismissed first, so the dialog closes on both success and failure.
        dialog.dismiss();
        if (!sucesso) {
            // Shows the server's erro_desc when a body came back, otherwise the generic
            // server-error text.
            Toast.makeText(this, json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
            return;
        }
        List<DebitosPendentes> debitos = new Gson().fromJson(json.get("result"), new TypeToken<List<DebitosPendentes>>() {}.getType());
        // Brazilian real format; for example, 1234.5 is shown as R$ 1.234,50.
        NumberFormat formatoValor = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        mDebitos.clear();
        mLinhas.clear();
        for (DebitosPendentes debito : debitos) {
            mDebitos.add(debito);
            mLinhas.add(getString(R.string.debitos_linha, Formatter.convertToAppDate(debito.getVencimento()), formatoValor.format(debito.getValor())));
        }
        mAdapter.notifyDataSetChanged();
        // The empty-state text is visible only when the reply held no debts.
        findViewById(R.id.txtSemDebitos).setVisibility(mDebitos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
