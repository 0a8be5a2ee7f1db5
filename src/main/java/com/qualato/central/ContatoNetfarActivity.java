/*
 * Contact screen whose tappable views each open a fixed web address. The addresses are a messaging
 * link, an agreements page, two social pages and a site. setEvents binds six views, and each one
 * calls redirectUrl, which hands the address to whichever installed app handles ACTION_VIEW. The
 * toolbar from the layout becomes the action bar, and Up behaves like Back.
 */
package com.qualato.central;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ContatoNetfarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato_netfar);

        setupActionBar();
        setEvents();
    }

    private void setEvents() {
        findViewById(R.id.btn_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectUrl("https://wa.me/550000000000");
            }
        });

        // The front and back card images both lead to the same agreements address.
        findViewById(R.id.ic_netfar_cartao_frente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectUrl("http://provedor.example/convenios");
            }
        });
        findViewById(R.id.ic_netfar_cartao_verso).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectUrl("http://provedor.example/convenios");
            }
        });

        findViewById(R.id.linkFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectUrl("https://www.facebook.com/provedorexemplo");
            }
        });

        findViewById(R.id.linkInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectUrl("https://www.instagram.com/provedorexemplo");
            }
        });

        findViewById(R.id.linkSite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectUrl("https://www.provedor.example/");
            }
        });
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // setSupportActionBar must run before getSupportActionBar so that the Up and home flags
        // below apply to this toolbar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void redirectUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The string is parsed into a Uri, and the system picks the handling app by its scheme,
        // here http or https.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true marks Up as handled after the back navigation.
        return true;
    }
}
