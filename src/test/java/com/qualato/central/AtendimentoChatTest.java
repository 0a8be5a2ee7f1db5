/*
 * Robolectric tests for the chat ticket screens: picking an existing ticket from a chat contact,
 * opening a new ticket from the menu, viewing the history, and handling errors. Each test logs in
 * with entrar, then builds each next screen from the intent the previous screen started, using
 * proximaTela. Replies from the test server's HTTP side and operator socket come on other threads,
 * so results are awaited by polling with esperar. servidor.atendente() plays the operator: it
 * waits for frames the app sends, closes chats, and pushes history.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tickets (from a chat contact, and the history tile) and a new ticket, each leading to the waiting screen; a close and the history before the accept (the accept itself: ChatActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class AtendimentoChatTest extends TesteCentral {

    /** The tickets list of the screen, once it has the rows. */
    private static ListView linhas(Activity tela, int linhas) {
        // Keeps polling until the list has an adapter with exactly the expected row count, so zero
        // rows is also something the test can wait for.
        ListView lista = tela.findViewById(R.id.lvAtendimentosChat);
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == linhas);
        return lista;
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void chatPorUmContatoListaOsAtendimentosEOEscolhidoAbreAEspera() throws InterruptedException {
        // entrar returns the intent that starts the main screen for the logged-in user.
        Activity main = Robolectric.buildActivity(NovaMainActivity.class, entrar("maria", "1234")).setup().get();
        MainActivityTest.tocar(main, R.string.chat);
        Activity contatos = Robolectric.buildActivity(ContatosChatActivity.class, proximaTela(main)).setup().get();
        RecyclerView linhasContatos = contatos.findViewById(R.id.listContat);
        // Maria's account has two chat contacts, and the first one is tapped.
        esperar(() -> linhasContatos.getChildCount() == 2);
        linhasContatos.getChildAt(0).performClick();
        Activity tela = Robolectric.buildActivity(SelecionarAtendimentoChatActivity.class, proximaTela(contatos)).setup().get();
        ListView lista = linhas(tela, 2);
        // The first row joins the ticket number and subject, then gives the date, time and a
        // status letter on a second line.
        assertEquals("880011 - Internet lenta à noite\n02/05/2025 14:32 · A", lista.getAdapter().getItem(0));
        lista.performItemClick(null, 0, 0);
        Activity espera = Robolectric.buildActivity(BeforeChatActivity.class, proximaTela(tela)).setup().get();
        assertEquals("Atendimento: 880011", texto(espera, R.id.tvAtendimentoAguardando));
        // The waiting screen connects to the operator. Its first "intro" frame carries the ticket
        // number as "user" and the stored database value.
        JsonObject intro = servidor.atendente().aguardarFrame("intro", 0, 10000);
        assertEquals("880011", intro.get("user").getAsString());
        assertEquals("11222333000181", intro.get("database").getAsString());

        // The operator's closing text contains an HTML tag, and the dialog shows it with the
        // markup removed.
        servidor.atendente().encerrar("Fora do horário de <b>atendimento</b>");
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fora do horário de atendimento", ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler run, which finishes the waiting screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(espera.isFinishing());
    }

    @Test
    public void novoAtendimentoPeloMenuEsperaOAtendenteECancelarDesliga() throws InterruptedException {
        Activity main = Robolectric.buildActivity(NovaMainActivity.class, entrar("maria", "1234")).setup().get();
        GridView grade = main.findViewById(R.id.gridMain);
        String permissoes = app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("permissoes", "");
        // Finds the tile for permission "4" by its position in the stored comma-separated list,
        // which is also its grid position. For example, "1,4,7" gives position 1.
        grade.getAdapter().getView(Arrays.asList(permissoes.split(",")).indexOf("4"), null, grade).findViewById(R.id.imgItemMenu).performClick();
        Activity tela = Robolectric.buildActivity(SolicitarAtendimentoActivity.class, proximaTela(main)).setup().get();
        ((EditText) tela.findViewById(R.id.edtTipoAtendimento)).setText("Suporte");
        ((EditText) tela.findViewById(R.id.edtAssuntoAtendimento)).setText("Sem sinal no quarto");
        tela.findViewById(R.id.btnSolicitarAtendimento).performClick();

        Activity espera = Robolectric.buildActivity(BeforeChatActivity.class, proximaTela(tela)).setup().get();
        JsonArray todos = servidor.cliente("maria").getAsJsonArray("atendimentos");
        // The ticket just opened is the last one in maria's list on the server.
        JsonObject novo = todos.get(todos.size() - 1).getAsJsonObject();
        assertEquals("Sem sinal no quarto", novo.get("Assunto").getAsString());
        assertEquals("Atendimento: " + novo.get("Numero").getAsString(), texto(espera, R.id.tvAtendimentoAguardando));
        assertEquals(novo.get("Numero").getAsString(), servidor.atendente().aguardarFrame("intro", 0, 10000).get("user").getAsString());

        // Cancelling both closes the waiting screen and drops the operator connection, which the
        // test waits for.
        espera.findViewById(R.id.btnCancelarChat).performClick();
        assertTrue(espera.isFinishing());
        esperar(() -> !servidor.atendente().conectado());
    }

    @Test
    public void historicoDeAtendimentosListaOsDoCliente() {
        Activity main = Robolectric.buildActivity(NovaMainActivity.class, entrar("maria", "1234")).setup().get();
        MainActivityTest.tocar(main, R.string.historicoAtendimento);
        Activity tela = Robolectric.buildActivity(HistoricoAtendimentosActivity.class, proximaTela(main)).setup().get();
        linhas(tela, 2);
        assertEquals(tela.getString(R.string.historicoAtendimento), tela.getTitle().toString());
    }

    @Test
    public void semAtendimentosCampoVazioRecusasEErrosHttp() {
        // Joao has no tickets, so the list stays empty and the "no tickets" text is visible.
        entrar("joao", "abcd");
        Activity vazia = Robolectric.buildActivity(SelecionarAtendimentoChatActivity.class).setup().get();
        linhas(vazia, 0);
        assertEquals(View.VISIBLE, vazia.findViewById(R.id.tvSemAtendimentos).getVisibility());

        Activity tela = Robolectric.buildActivity(SolicitarAtendimentoActivity.class).setup().get();
        ((EditText) tela.findViewById(R.id.edtAssuntoAtendimento)).setText("Sem sinal");
        tela.findViewById(R.id.btnSolicitarAtendimento).performClick();
        // An empty type field is rejected on the screen, and no request is sent.
        assertEquals(tela.getString(R.string.outras_campo_obrigatorio), ((EditText) tela.findViewById(R.id.edtTipoAtendimento)).getError().toString());
        assertFalse(servidor.requisicoes().contains("solicitarNovoAtendimento"));

        // Replacing the stored user with one the server does not know makes the server reject the
        // request. Its message is shown as a toast, and no screen is started.
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("usuario", "ninguem").commit();
        ((EditText) tela.findViewById(R.id.edtTipoAtendimento)).setText("Suporte");
        tela.findViewById(R.id.btnSolicitarAtendimento).performClick();
        esperar(() -> "Usuário não cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(tela).getNextStartedActivity());

        // With the unknown user, loading the ticket list fails with the generic chat error toast.
        Robolectric.buildActivity(SelecionarAtendimentoChatActivity.class).setup();
        esperar(() -> tela.getString(R.string.chat_erro_atendimentos).equals(ShadowToast.getTextOfLatestToast()));

        servidorRespondeComErroHttp();
        tela.findViewById(R.id.btnSolicitarAtendimento).performClick();
        // After the server is switched to HTTP errors, the new-ticket request shows the status in
        // its toast, and the ticket list again falls back to the generic error.
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 405"));
        Robolectric.buildActivity(SelecionarAtendimentoChatActivity.class).setup();
        esperar(() -> tela.getString(R.string.chat_erro_atendimentos).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historicoComMensagemAlteradaELinhaVaziaTrazTodasAsLinhas() throws InterruptedException {
        entrar("maria", "1234");
        Activity atendimentos = Robolectric.buildActivity(SelecionarAtendimentoChatActivity.class).setup().get();
        linhas(atendimentos, 2).performItemClick(null, 0, 0);
        Robolectric.buildActivity(BeforeChatActivity.class, proximaTela(atendimentos)).setup();
        servidor.atendente().aguardarFrame("intro", 0, 10000);
        // In this history, the "Alterou a mensagem" line is followed by a line with no timestamp,
        // and the text ends with an empty line between two "<br>" tags.
        servidor.atendente().informacao("2025-05-02 14:32:10  carla: Alterou a mensagem<br>Bom dia!<br>2025-05-02 14:32:30  carla: Tudo bem?"
                + "<br><br>2025-05-02 14:33:00  Atendimento transferido");
        List<Message> recebidas = ChatCentral.getInstance().getAtendimentoAtual().getMessages();
        // Polls until the welcome message is the last one received, so the whole history has been
        // processed.
        esperar(() -> recebidas.size() > 0 && "Seja bem vindo(a), como posso ajudar?".equals(recebidas.get(recebidas.size() - 1).getMessage()));
        List<String> textos = new ArrayList<>();
        for (Message m : recebidas) {
            textos.add(m.getMessage());
        }
        // The untimestamped line is joined to the line before it, the empty line is dropped, and a
        // history prompt and the welcome message follow the parsed lines.
        assertEquals(Arrays.asList("Alterou a mensagem Bom dia!", "Tudo bem?", "Atendimento transferido",
                "Clique para exibir o histórico", "Seja bem vindo(a), como posso ajudar?"), textos);
    }
}
