/*
 * Exercises the customer chat screen end to end against a server whose attendant side the test
 * drives. Each test opens the chat through the ticket list and the waiting screen and has the
 * attendant accept. Messages, typing notices, history, file transfers, status changes and exits
 * are then played from both ends. mostra searches a view tree for a TextView with an exact text,
 * and linha applies it to the message list. dialogo waits for a showing dialog containing a text,
 * and tocar clicks a dialog button and drains the main looper. State held by app singletons, the
 * chat screen reference and the websocket, carries across screens.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;

/** The chat with the attendant, who speaks through the stand-in (servidor.atendente()). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends TesteCentral {

    /** A fresh process: no chat screen left by an earlier test (Robolectric never destroys it). */
    @Before
    public void semTelaDeChatAnterior() {
        // A chat screen left in the singleton by an earlier test would otherwise still be
        // reachable and could receive this test's messages.
        CentralViewHolder.getInstance().telaDoChatActivity = null;
    }

    /** Maria's first ticket, the waiting screen and carla's accept; returns the chat it opens. */
    private ActivityController<ChatActivity> abrirChat() throws InterruptedException {
        entrar("maria", "1234");
        Activity atendimentos = Robolectric.buildActivity(SelecionarAtendimentoChatActivity.class).setup().get();
        ListView lista = atendimentos.findViewById(R.id.lvAtendimentosChat);
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 0);
        lista.performItemClick(null, 0, 0);
        Activity espera = Robolectric.buildActivity(BeforeChatActivity.class, proximaTela(atendimentos)).setup().get();
        // Index 0 waits for the first intro frame, the one the waiting screen just sent, before
        // the attendant answers and accepts, so the chat opens on an accepted ticket.
        servidor.atendente().aguardarFrame("intro", 0, 10000);
        servidor.atendente().intro();
        servidor.atendente().aceitar("carla");
        // The controller is returned rather than the activity so tests can pause, stop and destroy
        // the screen themselves.
        return Robolectric.buildActivity(ChatActivity.class, proximaTela(espera)).setup();
    }

    /** The view (in the list: the row) that shows the text, or null. */
    private static View mostra(View v, String texto) {
        // The match is exact, so a TextView whose text only contains the target does not count.
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achada = mostra(((ViewGroup) v).getChildAt(i), texto);
            if (achada != null) {
                // Inside a RecyclerView the direct child, the row, is returned instead of the
                // inner TextView. Callers can then click the row and read its visibility.
                return v instanceof RecyclerView ? ((ViewGroup) v).getChildAt(i) : achada;
            }
        }
        return null;
    }

    private static View linha(Activity tela, String texto) {
        return mostra(tela.findViewById(R.id.messageList), texto);
    }

    private static AlertDialog dialogo(String texto) {
        // Both conditions are required, so an older dismissed dialog that is still the latest one,
        // or a showing dialog with other text, does not end the wait.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && mostra(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texto) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String proxima(Activity tela) {
        // Each call consumes one started intent, so two calls read two different starts.
        return shadowOf(tela).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a dialog button; its listener runs on the next turn of the looper. */
    private static void tocar(AlertDialog dialogo, int botao) {
        dialogo.getButton(botao).performClick();
        // Without idling, the listener's effects, such as the next started activity or finishing,
        // would not yet be visible to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aceiteAbreOChatComTextoEnviadoRespostaEDigitando() throws InterruptedException {
        ChatActivity tela = abrirChat().get();
        assertEquals("Carla Souza", ((TextView) tela.findViewById(R.id.txtAtt)).getText().toString());
        assertEquals("Atendimento: 880011", ((TextView) tela.findViewById(R.id.txtAtendimento)).getText().toString());
        ((EditText) tela.findViewById(R.id.edtMensagem)).setText("Minha internet caiu");
        // Merely typing in the field sends a typing frame addressed to the attendant, before
        // anything is sent.
        assertEquals("carla", servidor.atendente().aguardarFrame("typing", 0, 10000).get("destiny").getAsString());
        tela.findViewById(R.id.btnSend).performClick();
        JsonObject enviada = servidor.atendente().aguardarFrame("message", 0, 10000);
        assertEquals("Minha internet caiu", enviada.get("message").getAsString());
        // The user field carries the ticket number shown in the header, not the login name.
        assertEquals("880011", enviada.get("user").getAsString());
        esperar(() -> linha(tela, "Minha internet caiu") != null);
        // The input field is emptied once the sent message appears in the list.
        assertEquals("", ((EditText) tela.findViewById(R.id.edtMensagem)).getText().toString());

        servidor.atendente().mensagem("carla", "Vou verificar");
        esperar(() -> linha(tela, "Vou verificar") != null);

        servidor.atendente().digitando("carla");
        View digitando = tela.findViewById(R.id.linearTyping);
        esperar(() -> digitando.getVisibility() == View.VISIBLE);
        // Advancing 700 ms of looper time must hide the typing indicator again, so its hide delay
        // is at most that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.GONE, digitando.getVisibility());
    }

    @Test
    public void historicoOcultoAteOBotao() throws InterruptedException {
        ChatActivity tela = abrirChat().get();
        servidor.atendente().informacao("2025-05-02 14:32:10  carla: Bom dia<br>2025-05-02 14:33:00  Atendimento transferido");
        // The welcome row shows the information frame has been processed. The history rows already
        // exist but stay hidden until the toggle row is clicked.
        esperar(() -> linha(tela, "Seja bem vindo(a), como posso ajudar?") != null);
        assertTrue(linha(tela, "Bom dia").getVisibility() == View.GONE && linha(tela, "Atendimento transferido").getVisibility() == View.GONE);

        linha(tela, "Clique para exibir o histórico").performClick();
        esperar(() -> linha(tela, "Bom dia").getVisibility() == View.VISIBLE);
        // The history string is split on <br>, and each entry's leading timestamp goes to the time
        // view. The row text keeps only the message, without the sender prefix.
        assertEquals("2025-05-02 14:32:10", ((TextView) linha(tela, "Bom dia").findViewById(R.id.txtMensagemHora)).getText().toString());
        assertEquals(View.VISIBLE, linha(tela, "Atendimento transferido").getVisibility());
    }

    @Test
    public void historicoPoeOClienteDoMesmoLadoQueAoVivo() throws InterruptedException {
        ChatActivity tela = abrirChat().get();
        ((EditText) tela.findViewById(R.id.edtMensagem)).setText("Minha internet caiu");
        tela.findViewById(R.id.btnSend).performClick();
        servidor.atendente().aguardarFrame("message", 0, 10000);
        servidor.atendente().mensagem("carla", "Vou verificar");
        esperar(() -> linha(tela, "Vou verificar") != null);
        servidor.atendente().informacao(""); // the conversation so far comes back as the ticket's history
        esperar(() -> linha(tela, "Clique para exibir o histórico") != null);
        RecyclerView lista = tela.findViewById(R.id.messageList);
        RecyclerView.Adapter adaptador = lista.getAdapter();
        StringBuilder lados = new StringBuilder();
        for (int i = 0; i < 4; i++) { // each row as the list binds it, whether scrolled into view or not
            RecyclerView.ViewHolder h = adaptador.createViewHolder(lista, 0);
            adaptador.bindViewHolder(h, i);
            View l = h.itemView;
            // The mask drops vertical gravity bits so END compares exactly; customer rows are END
            // and are written " >|", attendant rows " <|".
            int gravidade = ((LinearLayout) l.findViewById(R.id.layoutMensagem)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            lados.append(((TextView) l.findViewById(R.id.txtMensagemTexto)).getText()).append(gravidade == Gravity.END ? " >|" : " <|");
        }
        // The first two rows are the live messages and the last two their copies from the history,
        // and each copy must sit on the same side as its original.
        assertEquals("Minha internet caiu >|Vou verificar <|Minha internet caiu >|Vou verificar <|", lados.toString());
    }

    @Test
    public void arquivoRecusadoNaoAbreABarraEAceitoEnviadoERecebidoBaixado() throws InterruptedException {
        ChatActivity tela = abrirChat().get();
        shadowOf(tela.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tela.findViewById(R.id.imgClipAnex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDocumentos).performClick();
        ShadowActivity.IntentForResult seletor = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, seletor.intent.getAction());
        // Each case holds a file name, a size in bytes and the expected toast. The .sh file is 1
        // byte, so only its type can reject it. The mp4 is 10001 * 1024 = 10,241,024 bytes, one KB
        // past 10,000 KB.
        Object[][] recusados = {{"limpeza.sh", 1, "Tipo de arquivo inválido!"}, {"video.mp4", 10001 * 1024, "Selecione uma arquivo menor que 10Mbs!"}};
        for (Object[] r : recusados) {
            Uri recusado = Uri.parse("content://com.qualato.teste/docs/" + r[0]);
            shadowOf(tela.getContentResolver()).registerInputStream(recusado, new ByteArrayInputStream(new byte[(Integer) r[1]]));
            // The same picker request is answered again for each file, as if the user picked
            // several times.
            shadowOf(tela).receiveResult(seletor.intent, Activity.RESULT_OK, new Intent().setData(recusado));
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            // A rejected file must leave the attachment bar closed and the message bar open.
            assertEquals(View.GONE, tela.findViewById(R.id.linearAnexBottom).getVisibility());
            assertEquals(View.VISIBLE, tela.findViewById(R.id.linearMsgBottom).getVisibility());
        }

        byte[] conteudo = "comprovante de pagamento".getBytes();
        Uri uri = Uri.parse("content://com.qualato.teste/docs/comprovante.pdf");
        shadowOf(tela.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(conteudo));
        shadowOf(tela).receiveResult(seletor.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, tela.findViewById(R.id.linearAnexBottom).getVisibility());
        assertEquals("comprovante.pdf", ((TextView) tela.findViewById(R.id.txtAnexChat)).getText().toString());
        tela.findViewById(R.id.btnAnexSend).performClick();
        JsonObject arquivo = servidor.atendente().aguardarFrame("file", 0, 10000);
        // The file frame's content must equal the raw bytes encoded with the JDK Base64 encoder.
        assertEquals(Base64.getEncoder().encodeToString(conteudo), arquivo.get("content").getAsString());
        // The row is looked up by whatever name the sent frame carried.
        esperar(() -> linha(tela, arquivo.get("file").getAsString()) != null);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.linearMsgBottom).getVisibility());

        servidor.atendente().arquivo("carla", "fatura.pdf");
        esperar(() -> linha(tela, "fatura.pdf") != null);
        linha(tela, "fatura.pdf").performClick();
        DownloadManager downloads = (DownloadManager) tela.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Tapping a received file queues exactly one download, whose address is the server's
        // /arquivos/ path plus the file name.
        assertEquals(Uri.parse(servidor.url("/arquivos/fatura.pdf")), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void atendenteSaiEConexaoCaiTravamATela() throws InterruptedException {
        ActivityController<ChatActivity> controlador = abrirChat();
        ChatActivity tela = controlador.get();
        // Two attendants report status D before the offline dialog is expected.
        servidor.atendente().status("rafael", "D");
        servidor.atendente().status("carla", "D");
        AlertDialog foraDoAr = dialogo(tela.getString(R.string.rot_chat_att_off));
        // Counting the shown dialogs before the tap lets the later wait detect the new dialog that
        // appears after it.
        int mostrados = ShadowDialog.getShownDialogs().size();
        tocar(foraDoAr, AlertDialog.BUTTON_POSITIVE);
        Intent recarregar = shadowOf(tela).getNextStartedActivity();
        assertEquals(BeforeChatActivity.class.getName(), recarregar.getComponent().getClassName());
        assertTrue(tela.isFinishing());
        esperar(() -> ShadowDialog.getShownDialogs().size() > mostrados); // the reply to the close locks the screen before destroy
        controlador.pause().stop().destroy();
        // Destroying the screen must close the attendant's connection before a second chat is
        // opened.
        esperar(() -> !servidor.atendente().conectado());

        // The waiting screen is rebuilt from the intent the offline dialog started. Index 1 then
        // waits for the second intro frame, the one this new screen sends.
        Activity espera = Robolectric.buildActivity(BeforeChatActivity.class, recarregar).setup().get();
        servidor.atendente().aguardarFrame("intro", 1, 10000);
        servidor.atendente().aceitar("carla");
        ChatActivity outra = Robolectric.buildActivity(ChatActivity.class, proximaTela(espera)).setup().get();
        ChatCentral.getInstance().ws.cancel(); // the device's network drops
        // The network-lost dialog's negative button takes the second chat screen to MainActivity.
        tocar(dialogo(tela.getString(R.string.rot_chat_net_off)), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), proxima(outra));
    }

    @Test
    public void voltarPerguntaFechaEAbreATelaPorPermissaoEVersao() throws InterruptedException {
        ActivityController<ChatActivity> controlador = abrirChat();
        ChatActivity tela = controlador.get();
        tela.onBackPressed();
        AlertDialog pergunta = dialogo(tela.getString(R.string.rot_chat_sair));
        tocar(pergunta, AlertDialog.BUTTON_NEGATIVE);
        // The negative answer only dismisses the question, and the screen keeps running.
        assertTrue(!pergunta.isShowing() && !tela.isFinishing());

        tela.onBackPressed();
        AlertDialog sair = dialogo(tela.getString(R.string.rot_chat_sair));
        int mostrados = ShadowDialog.getShownDialogs().size();
        tocar(sair, AlertDialog.BUTTON_POSITIVE);
        // After this test's login the confirmed exit returns to NovaMainActivity.
        assertEquals(NovaMainActivity.class.getName(), proxima(tela));
        assertTrue(tela.isFinishing());
        esperar(() -> ShadowDialog.getShownDialogs().size() > mostrados); // the reply to the close locks the screen before destroy
        controlador.pause().stop().destroy();
        esperar(() -> !servidor.atendente().conectado());

        // Each case holds a permission list, a web service version and the expected screen. The
        // second list has 710 where the first has 71.
        String[][] casos = {{"1,2,71", "35000005", HistoricoAtendimentosActivity.class.getName()}, {"1,2,710", "34000000", MainActivity.class.getName()}};
        for (String[] caso : casos) {
            // commit writes synchronously, so the values are stored before the next chat screen
            // reads them.
            app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("permissoes", caso[0]).putString("ws_version", caso[1]).commit();
            // Built with no intent, so the exit target comes only from the stored preferences.
            ChatActivity outra = Robolectric.buildActivity(ChatActivity.class).setup().get();
            outra.onBackPressed();
            tocar(dialogo(outra.getString(R.string.rot_chat_sair)), AlertDialog.BUTTON_POSITIVE);
            assertEquals(caso[2], proxima(outra));
        }
    }
}
