/*
 * Shows a settings list filled by ConfiguracoesAdapter under the app theme, with an Up button in
 * the action bar. init looks up several image, text and button views and keeps them in public
 * fields that other classes can reach through the activity. Leaving the screen with Back or Up
 * increments a "vezes_entrou" counter in the USER_INFORMATION_DIGITAL preferences.
 */
package com.qualato.central;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Adapter.ConfiguracoesAdapter;
import com.qualato.central.Util.TemaAplicativo;

public class ConfiguracoesActivity extends AppCompatActivity {

    private ListView lvConfig;
    /**
     * These public view fields are null until init runs during onCreate.
     */
    public ImageView imgEsperandoDigitalAdapter;
    public ImageView imgEsperandoErroDigitalAdapter;
    public ImageView imgEsperandoDigitalSucessoAdapter;
    public TextView txtInformandoVinculoDigitalAdapter;
    public Button btnCancelarAguardarDigital;
    private ConfiguracoesAdapter adapter;
    private String tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo trocarTema = new TemaAplicativo();
        // The theme is applied before setContentView so that the layout is inflated with it.
        trocarTema.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_configuracoes);
        setupActionBar();
        init();
    }

    private void init() {
        imgEsperandoDigitalAdapter = (ImageView) findViewById(R.id.imgEsperandoDigitalMain);
        imgEsperandoErroDigitalAdapter = (ImageView) findViewById(R.id.imgEsperandoErroDigitalMain);
        imgEsperandoDigitalSucessoAdapter = (ImageView) findViewById(R.id.imgEsperandoDigitalSucessoMain);
        txtInformandoVinculoDigitalAdapter = (TextView) findViewById(R.id.txtInformandoVinculoDigitalMain);
        btnCancelarAguardarDigital = (Button) findViewById(R.id.btnCancelarAguardarDigital);
        lvConfig = (ListView) findViewById(R.id.lvConfig);
        // The adapter is given the number 2 and this activity as its context.
        adapter = new ConfiguracoesAdapter(2, this);
        lvConfig.setAdapter(adapter);
    }

    /**
     * Set up the {@link ActionBar}.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences sharedPreferencesDigital = getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        // The counter starts at 0 when it was never saved. For example, a stored 3 becomes 4.
        // apply() writes the new value in the background.
        int vezesEntrou = sharedPreferencesDigital.getInt("vezes_entrou", 0);
        vezesEntrou++;

        SharedPreferences.Editor editor = getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE).edit();
        editor.putInt("vezes_entrou", vezesEntrou);
        editor.apply();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it increments the counter exactly as the Back button
        // does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
