/*
 * Takes the Pix passed in and fills in the copyable code, the expiry text and the QR image, which
 * decodificarImagem decodes on the device. The copy button then puts that same code on the
 * clipboard.
 */
package com.qualato.central;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Model.gerarpix.Pix;

/**
 * Shows the Pix generated for a debt (extra "Extra"): QR image, expiry and the code to copy.
 */
public class PagamentoPixActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento_pix);
        setTitle(R.string.pix_titulo);

        // Precondition: the launching intent holds a Pix under "Extra"; the next lines use it with
        // no null branch.
        final Pix pix = (Pix) getIntent().getSerializableExtra("Extra");

        ((TextView) findViewById(R.id.txtCodigoPix)).setText(pix.getQrcode());
        ((TextView) findViewById(R.id.txtExpiracaoPix)).setText(getString(R.string.pix_expiracao, pix.getExpiracao()));
        ((ImageView) findViewById(R.id.imgQrcodePix)).setImageBitmap(decodificarImagem(pix.getQrcodeImagem()));

        // Copies the text code, not the image, under the clip label "Pix".
        findViewById(R.id.btnCopiarPix).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Pix", pix.getQrcode()));
            Toast.makeText(this, R.string.dadosCopiados, Toast.LENGTH_SHORT).show();
        });
    }

    /** Base64 image, with or without a "data:...;base64," prefix; null when it does not decode. */
    private Bitmap decodificarImagem(String imagem) {
        // A null bitmap makes setImageBitmap leave the QR view empty.
        if (imagem == null) {
            return null;
        }
        try {
            // indexOf gives -1 when there is no comma, so substring(0) keeps the whole string; for
            // a "data:image/png;base64,..." value only the part after the comma is decoded.
            byte[] bytes = Base64.decode(imagem.substring(imagem.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
