/*
 * Presents the current technician visit and offers static helpers for ending it and for querying
 * trip data. onCreate binds the four text views. onResume registers the local receiver and then
 * calls atualizar, and onPause unregisters it, so broadcast refreshes arrive only while the screen
 * is in the foreground. atualizar reads the visit JSON through lerVisita and reads the trip keys
 * directly from the same MAPS_INFORMATION preferences. encerraAtendimento, getDirectionsMatrixURL
 * and downloadJson need only a Context or a URL and do not touch the screen.
 */
package com.qualato.central;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.qualato.central.Model.NotificacaoWorkforce;
import com.qualato.central.Util.NotificationUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the technician visit stored by FireMessage in MAPS_INFORMATION (technician, trip time and
 * distance, arrival) and refreshes on the local broadcast "UPDATE_MAPA_ICONE". The map itself is
 * not drawn.
 */
public class MapaAtendimentoActivity extends AppCompatActivity {

    private TextView txtTecnicoMapa, txtTempoTrajetoMapa, txtDistanciaTrajetoMapa, txtChegadaMapa;

    private BroadcastReceiver mAtualizarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Everything is read again from preferences rather than from the intent's extras, so
            // the broadcast only needs to carry the action.
            atualizar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_atendimento);
        setTitle(R.string.tecnico_a_caminho);
        txtTecnicoMapa = findViewById(R.id.txtTecnicoMapa);
        txtTempoTrajetoMapa = findViewById(R.id.txtTempoTrajetoMapa);
        txtDistanciaTrajetoMapa = findViewById(R.id.txtDistanciaTrajetoMapa);
        txtChegadaMapa = findViewById(R.id.txtChegadaMapa);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mAtualizarReceiver, new IntentFilter("UPDATE_MAPA_ICONE"));
        // Broadcasts sent while the screen is paused are missed, so this read picks up any values
        // stored in the meantime.
        atualizar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAtualizarReceiver);
    }

    private void atualizar() {
        // Missing keys fall back to empty text and false, so with nothing stored the screen shows
        // blank fields and the on-the-way text.
        SharedPreferences maps = getSharedPreferences("MAPS_INFORMATION", MODE_PRIVATE);
        NotificacaoWorkforce visita = lerVisita(this);
        // lerVisita gives null when no visit JSON is stored, which leaves the technician name
        // empty.
        txtTecnicoMapa.setText(getString(R.string.outras_tecnico, visita != null ? visita.getAttendantName() : ""));
        txtTempoTrajetoMapa.setText(getString(R.string.outras_tempo_trajeto, maps.getString("TEMPO_TRAJETO", "")));
        txtDistanciaTrajetoMapa.setText(getString(R.string.outras_distancia_trajeto, maps.getString("DISTANCIA_TRAJETO", "")));
        txtChegadaMapa.setText(maps.getBoolean("TECNICO_CHEGOU", false) ? R.string.outras_tecnico_chegou : R.string.tecnico_a_caminho);
    }

    private static NotificacaoWorkforce lerVisita(Context context) {
        // An absent key gives null; a stored value that is not valid JSON for NotificacaoWorkforce
        // makes Gson throw JsonSyntaxException.
        String json = context.getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).getString("NOTIFICACAO_WKF_DADOS", null);
        return json == null ? null : new Gson().fromJson(json, NotificacaoWorkforce.class);
    }

    /** Ends the visit: clears the visit keys FireMessage wrote in MAPS_INFORMATION and cancels its notification. */
    public static void encerraAtendimento(Integer id, Context context) {
        // All seven keys are removed through one editor, so apply updates them together in memory
        // and writes to disk in the background.
        context.getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit()
                .remove("ID_ATENDIMENTO").remove("NOTIFICACAO_WKF_DADOS").remove("SHOW_ATENDIMENTO").remove("TECNICO_CHEGOU")
                .remove("ATENDIMENTO_SEM_CONEXAO").remove("TEMPO_TRAJETO").remove("DISTANCIA_TRAJETO").apply();
        NotificationUtil.cancel(context, id);
    }

    /**
     * Distance-matrix address (URLPREFS "urlDistanceMatrix", Google's by default) with the stored
     * technician position as origins and the customer position as destinations.
     */
    public static String getDirectionsMatrixURL(Context context) {
        String base = context.getSharedPreferences("URLPREFS", Context.MODE_PRIVATE)
                .getString("urlDistanceMatrix", "https://maps.googleapis.com/maps/api/distancematrix/json");
        // Precondition: a visit must be stored under NOTIFICACAO_WKF_DADOS, because its technician
        // and customer coordinates form the query.
        NotificacaoWorkforce visita = lerVisita(context);
        // Query values are URL-encoded and any query already in base is kept; for example,
        // latitude -23.5 and longitude -46.6 give origins=-23.5%2C-46.6.
        return Uri.parse(base).buildUpon()
                .appendQueryParameter("origins", visita.getAttendantLatitude() + "," + visita.getAttendantLongitude())
                .appendQueryParameter("destinations", visita.getCustomerLatitude() + "," + visita.getCustomerLongitude())
                .build().toString();
    }

    /** GET of url; returns the body. */
    public static String downloadJson(String url) throws IOException {
        // This is a blocking call using the default GET, so it must run off the main thread, where
        // Android throws NetworkOnMainThreadException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // For an error status getInputStream throws an IOException, so the caller gets the
        // exception instead of the error body.
        try (BufferedReader leitor = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            StringBuilder corpo = new StringBuilder();
            String linha;
            // readLine strips line endings and each line gets a newline back, so a body of a,
            // CRLF, b comes out as a, LF, b, LF.
            while ((linha = leitor.readLine()) != null)
                corpo.append(linha).append('\n');
            return corpo.toString();
        } finally {
            // Runs after the reader has been closed, and also when opening or reading the stream
            // fails.
            connection.disconnect();
        }
    }
}
