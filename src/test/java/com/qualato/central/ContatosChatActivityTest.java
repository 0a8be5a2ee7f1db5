/*
 * Robolectric tests of the chat contacts screen. Its contact list comes from the server request
 * chatListarContatos and is shown in a RecyclerView, or replaced by an empty-state layout, next to
 * a floating add button. abrirContatos reaches the screen as a user does: it logs maria in, taps
 * the menu tile and starts the activity with the intent the tap produced. The tests cover the
 * filled list and the add screen's extras, a quick leave and return before the reply, and the
 * empty, refused and HTTP-error cases.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContatosChatActivityTest extends TesteCentral {

    /** Logs maria in and taps the chat tile (code 75) of the main menu; returns the contacts screen. */
    private ActivityController<ContatosChatActivity> abrirContatos() {
        Activity main = Robolectric.buildActivity(NovaMainActivity.class, entrar("maria", "1234")).setup().get();
        GridView grade = main.findViewById(R.id.gridMain);
        // The position of "75" in the comma-separated permissoes preference is taken as the tile's
        // position in the grid adapter; for example "10,75,8" gives position 1.
        String permissoes = app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("permissoes", "");
        View tile = grade.getAdapter().getView(Arrays.asList(permissoes.split(",")).indexOf("75"), null, grade);
        tile.findViewById(R.id.imgItemMenu).performClick();
        Intent contatos = proximaTela(main);
        // The tap must target ContatosChatActivity, and the returned controller has already run
        // setup with that intent.
        assertEquals(ContatosChatActivity.class.getName(), contatos.getComponent().getClassName());
        return Robolectric.buildActivity(ContatosChatActivity.class, contatos).setup();
    }

    @Test
    public void contatosListadosEAdicionarLevaOsComplementos() {
        ActivityController<ContatosChatActivity> controlador = abrirContatos();
        Activity tela = controlador.get();
        RecyclerView lista = tela.findViewById(R.id.listContat);
        // Both rows must be laid out as children, one TextView per contact, before their texts are
        // read by index.
        esperar(() -> lista.getVisibility() == View.VISIBLE && lista.getChildCount() == 2);
        assertEquals("Maria Aparecida Silva", ((TextView) lista.getChildAt(0)).getText().toString());
        assertEquals("Carlos Silva", ((TextView) lista.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, tela.findViewById(R.id.layoutSemContatos).getVisibility());

        tela.findViewById(R.id.floatAddContat).performClick();
        Intent adicionar = proximaTela(tela);
        // After the add tap, the contacts screen is paused and stopped, as it is once the add
        // screen covers it.
        controlador.pause().stop();
        assertEquals(AdicionarContatoAcitivty.class.getName(), adicionar.getComponent().getClassName());
        // The add intent must carry the boolean extra "Chat" set to true, and the add screen's
        // complements list must then hold maria's two entries in order.
        assertTrue(adicionar.getBooleanExtra("Chat", false));
        ListView complementos = Robolectric.buildActivity(AdicionarContatoAcitivty.class, adicionar).setup().get().findViewById(R.id.lvComplementosContato);
        assertEquals("Suporte técnico", complementos.getAdapter().getItem(0));
        assertEquals("Financeiro", complementos.getAdapter().getItem(1));
    }

    @Test
    public void voltarAntesDaRespostaNaoPedeDeNovoNemDeixaODialogo() {
        entrar("maria", "1234");
        // The screen is created, started and resumed without idling the main looper, so the first
        // contacts request has no answer yet.
        ActivityController<ContatosChatActivity> controlador = Robolectric.buildActivity(ContatosChatActivity.class).create().start().resume();
        controlador.pause().stop().restart().resume(); // onStart again, before the reply (nothing idled the looper)
        RecyclerView lista = controlador.get().findViewById(R.id.listContat);
        esperar(() -> lista.getVisibility() == View.VISIBLE);
        // Once the list is visible, neither start may leave a ProgressDialog showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
        // Two onStart calls must still produce exactly one chatListarContatos request, and the
        // list must hold two items, not four.
        assertEquals(1, Collections.frequency(servidor.requisicoes(), "chatListarContatos"));
        assertEquals(2, lista.getAdapter().getItemCount());
    }

    @Test
    public void semContatosMostraOVazioERecusaOuErroHttpAvisaEEscondeOAdicionar() {
        // Replacing maria's contacts with an empty array gives the empty state: layoutSemContatos
        // is shown, the list is gone, and the add button is still offered.
        servidor.trocarLista("maria", "contatos", new JsonArray());
        Activity tela = abrirContatos().get();
        esperar(() -> tela.findViewById(R.id.layoutSemContatos).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tela.findViewById(R.id.listContat).getVisibility());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.floatAddContat).getVisibility());

        // An unknown user name makes the server refuse. The screen shows
        // erro_conexao_buscar_contatos and hides the add button, though the request itself was
        // still sent.
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("usuario", "ninguem").commit();
        Activity recusada = Robolectric.buildActivity(ContatosChatActivity.class).setup().get();
        esperar(() -> recusada.getString(R.string.erro_conexao_buscar_contatos).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, recusada.findViewById(R.id.floatAddContat).getVisibility());
        assertTrue(servidor.requisicoes().contains("chatListarContatos"));

        servidorRespondeComErroHttp();
        // Clearing the toasts first means only a toast from the HTTP-error screen can meet the
        // wait below, not the identical one left by the refused screen.
        ShadowToast.reset();
        Activity comErroHttp = Robolectric.buildActivity(ContatosChatActivity.class).setup().get();
        esperar(() -> recusada.getString(R.string.erro_conexao_buscar_contatos).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, comErroHttp.findViewById(R.id.floatAddContat).getVisibility());
    }
}
