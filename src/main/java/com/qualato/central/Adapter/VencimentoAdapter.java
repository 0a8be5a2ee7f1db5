/*
 * Binds the available due days to rows labelled with the dia string and the day number. Every row,
 * the current day included, sends its Vencimento to MinhaContaFragment.enviarAlteracao when
 * tapped.
 */
package com.qualato.central.Adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.R;

import java.util.List;

/**
 * Due days of the account sheet, one "Dia N" row each; the current day is shown bold. A tap hands
 * the day to MinhaContaFragment.enviarAlteracao.
 */
public class VencimentoAdapter extends RecyclerView.Adapter<VencimentoAdapter.ViewHolder> {

    private MinhaContaFragment fragment;
    private List<Vencimento> vencimentos;
    /**
     * May be null, and then no row is bold; it is matched by day number, not by object.
     */
    private Vencimento selecionado;

    public VencimentoAdapter(MinhaContaFragment fragment, List<Vencimento> vencimentos, Vencimento selecionado) {
        this.fragment = fragment;
        this.vencimentos = vencimentos;
        this.selecionado = selecionado;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vencimento, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Vencimento vencimento = vencimentos.get(position);
        boolean atual = selecionado != null && selecionado.getDia() == vencimento.getDia();
        // Day 10 becomes the dia string, a space, then 10; the format uses the default locale.
        holder.tvDia.setText(String.format("%s %d", holder.itemView.getContext().getString(R.string.dia), vencimento.getDia()));
        holder.tvDia.setTypeface(null, atual ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(v -> fragment.enviarAlteracao(vencimento));
    }

    @Override
    public int getItemCount() {
        return vencimentos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDia;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDia = itemView.findViewById(R.id.tvDiaVencimento);
        }
    }
}
