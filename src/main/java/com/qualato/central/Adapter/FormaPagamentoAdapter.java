/*
 * Fills the payment-method sheet from the given list, turning each method's code into a label and
 * a click action. Boleto codes call straight into MinhaContaFragment. Card and debit rows close
 * the BottomSheetDialog and start their screens through the fragment, so the results return to it.
 * The current card and debit details only add to the labels.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qualato.central.DebitoFormaPagamentoActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.R;

import java.util.List;

/**
 * Payment methods of the account sheet: B/R/S boleto, C card, D debit; the current one (index 0)
 * is shown bold. Boleto is sent at once; card and debit open their screens for result through
 * the fragment, which applies RESULT_CARTAO / RESULT_DEBITO.
 */
public class FormaPagamentoAdapter extends RecyclerView.Adapter<FormaPagamentoAdapter.ViewHolder> {

    private BottomSheetDialog dialog;
    private MinhaContaFragment fragment;
    private List<FormaPagamento> formas;
    /**
     * Compared by reference in onBindViewHolder, so it must be the same object that appears in
     * formas for that row to be bold.
     */
    private FormaPagamento selecionada;
    /**
     * Either card or debit may be null; that method's label then shows only its name.
     */
    private CartaoCliente cartao;
    private DebitoConta debito;

    public FormaPagamentoAdapter(BottomSheetDialog dialog, MinhaContaFragment fragment, List<FormaPagamento> formas, FormaPagamento selecionada,
                                 CartaoCliente cartao, DebitoConta debito) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.formas = formas;
        this.selecionada = selecionada;
        this.cartao = cartao;
        this.debito = debito;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forma_pagamento, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FormaPagamento forma = formas.get(position);
        final Context ctx = holder.itemView.getContext();
        // A null code becomes empty and falls to the default branch, since switching on a null
        // String would throw.
        String codigo = forma.getCodigo() == null ? "" : forma.getCodigo();
        String texto;
        View.OnClickListener clique = null;
        switch (codigo) {
            // The three boleto codes share one label and one action; the tapped FormaPagamento is
            // passed on so the fragment receives its exact code.
            case "B":
            case "R":
            case "S":
                texto = ctx.getString(R.string.boleto);
                clique = v -> fragment.enviarAlteracaoFormaPagamentoBoleto(forma);
                break;
            case "C":
                // The masked number is appended after two spaces only when it is present and
                // non-empty; otherwise the label is the plain card string.
                texto = ctx.getString(R.string.cartao) + (cartao != null && cartao.getCartaoNumeroV() != null && !cartao.getCartaoNumeroV().isEmpty() ? "  " + cartao.getCartaoNumeroV() : "");
                clique = v -> {
                    dialog.dismiss();
                    fragment.startActivityForResult(new Intent(ctx, MeusCartoesActivity.class), MinhaContaFragment.RESULT_CARTAO);
                };
                break;
            case "D":
                // Bank, agency and account are appended only when the bank description is
                // non-empty; agency and account are not checked themselves.
                texto = ctx.getString(R.string.debito_conta) + (debito != null && debito.getBanco() != null && debito.getBanco().getDescricao() != null
                        && !debito.getBanco().getDescricao().isEmpty() ? "  " + debito.getBanco().getDescricao() + " " + debito.getAgencia() + " " + debito.getConta() : "");
                clique = v -> {
                    dialog.dismiss();
                    fragment.startActivityForResult(new Intent(ctx, DebitoFormaPagamentoActivity.class), MinhaContaFragment.RESULT_DEBITO);
                };
                break;
            // Unknown codes show the raw code and get no click action.
            default:
                texto = codigo;
        }
        holder.tvForma.setText(texto);
        holder.tvForma.setTypeface(null, forma == selecionada ? Typeface.BOLD : Typeface.NORMAL);
        // A null listener clears any action left on a recycled row.
        holder.itemView.setOnClickListener(clique);
    }

    @Override
    public int getItemCount() {
        return formas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvForma;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvForma = itemView.findViewById(R.id.tvFormaPagamentoItem);
        }
    }
}
