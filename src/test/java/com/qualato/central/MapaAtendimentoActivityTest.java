/*
 * Robolectric test of the visit map screen reached from a visit push. A push for visit 501 is
 * received through the FireMessageTest helpers. The screen is built from the intent saved in that
 * notification's content intent, and its technician, travel time, distance and arrival texts are
 * checked. A second push for the same visit then changes the arrival text while the screen is
 * open, showing that the screen follows later pushes.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The visit screen, opened from the WKF notification: shows the stored visit and follows the next push. */
@RunWith(RobolectricTestRunner.class)
public class MapaAtendimentoActivityTest extends TesteCentral {

    private static String texto(MapaAtendimentoActivity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraAVisitaGuardadaEAtualizaNoBroadcast() {
        entrar("maria", "1234");
        FireMessageTest.receber(FireMessageTest.visita("501", true, false));
        // The push is handled asynchronously, so the test waits until the stored maps data holds
        // TEMPO_TRAJETO before building the screen.
        esperar(() -> FireMessageTest.maps(app).contains("TEMPO_TRAJETO"));
        MapaAtendimentoActivity tela = Robolectric.buildActivity(MapaAtendimentoActivity.class,
                shadowOf(FireMessageTest.notificacao(app, 501).contentIntent).getSavedIntent()).setup().get();

        assertEquals(tela.getString(R.string.outras_tecnico, "Carlos"), texto(tela, R.id.txtTecnicoMapa));
        assertEquals(tela.getString(R.string.outras_tempo_trajeto, "2 min"), texto(tela, R.id.txtTempoTrajetoMapa));
        assertEquals(tela.getString(R.string.outras_distancia_trajeto, "1.1 km"), texto(tela, R.id.txtDistanciaTrajetoMapa));
        assertEquals(tela.getString(R.string.tecnico_a_caminho), texto(tela, R.id.txtChegadaMapa));

        // This push differs from the first only in its last flag, and it must turn the arrival
        // text into the arrived message.
        FireMessageTest.receber(FireMessageTest.visita("501", true, true));
        esperar(() -> texto(tela, R.id.txtChegadaMapa).equals(tela.getString(R.string.outras_tecnico_chegou)));
    }
}
