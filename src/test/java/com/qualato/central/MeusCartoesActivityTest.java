/*
 * Robolectric tests for the card list. The list opens with three cards from the fake server, and a
 * tap starts the detail screen. In the detail, "make main" changes which card the server marks as
 * principal. The list is then refreshed by invoking the SwipeRefreshLayout listener through
 * reflection, and the rows show the new principal. The other test covers the server's refusals, an
 * inactive card and an unknown user, whose texts appear as toasts.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** My cards: the list, pull to refresh, the card detail with "make main". */
@RunWith(RobolectricTestRunner.class)
public class MeusCartoesActivityTest extends TesteCentral {

    /**
     * Set by abrirLista and read by linha and detalhe, so abrirLista must run before them; each
     * call replaces it with the new screen's list.
     */
    private ListView lista;

    private Activity abrirLista() {
        Activity tela = Robolectric.buildActivity(MeusCartoesActivity.class).setup().get();
        lista = tela.findViewById(R.id.lvCartoes);
        return tela;
    }

    private String linha(int i) {
        return (String) lista.getAdapter().getItem(i);
    }

    /** Taps a card and opens the detail screen the tap starts. */
    private Activity detalhe(Activity tela, int i) {
        // The list fills asynchronously, so the click waits until all three cards are loaded.
        esperar(() -> lista.getAdapter().getCount() == 3);
        shadowOf(lista).performItemClick(i);
        Intent intent = shadowOf(tela).getNextStartedActivity();
        // The tap must start the detail screen, which is then built from that same intent.
        assertEquals(AdicionarCartaoDetalheActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdicionarCartaoDetalheActivity.class, intent).setup().get();
    }

    @Test
    public void listaDetalheTornaPrincipalEAtualizaAoPuxar() throws Exception {
        entrar("maria", "1234");
        Activity tela = abrirLista();
        Activity detalhe = detalhe(tela, 1);
        // Row 0 is the principal card and row 1 is not; the detail opened for row 1 shows the 4444
        // card.
        assertEquals("**** **** **** 1111  V\nMARIA A SILVA  08/2031  Principal", linha(0));
        assertFalse(linha(1).contains("Principal"));
        assertTrue(((TextView) detalhe.findViewById(R.id.tvCartaoDetalhe)).getText().toString().startsWith("Número: **** **** **** 4444\nBandeira: M"));
        detalhe.findViewById(R.id.btnTornarPrincipal).performClick();
        // A successful change finishes the detail, after which the server's data marks card 1 as
        // principal and card 0 as not.
        esperar(detalhe::isFinishing);
        assertEquals("Cartão principal alterado", ShadowToast.getTextOfLatestToast());
        JsonArray cartoes = servidor.cliente("maria").getAsJsonArray("cartoes");
        assertTrue(cartoes.get(1).getAsJsonObject().get("CartaoPrincipal").getAsBoolean());
        assertFalse(cartoes.get(0).getAsJsonObject().get("CartaoPrincipal").getAsBoolean());

        // The pull gesture ends in the layout's refresh listener.
        SwipeRefreshLayout swipe = tela.findViewById(R.id.swipeCartoes);
        // The private mListener field is read by reflection, so renaming it in the library breaks
        // this test.
        Field ouvinte = SwipeRefreshLayout.class.getDeclaredField("mListener");
        ouvinte.setAccessible(true);
        // Refreshing is set on first, so the wait below passes only once the screen turns it off
        // after reloading.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ouvinte.get(swipe)).onRefresh();
        esperar(() -> !swipe.isRefreshing());
        assertTrue(linha(1).endsWith("Principal"));
        assertFalse(linha(0).contains("Principal"));

        tela.findViewById(R.id.btnAdicionarCartao).performClick();
        // The add button starts the add-card screen.
        assertEquals(AdicionarCartaoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recusasDoServidorAparecem() {
        entrar("maria", "1234");
        // Card 2 is refused by the server as inactive, and its detail stays open.
        Activity detalhe = detalhe(abrirLista(), 2);
        detalhe.findViewById(R.id.btnTornarPrincipal).performClick();
        esperar(() -> "Cartão inativo".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detalhe.isFinishing());

        // An unknown stored username makes the list request fail, which leaves the adapter empty.
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("usuario", "ninguem").commit();
        abrirLista();
        esperar(() -> "Usuário não cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lista.getAdapter().getCount());
    }
}
