/*
 * Binds chat messages to rows, choosing for each message its side, visible text, time and tap
 * action. One flag shared by all rows, mostrarHistorico, hides messages of type "old". Tapping a
 * button message sets the flag and rebinds the whole list, and history then stays visible for the
 * life of the adapter. File messages with a URL pass their download to ChatActivity.downloadFile.
 */
package com.qualato.central.Adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.ChatActivity;
import com.qualato.central.Model.Message;
import com.qualato.central.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Messages of the open ticket: the customer's (origin = ticket number) on the right, the others
 * on the left. History lines stay hidden until the history button is tapped; a received file is
 * downloaded by ChatActivity when tapped.
 */
public class MensagemListarAdapter extends RecyclerView.Adapter<MensagemListarAdapter.ViewHolder> {

    private final List<Message> mensagens;
    private final ChatActivity activity;
    /**
     * Kept as text so it can be compared directly with each message's origin.
     */
    private final String numeroAtend;
    private boolean mostrarHistorico = false;

    public MensagemListarAdapter(List<Message> mensagens, ChatActivity activity, long numeroAtend) {
        this.mensagens = mensagens;
        this.activity = activity;
        this.numeroAtend = String.valueOf(numeroAtend);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mensagem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Message mensagem = mensagens.get(position);
        // Hidden rows get GONE and zero height; both are reset on every bind, so a recycled row
        // that was hidden shows again when it holds a visible message.
        boolean oculta = "old".equals(mensagem.getType()) && !mostrarHistorico;
        holder.itemView.setVisibility(oculta ? View.GONE : View.VISIBLE);
        holder.itemView.getLayoutParams().height = oculta ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;

        // With ticket 42, a message whose origin is "42" aligns to the end and any other origin to
        // the start.
        holder.layoutMensagem.setGravity(numeroAtend.equals(mensagem.getOrigin()) ? Gravity.END : Gravity.START);
        // File messages show their file name instead of message text.
        holder.txtTexto.setText(mensagem.isFile() ? mensagem.getFile() : mensagem.getMessage());
        holder.txtHora.setText(hora(mensagem.getTime()));

        // Cleared first so a recycled row does not keep the previous message's action.
        holder.itemView.setOnClickListener(null);
        if (mensagem.isButton()) {
            holder.itemView.setOnClickListener(view -> {
                mostrarHistorico = true;
                // The whole list rebinds because the visibility of every old row depends on the
                // flag.
                notifyDataSetChanged();
            });
        } else if (mensagem.isFile() && mensagem.getUrl() != null) {
            holder.itemView.setOnClickListener(view -> activity.downloadFile(mensagem.getUrl(), mensagem.getFile()));
        }
    }

    /** Seconds since 1970 as HH:mm; the stamp of history lines stays as it came. */
    private String hora(String time) {
        try {
            // For example, "3600" becomes 3,600,000 ms after 1970 and is shown in the device's
            // default time zone.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time) * 1000L));
        } catch (NumberFormatException e) {
            // Long.parseLong also throws NumberFormatException on null, so null gives an empty
            // string and other non-numeric stamps are shown trimmed.
            return time == null ? "" : time.trim();
        }
    }

    @Override
    public int getItemCount() {
        return mensagens.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layoutMensagem;
        final TextView txtTexto, txtHora;

        ViewHolder(View view) {
            super(view);
            layoutMensagem = view.findViewById(R.id.layoutMensagem);
            txtTexto = view.findViewById(R.id.txtMensagemTexto);
            txtHora = view.findViewById(R.id.txtMensagemHora);
        }
    }
}
