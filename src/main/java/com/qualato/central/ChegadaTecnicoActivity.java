/*
 * Shows a screen with one button and waits for either a tap or a local broadcast. The tap closes
 * the screen and opens one of two main screens, chosen by the web service version stored in the
 * USER_INFORMATION preferences. While the screen is in the foreground, an "UPDATE_MAPA_ICONE"
 * broadcast replaces it with MapaAtendimentoActivity. The receiver is registered in onResume and
 * removed in onPause, so broadcasts sent while the screen is paused or stopped are not handled
 * here.
 */
package com.qualato.central;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

public class ChegadaTecnicoActivity extends AppCompatActivity {

    /**
     * Any broadcast matching the filter, whatever its extras, opens MapaAtendimentoActivity and
     * finishes this screen, so pressing back from the map does not return here.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(ChegadaTecnicoActivity.this, MapaAtendimentoActivity.class);
            startActivity(i);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo trocarTema = new TemaAplicativo();
        trocarTema.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_chegada_tecnico);

        final Context context = this;

        Button btnTecnicoChegou = (Button) findViewById(R.id.btnTecnicoChegou);
        btnTecnicoChegou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the rest of this handler still runs and
                // starts the next screen.
                finish();
                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                // The version comes from "ws_version" in USER_INFORMATION and is null when it was
                // never stored.
                ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(sharedPreferences.getString("ws_version", null));
                // When the version check against "35000000" returns false, the older MainActivity
                // opens; otherwise NovaMainActivity opens.
                if(!validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
                    Intent i = new Intent(context, MainActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, NovaMainActivity.class);
                    startActivity(i);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register to receive message

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("UPDATE_MAPA_ICONE"));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver acts only
        // while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Unregister the BroadcastReceiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
