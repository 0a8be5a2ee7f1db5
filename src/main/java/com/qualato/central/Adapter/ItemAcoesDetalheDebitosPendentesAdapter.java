/*
 * Shows one button per action code, labelled from a fixed table of codes and string resources, and
 * reports taps by adapter position to the listener set by the owner. The owner maps the position
 * back to its code with getItem, so the list order decides which action a button runs.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.R;

import java.util.ArrayList;

/**
 * One button per action code of the debt detail screen; a tap goes to the ItemClickListener.
 */
public class ItemAcoesDetalheDebitosPendentesAdapter extends RecyclerView.Adapter<ItemAcoesDetalheDebitosPendentesAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<String> acoes;
    /**
     * Optional, and taps are ignored until it is set. Because it is read at click time, it can be
     * set after the holders already exist.
     */
    private ItemClickListener clickListener;

    public ItemAcoesDetalheDebitosPendentesAdapter(Context context, ArrayList<String> acoes) {
        this.inflater = LayoutInflater.from(context);
        this.acoes = acoes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_acao_debito, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String acao = acoes.get(position);
        // Codes outside the table give 0, and the button then shows the raw code text.
        int rotulo = rotulo(acao);
        if (rotulo != 0) {
            holder.btnAcao.setText(rotulo);
        } else {
            holder.btnAcao.setText(acao);
        }
    }

    private int rotulo(String acao) {
        // Keys are matched exactly and case-sensitively; a code spelled any other way falls to the
        // default.
        switch (acao) {
            case "menuPagarCatao": return R.string.acao_pagar_cartao;
            case "menuPix": return R.string.acao_pix;
            case "menuEnviarBoletoDetalhe": return R.string.acao_enviar_boleto;
            case "menuEnviarSmsDetalhe": return R.string.acao_enviar_sms;
            case "menuBaixarBoleto": return R.string.acao_baixar_boleto;
            case "menuMostrarLinhaDetalhe": return R.string.mostrarLinha;
            case "menuEnviarAvisoPagamento": return R.string.acao_aviso_pagamento;
            default: return 0;
        }
    }

    @Override
    public int getItemCount() {
        return acoes.size();
    }

    public String getItem(int position) {
        return acoes.get(position);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btnAcao;

        ViewHolder(View itemView) {
            super(itemView);
            btnAcao = itemView.findViewById(R.id.btnAcaoDebito);
            // Attached once per holder and reads the adapter position at click time, so a recycled
            // button reports the row it now shows.
            btnAcao.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
