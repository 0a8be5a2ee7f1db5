/*
 * Builds the main tile grid from the comma-separated permission codes stored at login. When the
 * device has enrolled fingerprints but no login is linked to them, it shows the link views and
 * starts FingerprintSalvarHandler with the session's user and password and those views. The cancel
 * button hides the views again through mostrarVinculoDigital. The options menu maps three items to
 * their screens, and onResume calls checkIcon on the shared Main instance.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualato.central.Adapter.MainAdapter;
import com.qualato.central.Sensor.FingerprintSalvarHandler;
import com.qualato.central.ViewHolders.Main;

/**
 * Main menu: one tile per permission code of the session. Offers to link the enrolled fingerprint
 * to this login when none is linked yet. Its options menu opens settings, the social links and the web chat.
 */
public class MainActivity extends BaseActivity {

    public ImageView imgEsperandoDigitalMain, imgEsperandoErroDigitalMain, imgEsperandoDigitalSucessoMain;
    public TextView txtInformandoVinculoDigitalMain;
    public Button btnCancelarAguardarDigital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Main is a shared instance: its view becomes the content, and its note fields are pointed
        // at this activity's views.
        Main main = Main.getInstance();
        setContentView(main.getView(this));
        main.frameNotes = findViewById(R.id.frameNotes);
        main.txtNotes = findViewById(R.id.txtNotes);

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        ((GridView) findViewById(R.id.gridMain)).setAdapter(new MainAdapter(preferences.getString("permissoes", "").split(","), this));

        imgEsperandoDigitalMain = findViewById(R.id.imgEsperandoDigitalMain);
        imgEsperandoErroDigitalMain = findViewById(R.id.imgEsperandoErroDigitalMain);
        imgEsperandoDigitalSucessoMain = findViewById(R.id.imgEsperandoDigitalSucessoMain);
        txtInformandoVinculoDigitalMain = findViewById(R.id.txtInformandoVinculoDigitalMain);
        btnCancelarAguardarDigital = findViewById(R.id.btnCancelarAguardarDigital);
        btnCancelarAguardarDigital.setOnClickListener(v -> mostrarVinculoDigital(View.GONE));

        FingerprintManager manager = getSystemService(FingerprintManager.class);
        String usuarioDigital = getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE).getString("usuario_digital", null);
        // The link is offered only with an enrolled fingerprint and no linked user, so it stops
        // appearing once a user is stored.
        if (manager != null && manager.hasEnrolledFingerprints() && (usuarioDigital == null || usuarioDigital.isEmpty())) {
            mostrarVinculoDigital(View.VISIBLE);
            new FingerprintSalvarHandler(this, this, preferences.getString("usuario", null), preferences.getString("senha", null),
                    imgEsperandoDigitalMain, imgEsperandoErroDigitalMain, txtInformandoVinculoDigitalMain,
                    imgEsperandoDigitalSucessoMain, btnCancelarAguardarDigital).startAuth(manager, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Main.getInstance().checkIcon();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Maps the three known item ids to screens; any other id falls through to the superclass.
        Class<?> tela = id == R.id.menuConfiguracoes ? ConfiguracoesActivity.class
                : id == R.id.menuRedesSociais ? ContatoNetfarActivity.class
                : id == R.id.menuChatSite ? ChatClienteActivity.class : null;
        if (tela == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, tela));
        return true;
    }

    /** Shows or hides the fingerprint-link views (the button closes them: "CANCELAR", or "CONTINUAR" once linked). */
    private void mostrarVinculoDigital(int visibilidade) {
        txtInformandoVinculoDigitalMain.setVisibility(visibilidade);
        btnCancelarAguardarDigital.setVisibility(visibilidade);
        imgEsperandoDigitalMain.setVisibility(visibilidade);
        // Hiding also clears the error and success images, which showing leaves as they were.
        if (visibilidade == View.GONE) {
            imgEsperandoErroDigitalMain.setVisibility(View.GONE);
            imgEsperandoDigitalSucessoMain.setVisibility(View.GONE);
        }
    }
}
