/*
 * Fetches the client's chat contacts from the web service and shows them in a RecyclerView, in an
 * empty-state layout, or as an error toast. buscarListaContatos builds a request envelope from the
 * USER_INFORMATION preferences (an integration key derived from "cnpj", the user and the client
 * code) and hands it, together with this activity, to EnviarChatListarContatos. onReturnFromPost
 * receives an outcome code, closes the progress dialog and reads the contacts from the ChatCentral
 * singleton. The floating add button opens AdicionarContatoAcitivty and passes it the list that
 * was set through setComplementos.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qualato.central.Adapter.ContatosListarAdapter;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ChatListarContatos.ChatListarContatos;
import com.qualato.central.Model.ChatListarContatos.DadosCliente;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;
import com.qualato.central.Model.post.ComplementoChat;
import com.qualato.central.Retrofit.EnviarChatListarContatos;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;

import java.io.Serializable;
import java.util.List;

/**
 * Lists chat contacts held by the ChatCentral singleton, fetched anew on every onStart (one request
 * at a time) and cleared on onStop.
 */
public class ContatosChatActivity extends AppCompatActivity {

    /**
     * The singleton is shared with other code; its contacts are cleared in onStop so that each
     * onStart shows freshly fetched data.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();
    private ProgressDialog diaglog;
    /**
     * This stays null until setComplementos is called, and the add button sends it as it is.
     */
    private List<ComplementoChat> mComplementos;
    private String tema;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo trocarTema = new TemaAplicativo();
        trocarTema.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_contatos_chat);

        setupActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fetching in onStart reloads the list each time the screen becomes visible again, for
        // example after returning from the add-contact screen.
        buscarListaContatos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        chatCentral.clearContatos();
    }

    private void buscarListaContatos() {
        // A request still under way (the screen left and came back before its reply) is not sent
        // again: its reply fills the list and closes its dialog.
        if (diaglog != null && diaglog.isShowing()) {
            return;
        }
        // The dialog cannot be dismissed by the user; only onReturnFromPost closes it.
        diaglog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_contatos), false, true);
        diaglog.setCanceledOnTouchOutside(false);
        diaglog.setCancelable(false);

        try {
            SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
            ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
            // When the preferences are missing, "cnpj" and "usuario" are null and the client code
            // defaults to 0.
            Autenticacao autenticacao = new Autenticacao(chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)), sharedPreferences.getString("usuario", null));
            DadosCliente dadosCliente = new DadosCliente((sharedPreferences.getInt("codigo_cliente", 0)));

            ChatListarContatos chatListarContatos = new ChatListarContatos(autenticacao, dadosCliente);
            EnvelopeChatListarContatos envelopeChatListarContatos = new EnvelopeChatListarContatos(chatListarContatos);

            EnviarChatListarContatos enviarChatListarContatos = new EnviarChatListarContatos(sharedPreferences.getString("host_base", null), this);

            enviarChatListarContatos.enviarChatListarContatosCallback(envelopeChatListarContatos);
        } catch (Exception e) {
            onReturnFromPost(0);
        }

    }

    /**
     * An outcome of 1 means success; every other value takes the failure path. The dialog must
     * already have been created by buscarListaContatos, because it is dismissed here
     * unconditionally.
     */
    public void onReturnFromPost(int opcao){

        RecyclerView listContatos = (RecyclerView)findViewById(R.id.listContat);

        // The click listener is installed again on every reply, including failures, where the
        // button is then hidden.
        setupComponents();
        diaglog.dismiss();

        if (opcao == 1) {
            // A null or empty contact list shows the empty-state layout instead of the
            // RecyclerView.
            if(chatCentral.getContatos() != null && !chatCentral.getContatos().isEmpty()) {

                ContatosListarAdapter adapter = new ContatosListarAdapter(chatCentral.getContatos(), this);
                listContatos.setAdapter(adapter);
                listContatos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                findViewById(R.id.layoutSemContatos).setVisibility(View.GONE);
                listContatos.setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layoutSemContatos).setVisibility(View.VISIBLE);
                listContatos.setVisibility(View.GONE);
            }

        } else {
            FloatingActionButton floatAddContat = (FloatingActionButton)findViewById(R.id.floatAddContat);
            // On failure the add button is hidden and the list is left as it was.
            floatAddContat.setVisibility(View.GONE);
            Toast.makeText(this, R.string.erro_conexao_buscar_contatos, Toast.LENGTH_SHORT).show();
        }

    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupComponents() {

        FloatingActionButton floatAddContat = (FloatingActionButton)findViewById(R.id.floatAddContat);
        floatAddContat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent iAddContato = new Intent(ContatosChatActivity.this, AdicionarContatoAcitivty.class);
                iAddContato.putExtra("Chat", true);
                // The list is cast to Serializable, so it must be a serializable implementation
                // such as ArrayList, or the cast throws ClassCastException.
                iAddContato.putExtra("AdicionarContato_Extra", (Serializable) mComplementos);
                startActivity(iAddContato);

            }
        });
    }

    /**
     * The list is stored by reference and is read only when the add button is tapped.
     */
    public void setComplementos(List<ComplementoChat> complementos) {
        mComplementos = complementos;
    }
}
