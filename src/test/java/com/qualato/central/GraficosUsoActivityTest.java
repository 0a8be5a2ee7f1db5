/*
 * Robolectric tests for the usage screen. One test opens it from the main menu through the tile
 * code "6" and waits for the server's rows to fill the list. The other opens it for a client the
 * logged-in user does not own, and then again with the server answering an HTTP error, and checks
 * the toast each time.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Usage: the rows from the server; a refused request shows the server's text. */
@RunWith(RobolectricTestRunner.class)
public class GraficosUsoActivityTest extends TesteCentral {

    @Test
    public void usoVemDoServidor() {
        GraficosUsoActivity tela = ContratosTest.abrirPeloMenu(this, "6");
        ListView lv = tela.findViewById(R.id.lvGraficosUso);
        // The list fills asynchronously, so the test polls until all three rows exist before
        // reading them.
        esperar(() -> lv.getCount() == 3);
        assertEquals("2025-02\nDownload: 120.4 GB Upload: 18.2 GB", lv.getItemAtPosition(0));
        assertEquals("2025-04\nDownload: 98.7 GB Upload: 15.1 GB", lv.getItemAtPosition(2));
    }

    @Test
    public void recusaMostraOTextoDoServidorEErroHttpOErroNoServidor() {
        entrar("maria", "1234");
        // Writing client code 1002 after maria's login makes the request name a client that the
        // server refuses with the text asserted below.
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putInt("codigo_cliente", 1002).commit();
        GraficosUsoActivity tela = Robolectric.buildActivity(GraficosUsoActivity.class).setup().get();
        esperar(() -> "Cliente não pertence ao usuário".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) tela.findViewById(R.id.lvGraficosUso)).getCount());

        // Only the second screen meets the HTTP error; the first screen is used just to read the
        // string resource.
        servidorRespondeComErroHttp();
        Robolectric.buildActivity(GraficosUsoActivity.class).setup();
        esperar(() -> tela.getString(R.string.erro_servidor).equals(ShadowToast.getTextOfLatestToast()));
    }
}
