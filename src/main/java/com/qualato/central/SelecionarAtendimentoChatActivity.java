/*
 * Lists the client's chat tickets and lets the user open one or request a new one. Each onStart
 * empties the shared ChatCentral ticket list and posts a listing request with the credentials and
 * client code from USER_INFORMATION. EnviarChatListarAtendimentos then calls onReturnFromPost,
 * which copies ChatCentral's list into mAtendimentos and renders one text row per ticket. Tapping
 * a row stores the matching ticket as ChatCentral's current one before BeforeChatActivity starts.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ChatListarAtendimentos.ChatListarAtendimentos;
import com.qualato.central.Model.ChatListarAtendimentos.DadosChatListarAtendimentos;
import com.qualato.central.Model.ChatListarAtendimentos.EnvelopeChatListarAtendimentos;
import com.qualato.central.Retrofit.EnviarChatListarAtendimentos;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's chat tickets, reloaded on every onStart; the one picked becomes the current ticket
 * and opens the wait for the attendant.
 */
public class SelecionarAtendimentoChatActivity extends AppCompatActivity {

    private ChatCentral chatCentral = ChatCentral.getInstance();
    /**
     * Indexes here match ListView positions, because onReturnFromPost builds the adapter rows from
     * this same list in order; the click handler relies on that match.
     */
    private List<Atendimento> mAtendimentos = new ArrayList<>();
    private ListView lvAtendimentos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_atendimento_chat);
        setTitle(R.string.chat);

        lvAtendimentos = findViewById(R.id.lvAtendimentosChat);
        lvAtendimentos.setOnItemClickListener((parent, view, position, id) -> {
            // The Intent carries no extras, so the chosen ticket is handed over only as
            // ChatCentral's current ticket.
            chatCentral.setAtendimentoAtual(mAtendimentos.get(position));
            startActivity(new Intent(this, BeforeChatActivity.class));
        });
        findViewById(R.id.btnNovoAtendimento).setOnClickListener(view -> startActivity(new Intent(this, SolicitarAtendimentoActivity.class)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EnviarChatListarAtendimentos only appends: the list starts empty on every lookup.
        chatCentral.clearAtendimentos();
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // Missing preferences fall back to null for cnpj and usuario and to 0 for codigo_cliente,
        // and the request is sent regardless.
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        DadosChatListarAtendimentos dados = new DadosChatListarAtendimentos(sp.getInt("codigo_cliente", 0));
        new EnviarChatListarAtendimentos(sp.getString("host_base", null), this)
                .enviarChatListarAttCallback(new EnvelopeChatListarAtendimentos(new ChatListarAtendimentos(autenticacao, dados)));
    }

    /** Called by EnviarChatListarAtendimentos; the tickets are kept in ChatCentral. */
    public void onReturnFromPost(boolean sucesso) {
        // On failure the previous rows stay on screen, since neither the adapter nor mAtendimentos
        // is touched.
        if (!sucesso) {
            Toast.makeText(this, R.string.chat_erro_atendimentos, Toast.LENGTH_SHORT).show();
            return;
        }
        mAtendimentos = chatCentral.getAtendimentos();
        List<String> linhas = new ArrayList<>();
        for (Atendimento atendimento : mAtendimentos) {
            linhas.add(getString(R.string.chat_atendimento_linha, atendimento.getNumeroAtend(), atendimento.getAssunto(),
                    atendimento.getDataAb(), atendimento.getHoraAb(), atendimento.getSituacao()));
        }
        lvAtendimentos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
        // The empty-state view appears only on a successful reply that lists zero tickets.
        findViewById(R.id.tvSemAtendimentos).setVisibility(linhas.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
