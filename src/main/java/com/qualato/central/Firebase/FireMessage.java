/*
 * Handles Firebase push messages and, for technician-tracking messages, keeps a live visit state.
 * onMessageReceived picks a branch from the "source" data field: "AVI" updates the pending-views
 * badge, other sources post a notification that opens a main screen, and "WKF" hands the payload
 * to criandoNotificacaoWKF on a new thread. That method records the visit id and details in the
 * MAPS_INFORMATION preferences, posts the notification, arms AlarmManager timeouts and starts
 * GoogleAPITask, which writes travel time and distance back into the same notification.
 * AlarmReceiver later flags a lost connection or ends the visit, reading the id from those
 * preferences.
 */
package com.qualato.central.Firebase;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.Application;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.CentralAvisosActivity;
import com.qualato.central.ChegadaTecnicoActivity;
import com.qualato.central.MainActivity;
import com.qualato.central.MapaAtendimentoActivity;
import com.qualato.central.Model.NotificacaoWorkforce;
import com.qualato.central.NovaMainActivity;
import com.qualato.central.R;
import com.qualato.central.Util.BitmapConverter;
import com.qualato.central.Util.DirectionsMatrixJSONParser;
import com.qualato.central.Util.NotificationUtil;
import com.qualato.central.Util.ValidaVersaoWS;
import com.qualato.central.ViewHolders.Main;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FireMessage extends FirebaseMessagingService {

    private final String TAG = "FireEventCentral";
    /**
     * Preference file holding TEMPO_RECEBIMENTO_ULTIMA_NOTIFICACAO, the wall-clock millis of the
     * latest accepted WKF message.
     */
    public static final String FIREMESSAGE_PREFERENCES = "FIREMESSAGE_PREFERENCES";
    public static final String TEMPO_RECEBIMENTO_ULTIMA_NOTIFICACAO = "TEMPO_RECEBIMENTO_ULTIMA_NOTIFICACAO";
    public static final int TIMEOUT_PERDA_CONEXAO = 180000; // 3 minutos em milisegundos.
    public static final int TIMEOUT_CHEGADA_TECNICO = 600000; // 10 minutos em milisegundos.
    /**
     * Each request code is also sent as the "requestCode" extra, so AlarmReceiver can tell the
     * connection-loss alarm (1) from the end alarm (2); each code also identifies its own
     * PendingIntent, so the two are armed and cancelled independently.
     */
    private final static int ALARM_WAIT_REQUEST_CODE = 1;
    private final static int ALARM_END_REQUEST_CODE = 2;
    /**
     * Visit id of the tracking in progress; GoogleAPITask reposts under it and a closed visit
     * cancels by it, reading whatever value it holds at that moment.
     */
    private Integer mIDNotificacaoRastreamento;

    private SharedPrefsCentral shP = SharedPrefsCentral.getInstance();
    private AlertCentral aCen = AlertCentral.getInstance();

    /**
     * Carries the "UPDATE_MAPA_ICONE" local broadcasts; set in onCreate before any message is
     * handled.
     */
    private LocalBroadcastManager mBroadcaster;

    @Override
    public void onCreate() {
        super.onCreate();
        mBroadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Intent intent;
        int count = 0;

        // Messages without a data payload are ignored entirely and post nothing.
        if(remoteMessage.getData().size() > 0){
            final Map<String, String> data = remoteMessage.getData();
            String content, source;
            Integer source_id = 0;

            // A missing "source" falls to the default branch, which only opens a main screen.
            if(data.get("source") == null)
                source = "default";
            else
                source = data.get("source");

            switch (source){
                case "AVI":
                    // pending_views must be a decimal integer for Integer.parseInt; when absent,
                    // the stored count becomes 0.
                    if(data.get("pending_views") == null)
                        count = 0;
                    else
                        count = Integer.parseInt(data.get("pending_views"));

                    shP.insertValueMN("count", count);
                    aCen.checkBadge();
                    Main.getInstance().checkIcon();

                    // Check if user has "Aviso Central" permission.
                    String hasAviso = shP.getValueMN("hasAvisoPerm", "N");

                    // With the permission, a tap opens the notices screen; otherwise the
                    // ws_version check against "35000000" picks NovaMainActivity when it passes
                    // and MainActivity when it does not.
                    if(hasAviso.equals("S")) {
                        intent = new Intent(this, CentralAvisosActivity.class);
                    } else {
                        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));

                        if(validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000"))
                            intent = new Intent(this, NovaMainActivity.class);
                        else
                            intent = new Intent(this, MainActivity.class);
                    }
                    break;
                case "WKF":
                    // WKF messages are acted on only when the stored ws_version passes the
                    // "34000000" check; otherwise they are dropped without any notification.
                    ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));
                    if (validaVersaoWS.validarVersaoWSMostrarNovosMenus("34000000")) {
                        // Each accepted message clears the lost-connection flag that the wait
                        // alarm sets, and its receipt time is saved.
                        getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putBoolean("ATENDIMENTO_SEM_CONEXAO", false)
                                .apply();
                        getSharedPreferences(FIREMESSAGE_PREFERENCES, Context.MODE_PRIVATE).edit()
                                .putLong(TEMPO_RECEBIMENTO_ULTIMA_NOTIFICACAO, System.currentTimeMillis()).apply();

                        // Runs on its own thread so the blocking image and JSON downloads do not
                        // hold up this callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                criandoNotificacaoWKF(remoteMessage, data);
                            }
                        }).start();
                    }
                    // Returns instead of breaking because criandoNotificacaoWKF posts its own
                    // notification and intent is never assigned on this path.
                    return;
                default:
                    validaVersaoWS = new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));

                    if(validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000"))
                        intent = new Intent(this, NovaMainActivity.class);
                    else
                        intent = new Intent(this, MainActivity.class);
                    break;

            }

            // source is reused as the notification title; defaults apply when title or message is
            // absent.
            if(data.get("title") == null)
                source = "Aviso";
            else
                source = data.get("title");

            if(data.get("message") == null)
                content = "notificação push";
            else
                content = data.get("message");

            // source_id must be a decimal integer; it stays 0 when absent and is passed to
            // NotificationUtil.create.
            if(data.get("source_id") != null)
                source_id = Integer.parseInt(data.get("source_id"));

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            NotificationUtil.create(Application.getAppContext(), intent, source, content, source_id, false, "CHANNEL_CENTRAL");
        }
    }

    /**
     * Runs on the worker thread started for WKF messages. Past the id bookkeeping, everything
     * happens only when both attendant coordinates are present and non-empty; otherwise the
     * message just updates the stored id.
     */
    private void criandoNotificacaoWKF(final RemoteMessage remoteMessage, final Map<String, String> data) {
        Intent intent;
        String source, content, url_picture, attendant_name, ticket_number;
        Double attendant_latitude, attendant_longitude, customer_latitude, customer_longitude;
        boolean attendant_on_the_way, ticket_finished;
        String customer_address, customer_address_state, customer_address_city;
        Bitmap bitmap_picture = null;

        if(data.get("title") == null)
            source = getString(R.string.tecnico_a_caminho);
        else
            source = data.get("title");

        if(data.get("message") == null)
            content = " ";
        else
            content = data.get("message");

        SharedPreferences mapsPreference = getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE);
        // Integer.MIN_VALUE means no visit id has been stored yet.
        mIDNotificacaoRastreamento = mapsPreference.getInt("ID_ATENDIMENTO", Integer.MIN_VALUE);
        Integer source_id = 0;

        if(data.get("source_id") != null)
            source_id = Integer.parseInt(data.get("source_id"));

        // Encerra atendimento da notificacao do workforce caso recebamos uma mais recente.
        if (mIDNotificacaoRastreamento != null && mIDNotificacaoRastreamento.intValue() != source_id.intValue()){

            // A different id means a newer visit replaced the old one, so the old visit's alarms
            // are cancelled and it is closed before tracking switches; with nothing stored, the
            // MIN_VALUE default also differs, for example from 0 when source_id is missing.
            cancelAlarm(ALARM_WAIT_REQUEST_CODE);
            cancelAlarm(ALARM_END_REQUEST_CODE);

            MapaAtendimentoActivity.encerraAtendimento(mIDNotificacaoRastreamento, this);
        }

        // Persisted so AlarmReceiver, which has no service instance, can find the current id.
        mIDNotificacaoRastreamento = source_id;
        getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putInt("ID_ATENDIMENTO", mIDNotificacaoRastreamento)
                .apply();

        if (data.get("attendant_latitude") != null && !data.get("attendant_latitude").isEmpty()
                && data.get("attendant_longitude") != null && !data.get("attendant_longitude").isEmpty()){

            // Boolean.valueOf yields true only for "true" in any case, so a missing or other value
            // counts as false; the same holds for ticket_finished below.
            if(data.get("attendant_on_the_way") == null)
                attendant_on_the_way = false;
            else
                attendant_on_the_way = Boolean.valueOf(data.get("attendant_on_the_way"));

            attendant_latitude = Double.valueOf(data.get("attendant_latitude"));
            attendant_longitude = Double.valueOf(data.get("attendant_longitude"));
            attendant_name = data.get("attendant_name");
            // The avatar URL is two string resources followed by the raw attendant_url_picture
            // value.
            url_picture = getString(R.string.urlBase) + getString(R.string.urlAvatarTecnico)+data.get("attendant_url_picture");

            HttpURLConnection connection = null;
            // The picture download is best effort: any failure leaves bitmap_picture null, so an
            // empty picture string is stored, and the connection is disconnected whenever it was
            // opened.
            try {
                URL url_value = new URL(url_picture);
                connection = (HttpURLConnection) url_value.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap_picture = BitmapFactory.decodeStream(input);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            //Detalhes do atendimento
            ticket_number = data.get("ticket_number");
            ticket_finished = Boolean.valueOf(data.get("ticket_finished"));
            // Double.valueOf requires customer_latitude and customer_longitude to be present and
            // numeric here.
            customer_latitude = Double.valueOf(data.get("customer_latitude"));
            customer_longitude = Double.valueOf(data.get("customer_longitude"));
            customer_address = data.get("customer_address");
            customer_address_city = data.get("customer_address_city");
            customer_address_state = data.get("customer_address_state");


            // The bitmap is turned into a string by BitmapConverter so it can travel inside the
            // NotificacaoWorkforce saved below.
            String picture = "";
            if (null != bitmap_picture)
                picture = BitmapConverter.toStringFromBitmap(bitmap_picture);

            NotificacaoWorkforce notificacaoWorkforce = new NotificacaoWorkforce(mIDNotificacaoRastreamento, attendant_latitude,
                    attendant_longitude, attendant_name, attendant_on_the_way, picture,
                    ticket_number, ticket_finished, customer_latitude,
                    customer_longitude, customer_address, customer_address_city, customer_address_state);

            Application.putObjectSharedPrefs("MAPS_INFORMATION", "NOTIFICACAO_WKF_DADOS",
                    notificacaoWorkforce);

            // On the way and not finished means en route; on the way and finished means arrival;
            // not on the way means a closed visit, whatever ticket_finished says.
            boolean atendimentoEncerrado = false;
            if(attendant_on_the_way && !ticket_finished) {
                // Se atendimento iniciado.
                atendimentoEncerrado = false;
                getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putBoolean("SHOW_ATENDIMENTO", true).apply();
                getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putBoolean("TECNICO_CHEGOU", false).apply();
                intent = new Intent(this, MapaAtendimentoActivity.class);

                // Broadcast para atualizar status bar.
                Intent intentMapa = new Intent("UPDATE_MAPA_ICONE");
                mBroadcaster.sendBroadcast(intentMapa);

                // Após 3 minutos sem notificação marcar o atendimento como sem conexão.
                cancelAlarm(ALARM_WAIT_REQUEST_CODE);
                // Cancelling first and then re-arming means each en-route message restarts both
                // deadlines from now: a message at time t moves them to t + 180000 ms and t +
                // 600000 ms.
                setAlarm(ALARM_WAIT_REQUEST_CODE, TIMEOUT_PERDA_CONEXAO, mIDNotificacaoRastreamento);

                // Após 10 minutos encerrar o atendimento.
                cancelAlarm(ALARM_END_REQUEST_CODE);
                setAlarm(ALARM_END_REQUEST_CODE, TIMEOUT_CHEGADA_TECNICO, mIDNotificacaoRastreamento);

            } else if(attendant_on_the_way && ticket_finished) {
                // Se tecnico chegou.
                atendimentoEncerrado = false;
                getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putBoolean("SHOW_ATENDIMENTO", true).apply();
                getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putBoolean("TECNICO_CHEGOU", true).apply();
                // Broadcast para atualizar status bar.
                Intent intentMapa = new Intent("UPDATE_MAPA_ICONE");
                mBroadcaster.sendBroadcast(intentMapa);

                intent = new Intent(this, ChegadaTecnicoActivity.class);

                // On arrival the lost-connection alarm stays off and only the end alarm is
                // re-armed, so the visit closes 600000 ms after the latest arrival message.
                cancelAlarm(ALARM_WAIT_REQUEST_CODE);
                cancelAlarm(ALARM_END_REQUEST_CODE);
                //Após 10 minutos encerrar o atendimento.
                setAlarm(ALARM_END_REQUEST_CODE, TIMEOUT_CHEGADA_TECNICO, mIDNotificacaoRastreamento);
            } else {
                // Any other combination means the visit was cancelled or closed; atendimentoEncerrado
                // suppresses the notification and cancels the existing one.
                atendimentoEncerrado = true;
                cancelAlarm(ALARM_WAIT_REQUEST_CODE);
                cancelAlarm(ALARM_END_REQUEST_CODE);
                // Atendimento cancelado ou encerrado.
                MapaAtendimentoActivity.encerraAtendimento(mIDNotificacaoRastreamento, this);

                ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));

                if(validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000"))
                    intent = new Intent(this, NovaMainActivity.class);
                else
                    intent = new Intent(this, MainActivity.class);
            }

            if(!atendimentoEncerrado) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                // Posted under the visit id and, unlike the generic path, with true as the flag
                // argument; GoogleAPITask later replaces its text.
                NotificationUtil.create(Application.getAppContext(), intent, source, content, mIDNotificacaoRastreamento, true, "CHANNEL_CENTRAL");

                // The distance-matrix JSON is downloaded synchronously on this worker thread, and
                // only parsing is handed to GoogleAPITask; a failed download is printed and leaves
                // the notification text unchanged.
                String url = MapaAtendimentoActivity.getDirectionsMatrixURL(this);
                Log.d("Directions Matrix URL", url);

                try {
                    String json = MapaAtendimentoActivity.downloadJson(url);
                    //Chama aysncTask para calcular distancia e tempo do Google API
                    new GoogleAPITask(this).execute(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A closed visit removes its notification instead of posting one.
                NotificationUtil.cancel(this, mIDNotificacaoRastreamento);
            }
        }
    }

    /**
     * Parses the distance-matrix JSON off the calling thread. On success it stores travel time and
     * distance, signals the map icon and rewrites the tracking notification.
     */
    private class GoogleAPITask extends AsyncTask<String, Integer, HashMap<String, String>> {

        private Context mContext;

        public GoogleAPITask(Context context) {
            mContext = context;
        }

        @Override
        protected HashMap<String, String> doInBackground(String... jsonData) {

            // Stays null on any parse error, which onPostExecute treats like an empty answer.
            HashMap<String, String> routes = null;
            JSONObject jObject;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsMatrixJSONParser parser = new DirectionsMatrixJSONParser();

                // Executa o parser que calcula a distancia e o tempo
                routes = parser.parse(jObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executado na UI thread, apos execucao de doInBackground
        @Override
        protected void onPostExecute(HashMap<String, String> result) {

            // Verifica se ha resposta da chamada da API
            if (result == null || result.isEmpty()) {

                // Cota de requisicoes diarias da API
                // atingida retorna uma resposta vazia.
                Log.d("Google Maps API: ", getString(R.string.cota_chave_tempo_distancia_excedida));

                // Se nao ha resposta da API,
                // nao realiza nenhum processamento

                return;
            }

            String distance = result.get("distance");
            String duration = result.get("duration");


            // Saved before the broadcast so the new values are in place when UPDATE_MAPA_ICONE is
            // sent.
            mContext.getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putString("TEMPO_TRAJETO", duration).apply();
            mContext.getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putString("DISTANCIA_TRAJETO", distance).apply();
            // Broadcast para atualizar status bar.
            Intent intentMapa = new Intent("UPDATE_MAPA_ICONE");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentMapa);


            // Edits and rebuilds the shared NotificationUtil.mBuilder; notification_message
            // receives duration first, then distance, and notify with the same id replaces the
            // shown notification instead of adding one.
            NotificationUtil.mBuilder.setContentText(String.format(getString(R.string.notification_message), duration, distance));
            NotificationUtil.mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(String.format(getString(R.string.notification_message), duration, distance)));

            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(mIDNotificacaoRastreamento, NotificationUtil.mBuilder.build());
        }
    }

    //Passa o request code do alarme a ser cancelado
    private void cancelAlarm(int requestCode) {
        AlarmManager alm = (AlarmManager) getSystemService(ALARM_SERVICE);

        // No extras are needed, because PendingIntent matching ignores extras and compares the
        // target and request code, so this finds the alarm that setAlarm armed with the same code.
        Intent intent = new Intent(this, FireMessage.AlarmReceiver.class);

        int flags;
        // API 31 requires a mutability flag; setAlarm adds FLAG_UPDATE_CURRENT on every version to keep the
        // requestCode extra current.
        if (Build.VERSION.SDK_INT >= 31)
            flags = PendingIntent.FLAG_IMMUTABLE;
        else
            flags = PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, flags);

        // Cancelling a code with no pending alarm does nothing, so callers can cancel
        // unconditionally.
        alm.cancel(pi);
    }

    private void setAlarm(int requestCode, int timeOut, Integer sourceId){
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        // Both alarms target the same receiver class, so this extra is how AlarmReceiver knows
        // which timeout fired.
        intent.putExtra("requestCode", requestCode);

        int flags;
        if (Build.VERSION.SDK_INT >= 31)
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        else
            flags = PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, flags);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not shift the
        // deadline, and it wakes the device; AlarmManager.set is inexact, so delivery may come
        // somewhat later.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeOut, pi);
    }

    /**
     * Static so it can be created without a FireMessage instance; it shares state with the service
     * only through the MAPS_INFORMATION preferences and local broadcasts.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as 0, which matches neither code, so nothing happens.
            int requestCode = intent.getIntExtra("requestCode",0);

            if (requestCode == ALARM_WAIT_REQUEST_CODE){
                Log.d("Alarm WKF: ", "Passaram 3 minutos sem notificacao");
                // The next accepted WKF message in onMessageReceived clears this flag again.
                context.getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE).edit().putBoolean("ATENDIMENTO_SEM_CONEXAO", true)
                        .apply();
                // Broadcast para atualizar status bar.
                Intent intentMapa = new Intent("UPDATE_MAPA_ICONE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentMapa);
            } else if (requestCode == ALARM_END_REQUEST_CODE){
                Log.d("Alarm WKF: ", "Passaram 10 minutos apos termino");

                SharedPreferences mapsPreference = context.getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE);
                // The id comes from preferences, not the service field; MIN_VALUE is passed on
                // when none was stored.
                Integer notificationId = mapsPreference.getInt("ID_ATENDIMENTO", Integer.MIN_VALUE);
                MapaAtendimentoActivity.encerraAtendimento(notificationId, context);
            }
        }
    }
}
