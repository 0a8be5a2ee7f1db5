package com.qualato.central.Model;

import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/** Atendimento de chat do cliente e as mensagens da conversa aberta. */
public class Atendimento {

    private long numero;
    private String dataAb;
    private String horaAb;
    private String tipo;
    private String topico;
    private String assunto;
    private String situacao;
    private String destiny;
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

    /** Usuario do atendente que aceitou o atendimento. */
    public String getDestiny() {
        return destiny;
    }

    public void setDestiny(String destiny) {
        this.destiny = destiny;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** Com a tela do chat aberta, a mensagem entra na lista na thread da tela, que e avisada. */
    public void addMessage(final Message message) {
        final ChatActivity tela = CentralViewHolder.getInstance().telaDoChatActivity;
        if (tela == null) {
            messages.add(message);
            return;
        }
        tela.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                tela.notifyNewMessage(messages.size() - 1);
            }
        });
    }

    /** Comeca uma lista nova; a lista que um adapter ja recebeu nao muda. */
    public void clearMessages() {
        messages = new ArrayList<>();
    }
}
