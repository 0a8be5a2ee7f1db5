/*
 * Checks that tapping the provider button with the field empty only shows the digite_provedor
 * toast: the test server records no request and no screen is started.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelecionarProvedorActivityTest extends TesteCentral {

    @Test
    public void provedorVazioAvisaENaoEnviaNada() {
        Activity tela = Robolectric.buildActivity(SelecionarProvedorActivity.class).setup().get();
        tela.findViewById(R.id.btnProvedor).performClick();
        // Runs anything posted to the main looper before the toast and the started screens are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(tela.getString(R.string.digite_provedor), ShadowToast.getTextOfLatestToast());
        assertTrue(servidor.requisicoes().isEmpty());
        assertNull(shadowOf(tela).getNextStartedActivity());
    }
}
