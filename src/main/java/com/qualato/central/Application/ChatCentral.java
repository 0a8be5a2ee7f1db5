package com.qualato.central.Application;

import android.content.Context;

import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.ChatContato;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

/**
 * Process-wide chat state: the socket, the user's tickets, the current ticket, the attendants
 * announced by the server and the contact list.
 */
public class ChatCentral {

    /**
     * Created lazily on the first getInstance. All chat screens and the socket listener share it.
     */
    private static ChatCentral INSTANCE;

    /** The open chat socket, set by the screen that opens it. */
    public WebSocket ws;
    /** Base address of files received in the chat. */
    public String urlGlobal;

    private Atendimento atendimentoAtual;
    private Atendente atendenteAtual;
    private List<Atendimento> atendimentos = new ArrayList<>();
    private List<Atendente> atendentesOnline = new ArrayList<>();
    private List<ChatContato> contatos = new ArrayList<>();

    private ChatCentral() {
    }

    public static synchronized ChatCentral getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChatCentral();
        }
        return INSTANCE;
    }

    /** The provider's database on the chat server, named by its cnpj; sent in every message. */
    public String getDatabase() {
        // Read from preferences on each call, so a new login's cnpj applies at once. It is null
        // when nothing is stored.
        return Application.getAppContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
                .getString("cnpj", null);
    }

    public Atendimento getAtendimentoAtual() {
        return atendimentoAtual;
    }

    public void setAtendimentoAtual(Atendimento atendimentoAtual) {
        this.atendimentoAtual = atendimentoAtual;
    }

    public void addAtendimento(Atendimento atendimento) {
        // There is no duplicate check, so adding the same ticket twice lists it twice.
        atendimentos.add(atendimento);
    }

    public List<Atendimento> getAtendimentos() {
        // Returns the live list. Lists handed out before clearAtendimentos keep their old entries,
        // since the clear swaps in a new list.
        return atendimentos;
    }

    public void clearAtendimentos() {
        atendimentos = new ArrayList<>();
    }

    public void addAtendente(Atendente atendente) {
        // Appends without checking for duplicates. Nothing in this class ever empties this list.
        atendentesOnline.add(atendente);
    }

    public List<Atendente> getAtendentesOnline() {
        return atendentesOnline;
    }

    public Atendente getAtendenteAtual() {
        return atendenteAtual;
    }

    public void setAtendenteAtual(Atendente atendenteAtual) {
        this.atendenteAtual = atendenteAtual;
    }

    public void addContato(ChatContato contato) {
        contatos.add(contato);
    }

    public List<ChatContato> getContatos() {
        return contatos;
    }

    /** Starts a new list, so a list already handed to a screen keeps its entries. */
    public void clearContatos() {
        contatos = new ArrayList<>();
    }
}
