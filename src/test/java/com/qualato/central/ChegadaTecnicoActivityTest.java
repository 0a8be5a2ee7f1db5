/*
 * Checks both exits of the technician-arrived screen, each of which finishes it. The button starts
 * a main screen that depends on who is logged in. A local broadcast with action UPDATE_MAPA_ICONE
 * opens the visit map instead. botao logs in, opens the screen, taps the button and returns the
 * started class name, so two logins can be compared in one test.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The technician-arrived screen the WKF notification opens. */
@RunWith(RobolectricTestRunner.class)
public class ChegadaTecnicoActivityTest extends TesteCentral {

    private String botao(String usuario, String senha) {
        entrar(usuario, senha);
        ChegadaTecnicoActivity tela = Robolectric.buildActivity(ChegadaTecnicoActivity.class).setup().get();
        tela.findViewById(R.id.btnTecnicoChegou).performClick();
        assertTrue(tela.isFinishing());
        return shadowOf(tela).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void botaoAbreAPrincipalPelaVersao() {
        assertEquals(NovaMainActivity.class.getName(), botao("maria", "1234"));
        // The two logins lead to different main screens.
        assertEquals(MainActivity.class.getName(), botao("joao", "abcd"));
    }

    @Test
    public void broadcastAbreATelaDaVisita() {
        ChegadaTecnicoActivity tela = Robolectric.buildActivity(ChegadaTecnicoActivity.class).setup().get();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("UPDATE_MAPA_ICONE"));
        // LocalBroadcastManager delivers on the main looper, so it is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapaAtendimentoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }
}
