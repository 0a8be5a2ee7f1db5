/*
 * Lists the contacts handed in by ContatosChatActivity as single text rows. Each row's view is the
 * inflated TextView itself, and a tap starts SelecionarAtendimentoChatActivity from that activity.
 */
package com.qualato.central.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.ContatosChatActivity;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.R;
import com.qualato.central.SelecionarAtendimentoChatActivity;

import java.util.List;

/** The client's contacts, one name a row; a tap opens the client's chat tickets. */
public class ContatosListarAdapter extends RecyclerView.Adapter<ContatosListarAdapter.ViewHolder> {

    private final List<ChatContato> contatos;
    private final ContatosChatActivity activity;

    public ContatosListarAdapter(List<ChatContato> contatos, ContatosChatActivity activity) {
        this.contatos = contatos;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, since it is cast and used as the row's only view.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contato_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNome.setText(contatos.get(position).getNome());
        // The intent carries no extras, so every row opens the same screen whichever contact was
        // tapped.
        holder.tvNome.setOnClickListener(v -> activity.startActivity(new Intent(activity, SelecionarAtendimentoChatActivity.class)));
    }

    @Override
    public int getItemCount() {
        return contatos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvNome;

        ViewHolder(TextView view) {
            super(view);
            tvNome = view;
        }
    }
}
