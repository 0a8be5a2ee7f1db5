/*
 * Robolectric tests of the pending-debts list. Maria's three debts load into a ListView. Tapping
 * one starts the detail screen with the debt, its available instalments and its items as
 * serializable extras. A refused request shows the server's text and leaves the list empty.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.ItemDocumento;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The pending-debts list and the tap that opens a debt's detail. */
@RunWith(RobolectricTestRunner.class)
public class DebitosPendentesTest extends TesteCentral {

    @Test
    public void listaDebitosEToqueAbreDetalheComOsTresExtras() {
        entrar("maria", "1234");
        DebitosPendentesActivity tela = Robolectric.buildActivity(DebitosPendentesActivity.class).setup().get();
        ListView lista = tela.findViewById(R.id.lvDebitosPendentes);
        esperar(() -> lista.getCount() == 3);
        assertEquals("Vencimento: 10/05/2025\nValor: R$\u00a099,90", lista.getItemAtPosition(0).toString());

        // A null view and id 0 are enough for the click listener, which gets position 0, the debt
        // with sequence 50101.
        lista.performItemClick(null, 0, 0);
        Intent detalhe = proximaTela(tela);
        assertEquals(DetalheDebitosPendentesDoisActivity.class.getName(), detalhe.getComponent().getClassName());
        assertEquals(50101, ((DebitosPendentes) detalhe.getSerializableExtra("DebitoPendenteExtra")).getSequencia());
        assertEquals(3, ((List<ParcelasDisponiveis>) detalhe.getSerializableExtra("ParcelasDisponiveisExtra")).size());
        assertEquals("Aluguel do roteador", ((List<ItemDocumento>) detalhe.getSerializableExtra("ItemDocumentoExtra")).get(1).getDescricao());
    }

    @Test
    public void recusaDoServidorMostraSeuTexto() {
        entrar("maria", "1234");
        // Mode 0 is Context.MODE_PRIVATE, and the unknown user name makes the server refuse.
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("usuario", "ninguem").commit();
        DebitosPendentesActivity tela = Robolectric.buildActivity(DebitosPendentesActivity.class).setup().get();
        esperar(() -> "Usuário não cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) tela.findViewById(R.id.lvDebitosPendentes)).getCount());
    }
}
