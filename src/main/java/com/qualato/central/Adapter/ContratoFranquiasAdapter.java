/*
 * Binds each allowance in the given list to a row of four texts built from string templates. The
 * list is read by position on each bind and its size is the item count. Changes the owner makes to
 * the list therefore show only after a notify call on the adapter.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.ContratoFranquiasActivity;
import com.qualato.central.Model.ContratoFranquias;
import com.qualato.central.R;

import java.util.List;

/** Data allowances of the contracts: description, usage, percentages and status. The list is the screen's own. */
public class ContratoFranquiasAdapter extends RecyclerView.Adapter<ContratoFranquiasAdapter.ViewHolder> {

    private final List<ContratoFranquias> franquias;
    private final Context context;

    /**
     * Kept as a Context only to resolve the format strings in onBindViewHolder.
     */
    public ContratoFranquiasAdapter(List<ContratoFranquias> franquias, ContratoFranquiasActivity activity) {
        this.franquias = franquias;
        this.context = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contrato_franquia, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContratoFranquias franquia = franquias.get(position);
        holder.tvDescricao.setText(franquia.getDescricao());
        // Used and total allowance fill the two placeholders of franquia_item_uso; the percentage
        // line likewise takes used, then available.
        holder.tvUso.setText(context.getString(R.string.franquia_item_uso, franquia.getUtilizado(), franquia.getFranquia()));
        holder.tvPorcentagem.setText(context.getString(R.string.franquia_item_porcentagem, franquia.getUtilizadoPorcentagem(), franquia.getDisponivelPorcentagem()));
        holder.tvSituacao.setText(context.getString(R.string.franquia_item_situacao, franquia.getSituacao()));
    }

    @Override
    public int getItemCount() {
        return franquias.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDescricao, tvUso, tvPorcentagem, tvSituacao;

        /**
         * Looks the four views up once per holder, so binding does no view searches.
         */
        ViewHolder(View view) {
            super(view);
            tvDescricao = view.findViewById(R.id.tvDescricaoFranquia);
            tvUso = view.findViewById(R.id.tvUsoFranquia);
            tvPorcentagem = view.findViewById(R.id.tvPorcentagemFranquia);
            tvSituacao = view.findViewById(R.id.tvSituacaoFranquia);
        }
    }
}
