/*
 * Opens each listed activity with no intent and checks that its title equals the paired string
 * resource. Unlike the other screen tests it does not extend TesteCentral, so no server is
 * started.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens nothing asks more of than that they open with their titles. */
@RunWith(RobolectricTestRunner.class)
public class TelasSimplesTest {

    @Test
    public void abremComSeusTitulos() {
        // Each row pairs an activity class with its expected title string id; a screen is covered
        // by adding a row.
        Object[][] telas = {{CentralAvisosActivity.class, R.string.outras_central_avisos}, {HistoricoPagamentosActivity.class, R.string.historicoPagamento},
                {AdicionarContatoAcitivty.class, R.string.rot_adicionar_contato}};
        for (Object[] t : telas) {
            // The rows hold Object, so the class needs an unchecked cast before it is built.
            @SuppressWarnings("unchecked")
            Activity tela = Robolectric.buildActivity((Class<? extends Activity>) t[0]).setup().get();
            assertEquals(tela.getString((Integer) t[1]), tela.getTitle().toString());
        }
    }
}
