package com.qualato.central.Model;

import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/** A customer's chat ticket and the messages of the open conversation. */
public class Atendimento {

    /**
     * getNumeroAtend returns it as decimal text: 1024 becomes "1024".
     */
    private long numero;
    private String dataAb;
    private String horaAb;
    private String tipo;
    private String topico;
    private String assunto;
    private String situacao;
    private String destiny;
    /**
     * Never null. It starts empty and clearMessages swaps in a new list.
     */
    private List<Message> messages = new ArrayList<>();

    public Atendimento(long numero, String dataAb, String horaAb, String tipo, String topico, String assunto, String situacao) {
        this.numero = numero;
        this.dataAb = dataAb;
        this.horaAb = horaAb;
        this.tipo = tipo;
        this.topico = topico;
        this.assunto = assunto;
        this.situacao = situacao;
    }

    public String getNumeroAtend() {
        return String.valueOf(numero);
    }

    public String getDataAb() {
        return dataAb;
    }

    public String getHoraAb() {
        return horaAb;
    }

    public String getAssunto() {
        return assunto;
    }

    public String getSituacao() {
        return situacao;
    }

    /** User of the attendant who accepted the ticket. */
    public String getDestiny() {
        return destiny;
    }

    public void setDestiny(String destiny) {
        this.destiny = destiny;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** With the chat screen open, the message joins the list on the screen's thread, and the screen is told. */
    public void addMessage(final Message message) {
        // The screen is read once. The runnable posts to this captured screen even if the holder
        // is cleared afterwards.
        final ChatActivity tela = CentralViewHolder.getInstance().telaDoChatActivity;
        if (tela == null) {
            // With no screen, the message is added on the caller's thread and no one is told.
            messages.add(message);
            return;
        }
        tela.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                // Runs after the add, so the index is that of the new message: the third message
                // gives 2.
                tela.notifyNewMessage(messages.size() - 1);
            }
        });
    }

    /** Starts a new list; a list an adapter already holds does not change. */
    public void clearMessages() {
        // Holders of the old list must call getMessages again to see later messages.
        messages = new ArrayList<>();
    }
}
