/*
 * Robolectric tests of the two contact screens. The provider screen must turn a link tap into an
 * ACTION_VIEW intent. The message screen must check both fields, send the subject and message to
 * the server and react to its answer. Each message test fills the form through escrever, then
 * checks the toast, whether the activity finishes and what the server stored for maria.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact: the links of ContatoNetfarActivity and the message of ContatoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContatoTest extends TesteCentral {

    @Test
    public void cadaLinkVaiParaUmVisualizador() {
        ContatoNetfarActivity tela = Robolectric.buildActivity(ContatoNetfarActivity.class).setup().get();
        tela.findViewById(R.id.linkSite).performClick();
        // getNextStartedActivity returns the intent that the linkSite click just started.
        Intent visualizar = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visualizar.getAction());
        assertEquals("https://www.provedor.example/", visualizar.getDataString());
    }

    /**
     * Both fields are written before the single tap on send, so each call is one full send attempt
     * with the given pair.
     */
    private static void escrever(ContatoActivity tela, String assunto, String mensagem) {
        ((EditText) tela.findViewById(R.id.edtAssuntoContato)).setText(assunto);
        ((EditText) tela.findViewById(R.id.edtMensagemContato)).setText(mensagem);
        tela.findViewById(R.id.btnEnviarContato).performClick();
    }

    @Test
    public void mensagemEnviadaPeloMenu() {
        ContatoActivity tela = ContratosTest.abrirPeloMenu(this, "10");
        escrever(tela, "Mudança de endereço", "Vou mudar em julho.");
        // A finishing activity marks a successful send, so the toast and the server record are
        // checked only after it.
        esperar(tela::isFinishing);
        assertEquals("Mensagem enviada", ShadowToast.getTextOfLatestToast());
        // The first entry of maria's "mensagens" array on the server must hold the typed subject
        // and message under "Assunto" and "Mensagem".
        JsonObject m = servidor.cliente("maria").getAsJsonArray("mensagens").get(0).getAsJsonObject();
        assertEquals("Mudança de endereço", m.get("Assunto").getAsString());
        assertEquals("Vou mudar em julho.", m.get("Mensagem").getAsString());
    }

    @Test
    public void camposVaziosNaoEnviamERecusaOuErroHttpAvisam() {
        entrar("maria", "1234");
        ContatoActivity tela = Robolectric.buildActivity(ContatoActivity.class).setup().get();
        // This request count is taken before the invalid attempts. It must be unchanged after
        // them, which shows that validation stops the send before any request.
        int pedidos = servidor.requisicoes().size();
        // A subject of a single space counts as missing, and the subject field gets the
        // required-field error.
        escrever(tela, " ", "Oi");
        assertEquals(tela.getString(R.string.outras_campo_obrigatorio), ((EditText) tela.findViewById(R.id.edtAssuntoContato)).getError().toString());
        escrever(tela, "Oi", "");
        assertEquals(tela.getString(R.string.outras_campo_obrigatorio), ((EditText) tela.findViewById(R.id.edtMensagemContato)).getError().toString());
        assertEquals(pedidos, servidor.requisicoes().size());

        // Client code 1002 in the saved user data makes the server refuse. The screen must show
        // the server's text, stay open and store nothing.
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putInt("codigo_cliente", 1002).commit();
        escrever(tela, "Oi", "Tudo bem?");
        esperar(() -> "Cliente não pertence ao usuário".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tela.isFinishing());
        assertFalse(servidor.cliente("maria").has("mensagens"));

        // The same valid pair then meets an HTTP error and must give the generic erro_servidor
        // toast instead of the refusal text.
        servidorRespondeComErroHttp();
        escrever(tela, "Oi", "Tudo bem?");
        esperar(() -> tela.getString(R.string.erro_servidor).equals(ShadowToast.getTextOfLatestToast()));
    }
}
