/*
 * Binds each document item of a debt to a row with its description and with its value formatted as
 * Brazilian real currency. The list is used as given and read by position.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Model.ItemDocumento;
import com.qualato.central.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * The document items of a debt: description and value.
 */
public class ItemDocumentoAdapter extends RecyclerView.Adapter<ItemDocumentoAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<ItemDocumento> itens;
    /**
     * One formatter per adapter using pt-BR currency rules, so 1234.5 is written with the R$
     * symbol, a dot for thousands and a comma before two decimals.
     */
    private final NumberFormat formatoValor = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

    public ItemDocumentoAdapter(Context context, List<ItemDocumento> itens) {
        this.inflater = LayoutInflater.from(context);
        this.itens = itens;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_documento, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemDocumento item = itens.get(position);
        holder.txtDescricao.setText(item.getDescricao());
        // The value is formatted again on every bind.
        holder.txtValor.setText(formatoValor.format(item.getValor()));
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDescricao, txtValor;

        ViewHolder(View itemView) {
            super(itemView);
            txtDescricao = itemView.findViewById(R.id.txtDescricaoItemDocumento);
            txtValor = itemView.findViewById(R.id.txtValorItemDocumento);
        }
    }
}
