/*
 * Fetches the customer's authentication sessions once in onCreate and shows a two-line summary for
 * each session. The reply's result array is kept in mSessoes. A tap reads the session at the same
 * position and copies each of its fields into the detail screen's extras. The CHAVES and EXTRAS
 * tables pair reply keys with extra names by index.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.extratoautenticacao.DadosExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.ExtratoAutenticacaoElementoJson;
import com.qualato.central.Retrofit.EnviarExtratoAutenticacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.Objects;

/**
 * Lists the customer's authentication sessions; a tap opens DetalheExtratoAutenticacaoActivity.
 * Reply rows: {Usuario, InicioData, FinalData ("yyyy-MM-dd HH:mm:ss"), Duracao, Enviados, Recebidos, Local, Origem, Estacao, Ip}.
 */
public class ExtratoAutenticacaoActivity extends AppCompatActivity implements JsonResponseInterface {

    /**
     * Paired with EXTRAS by index: CHAVES[i] is read from the session and stored under EXTRAS[i],
     * so both arrays must keep the same length and order.
     */
    private static final String[] CHAVES = {"Usuario", "InicioData", "FinalData", "Duracao", "Enviados", "Recebidos", "Local", "Origem", "Estacao", "Ip"};
    private static final String[] EXTRAS = {"usuario", "inicioData", "finalData", "duracao", "enviados", "recebidos", "local", "origem", "estacao", "ip"};

    /**
     * Row i of the adapter comes from element i of this array, because the reply loop adds rows in
     * array order.
     */
    private JsonArray mSessoes = new JsonArray();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extrato_autenticacao);
        setTitle(R.string.extratoAutenticacoes);

        ListView lvExtrato = findViewById(R.id.lvExtratoAutenticacao);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvExtrato.setAdapter(mAdapter);
        lvExtrato.setOnItemClickListener((parent, view, position, id) -> {
            JsonObject sessao = mSessoes.get(position).getAsJsonObject();
            Intent intent = new Intent(this, DetalheExtratoAutenticacaoActivity.class);
            for (int i = 0; i < CHAVES.length; i++)
                intent.putExtra(EXTRAS[i], texto(sessao, CHAVES[i]));
            startActivity(intent);
        });

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
        new EnviarExtratoAutenticacao(preferences.getString("host_base", null), this).enviarExtratoAutenticacao(new EnvelopeExtratoAutenticacao(
                new ExtratoAutenticacaoElementoJson(autenticacao, new DadosExtratoAutenticacao(preferences.getInt("codigo_cliente", 0)))));
    }

    /**
     * Returns null for a missing key or a JSON null instead of throwing; a numeric value comes
     * back in its string form.
     */
    private static String texto(JsonObject objeto, String chave) {
        JsonElement valor = objeto.get(chave);
        return valor == null || valor.isJsonNull() ? null : valor.getAsString();
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        if (!sucesso) {
            Toast.makeText(this, json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            return;
        }
        mSessoes = json.getAsJsonArray("result");
        for (JsonElement e : mSessoes) {
            JsonObject sessao = e.getAsJsonObject();
            // The first line holds InicioData and Duracao, the second Usuario and Ip. Only the
            // start date falls back to ""; String.format prints any other missing field as "null".
            mAdapter.add(String.format("%s  %s\n%s  %s", Objects.toString(texto(sessao, "InicioData"), ""), texto(sessao, "Duracao"), texto(sessao, "Usuario"), texto(sessao, "Ip")));
        }
    }
}
