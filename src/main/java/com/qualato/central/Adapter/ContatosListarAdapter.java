package com.qualato.central.Adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.ContatosChatActivity;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.R;

import java.util.List;

/** Contatos do cliente, um nome por linha. */
public class ContatosListarAdapter extends RecyclerView.Adapter<ContatosListarAdapter.ViewHolder> {

    private final List<ChatContato> contatos;

    public ContatosListarAdapter(List<ChatContato> contatos, ContatosChatActivity activity) {
        this.contatos = contatos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contato_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNome.setText(contatos.get(position).getNome());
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
