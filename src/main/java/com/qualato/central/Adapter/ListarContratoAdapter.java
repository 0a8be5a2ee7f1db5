/*
 * Shows a list of contracts in a RecyclerView, each row giving the contract number with its plan
 * description plus a coloured status badge and a coloured signature badge. Callers replace the
 * whole list through updateList, which rebinds every row. onCreateViewHolder inflates the
 * item_contrato row, ViewHolder caches its three text views, and onBindViewHolder fills them from
 * the contract at that position. Tapping a row opens DetalheContratoActivity for a result,
 * carrying that contract.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.DetalheContratoActivity;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder has to cast each holder to this
 * class's ViewHolder. The cast holds because onCreateViewHolder only ever creates that type.
 */
public class ListarContratoAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and changes only through updateList, so no rows appear until the first update.
     */
    private List<Contrato> contratos = new ArrayList<>();

    /**
     * Copies the elements rather than keeping the caller's list, so later edits to that list show
     * only after another call. Clearing first makes each call a replacement, not an append. A null
     * argument throws at addAll after the old rows were already cleared.
     */
    public void updateList(List<Contrato> contratos) {
        this.contratos.clear();
        this.contratos.addAll(contratos);
        // Rebinds all visible rows at once, with no per-item change animations.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the row's layout params, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contrato, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Contrato contrato = contratos.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tvNomePlano.setText(contrato.getPlanosDescricao());
        // Number "1024" and description "Basico" show as "1024 - Basico". Both values must be
        // non-null, since concat throws if either is null.
        viewHolder.tvNomePlano.setText(contrato.getContratoNumero().concat(" - ").concat(contrato.getPlanosDescricao()));

        // The status code must be non-null, since equals is called on it. Any code other than E,
        // I, A, C, S or T, including an empty one, falls through to the blocked label.
        // E and I use a smaller text; the row's own size is set back first, as rows are reused.
        viewHolder.tvSituacaoStatus.setTextSize(12f);
        if (contrato.getContratoSituacao().equals("E")) {
            viewHolder.tvSituacaoStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_buttton_rounded_wating_for_installation));
            viewHolder.tvSituacaoStatus.setText(viewHolder.itemView.getContext().getString(R.string.aguardando_instalacao));
            viewHolder.tvSituacaoStatus.setTextSize(11f);
        } else if (contrato.getContratoSituacao().equals("I")) {
            viewHolder.tvSituacaoStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_in_installation));
            viewHolder.tvSituacaoStatus.setText(viewHolder.itemView.getContext().getString(R.string.contrato_em_instalacao));
            viewHolder.tvSituacaoStatus.setTextSize(11f);
        } else if (contrato.getContratoSituacao().equals("A")) {
            viewHolder.tvSituacaoStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_active_signed));
            viewHolder.tvSituacaoStatus.setText(viewHolder.itemView.getContext().getString(R.string.contrato_ativo));
        } else if (contrato.getContratoSituacao().equals("C")) {
            viewHolder.tvSituacaoStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_cancelado));
            viewHolder.tvSituacaoStatus.setText(viewHolder.itemView.getContext().getString(R.string.contrato_cancelado));
        } else if (contrato.getContratoSituacao().equals("S")) {
            viewHolder.tvSituacaoStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_round_suspenso));
            viewHolder.tvSituacaoStatus.setText(viewHolder.itemView.getContext().getString(R.string.contrato_suspenso));
        } else if(contrato.getContratoSituacao().equals("T")) {
            viewHolder.tvSituacaoStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_transferred));
            viewHolder.tvSituacaoStatus.setText(viewHolder.itemView.getContext().getString(R.string.contrato_transferido));
        } else {
            viewHolder.tvSituacaoStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
            viewHolder.tvSituacaoStatus.setText(viewHolder.itemView.getContext().getString(R.string.contrato_bloqueado));
        }

        // The signature flag must also be non-null. "N" reuses the blocked drawable, "S" reuses
        // the active drawable, and every other value shows pending on the cancelled drawable.
        if (contrato.getContratoAssinado().equals("N")) {
            viewHolder.tvAssinaturaStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
            viewHolder.tvAssinaturaStatus.setText(viewHolder.itemView.getContext().getString(R.string.naoassinado));
        } else if (contrato.getContratoAssinado().equals("S")) {
            viewHolder.tvAssinaturaStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_active_signed));
            viewHolder.tvAssinaturaStatus.setText(viewHolder.itemView.getContext().getString(R.string.assinado));
        } else {
            viewHolder.tvAssinaturaStatus.setBackground(viewHolder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_cancelado));
            viewHolder.tvAssinaturaStatus.setText(viewHolder.itemView.getContext().getString(R.string.pendente));
        }

        // The listener is set again on every bind, so a reused row opens the contract it now
        // shows. The context is cast to Activity, so the list must be inflated from an Activity.
        // Request code 1 sends the result back to that activity.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(viewHolder.itemView.getContext(), DetalheContratoActivity.class);
            // This putExtra call only compiles if Contrato is Serializable or Parcelable.
            intent.putExtra(DetalheContratoActivity.EXTRA, contrato);
            ((Activity) viewHolder.itemView.getContext()).startActivityForResult(intent, 1);
        });
    }

    @Override
    public int getItemCount() {
        // Returns the number of contracts currently held.
        return contratos != null ? contratos.size() : 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNomePlano, tvAssinaturaStatus, tvSituacaoStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // These ids must exist in item_contrato, or the fields stay null and binding throws.
            tvNomePlano = itemView.findViewById(R.id.tvNomePlano);
            tvSituacaoStatus = itemView.findViewById(R.id.tvSituacaoStatus);
            tvAssinaturaStatus = itemView.findViewById(R.id.tvAssinaturaStatus);
        }
    }
}
