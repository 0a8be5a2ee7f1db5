/*
 * Posts a notification on a given channel, creating that channel first where the platform needs
 * one. Tapping it opens the given intent. The built notification is kept in mBuilder, and the
 * badge number comes from AlertCentral.
 */
package com.qualato.central.Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.qualato.central.Application.AlertCentral;
import com.qualato.central.R;

public class NotificationUtil {

    /** Builder of the last notification created, kept so it can be updated and re-notified. */
    public static NotificationCompat.Builder mBuilder;

    /**
     * Shows a notification with id that opens intent. rastreamento marks the visit-tracking
     * notification, which is re-notified with new text and then alerts only the first time.
     */
    public static void create(Context context, Intent intent, String titulo, String conteudo, int id, boolean rastreamento, String canal) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0, so this step is skipped on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(canal,
                    context.getString(R.string.canal_notificacoes), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The notification id is also the PendingIntent request code, so each id keeps its own
        // pending intent. FLAG_UPDATE_CURRENT lets a repeat call with that id replace the intent's
        // extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 a PendingIntent must declare its mutability, or creating it throws.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        mBuilder = new NotificationCompat.Builder(context, canal)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(titulo)
                .setContentText(conteudo)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(conteudo))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(rastreamento)
                .setNumber(AlertCentral.getInstance().getBadge());
        // Posting again with the same id replaces the shown notification instead of adding a new
        // one.
        manager.notify(id, mBuilder.build());
    }

    public static void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
