/*
 * Requests the customer's usage figures once in onCreate and appends one formatted row per period
 * when the reply arrives. The request carries the key, user and customer code from
 * USER_INFORMATION. onReturnFromPost either shows the error in a toast or adds each result entry
 * to the adapter, which owns the row list.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.graficosuso.DadosGraficosUso;
import com.qualato.central.Model.graficosuso.EnvelopeGraficosUso;
import com.qualato.central.Model.graficosuso.GraficosUsoElementoJson;
import com.qualato.central.Retrofit.EnviarGraficosUso;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

/** Shows the customer's usage as rows of period, download and upload (reply rows {Periodo, Download, Upload}). */
public class GraficosUsoActivity extends AppCompatActivity implements JsonResponseInterface {

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graficos_uso);
        setTitle(R.string.graficosUso);

        // The adapter keeps its own list, so add() both stores and displays each row.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lvGraficosUso)).setAdapter(mAdapter);

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
        new EnviarGraficosUso(preferences.getString("host_base", null), this).enviarGraficosUso(new EnvelopeGraficosUso(
                new GraficosUsoElementoJson(autenticacao, new DadosGraficosUso(preferences.getInt("codigo_cliente", 0)))));
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        if (!sucesso) {
            // Shows the server's erro_desc when a body came back, otherwise the generic
            // server-error text.
            Toast.makeText(this, json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            return;
        }
        for (JsonElement e : json.getAsJsonArray("result")) {
            JsonObject uso = e.getAsJsonObject();
            // Fills the outras_linha_uso template with Periodo, Download and Upload in that order;
            // each value is read as a string, so numbers show as the server sent them.
            mAdapter.add(getString(R.string.outras_linha_uso, uso.get("Periodo").getAsString(), uso.get("Download").getAsString(), uso.get("Upload").getAsString()));
        }
    }
}
