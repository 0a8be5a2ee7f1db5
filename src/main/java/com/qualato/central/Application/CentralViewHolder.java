package com.qualato.central.Application;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.BeforeChatActivity;
import com.qualato.central.ChatActivity;

/**
 * Views and screens published by the chat and payment-notice screens so that code outside them
 * (the chat socket listener, result handlers) can reach them. Each field is null until its screen
 * sets it.
 */
public class CentralViewHolder {

    private static CentralViewHolder INSTANCE;

    private CentralViewHolder() {
    }

    /**
     * Synchronized, so threads that race on first use still share one instance.
     */
    public static synchronized CentralViewHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CentralViewHolder();
        }
        return INSTANCE;
    }

    // Chat
    public ChatActivity telaDoChatActivity;
    /**
     * Fields are plain public references with no locking. Each keeps its last value until its
     * screen sets it again, and nothing here clears it.
     */
    public BeforeChatActivity telaLoadingChat;
    public TextView txtAtt;
    public View imgClipAnex;
    public RecyclerView messageList;
    public TextView txtAtendimento;
    public View linearTyping;
    public View btnScroll;
    public View frameScroll;
    public TextView txtCount;
    public View linearCount;

    // Payment notice
    public TextView txtCampoAvisoPgtoDetalhe;
    /**
     * Readers must check for null, because a screen that was never opened leaves its fields unset.
     */
    public TextView txtDataPagamentoDetalhe;
    public View layoutAviso;
    public View btnAnex;
    public ImageView imgAnex;
    public TextView txtAnexar;
    public TextView txtSize;
    public ImageView imgClip;
    public TextView txtFileName;
}
