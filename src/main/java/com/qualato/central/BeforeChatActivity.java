package com.qualato.central;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendente;
import com.qualato.central.WebSocket.ChatCentralListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Waits for the attendant: opens the chat websocket for the current ticket. ChatCentralListener
 * calls unlockChat() on the accept and cancelChat(String) when the connection ends.
 * Stays in CentralViewHolder.telaLoadingChat even after it closes, since the listener uses it to
 * record transfers while the chat is open.
 */
public class BeforeChatActivity extends AppCompatActivity {

    private ChatCentral chatCentral = ChatCentral.getInstance();
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_chat);
        setTitle(R.string.chat);

        ((TextView) findViewById(R.id.tvAtendimentoAguardando)).setText(getString(R.string.atendimento_doispontos) + " " + chatCentral.getAtendimentoAtual().getNumeroAtend());
        findViewById(R.id.btnCancelarChat).setOnClickListener(view -> onBackPressed());

        // Published before the socket opens so the listener's first callback can find this screen.
        CentralViewHolder.getInstance().telaLoadingChat = this;
        // Only on first creation. A recreated screen keeps the socket already open instead of
        // opening a second one.
        if (savedInstanceState == null) {
            // The attendant comes from this connection's accept.
            chatCentral.setAtendenteAtual(null);
            // url_chat must already be stored, since the request is built from it.
            String urlChat = getSharedPreferences("URLPREFS", MODE_PRIVATE).getString("url_chat", null);
            chatCentral.ws = new OkHttpClient().newWebSocket(new Request.Builder().url(urlChat).build(), new ChatCentralListener());
        }
    }

    /**
     * The attendant's accept. The listener stores the attendant right after this call, so the chat
     * opens on the looper's next turn; ChatActivity needs a current attendant, and without an
     * announced one the accepting user is taken.
     */
    public void unlockChat() {
        // Posting to the main looper also moves startActivity and finish onto the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (chatCentral.getAtendenteAtual() == null) {
                String user = chatCentral.getAtendimentoAtual().getDestiny();
                // The same user string fills both of the first two fields.
                chatCentral.setAtendenteAtual(new Atendente(null, user, user, null, "A", null));
            }
            startActivity(new Intent(this, ChatActivity.class));
            finish();
        });
    }

    /** Connection closed before the accept: shows the reason and closes. Ignored once the screen has gone. */
    public void cancelChat(String reason) {
        // A non-null dialog means the reason is already shown, so a second close does not open
        // another dialog.
        if (isFinishing() || isDestroyed() || dialog != null) {
            return;
        }
        // reason is rendered as HTML. A null reason shows the generic closed-connection text.
        CharSequence mensagem = reason == null ? getString(R.string.chat_conexao_encerrada) : HtmlCompat.fromHtml(reason, HtmlCompat.FROM_HTML_MODE_COMPACT);
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.atencao)
                .setMessage(mensagem)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, which) -> finish())
                .show();
    }

    @Override
    public void onBackPressed() {
        // 1001 closes without cancelChat (ChatCentralListener.onClosing).
        chatCentral.ws.close(1001, "Usuario desconectou");
        super.onBackPressed();
    }
}
