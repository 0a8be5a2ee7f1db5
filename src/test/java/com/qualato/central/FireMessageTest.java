/*
 * Feeds hand-built data maps to FireMessage.onMessageReceived and checks what each push leaves
 * behind: notifications by id and the activity each opens, MAPS_INFORMATION entries, the badge
 * count, scheduled alarms and UPDATE_MAPA_ICONE local broadcasts counted by contador. Before each
 * test the JVM-wide ProxySelector is replaced so that requests to the urlBase host and port go to
 * the test server, and contador is registered. After each test both are undone. The tests cover
 * AVI notices, pushes without a source, users who get MainActivity, and WKF visits through
 * on-the-way, arrival, replacement, cancellation and the two alarms.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Firebase.FireMessage;
import com.qualato.central.Model.NotificacaoWorkforce;
import com.qualato.central.ViewHolders.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/** FCM pushes played through FireMessage.onMessageReceived: notices (AVI), plain pushes and the technician visit (WKF) with its alarms. */
@RunWith(RobolectricTestRunner.class)
public class FireMessageTest extends TesteCentral {

    /**
     * The default selector is saved so proxyPadrao can restore it; it is process-wide and would
     * otherwise reach later tests.
     */
    private ProxySelector padrao;
    /**
     * JUnit builds a new instance for each test, so the count starts at 0 in every test.
     */
    private int atualizacoes;
    private final BroadcastReceiver contador = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            atualizacoes++;
        }
    };

    /** Pushes data to the app's FCM service, as Firebase does. */
    static void receber(Map<String, String> dados) {
        // setupService creates and starts the service, and the message goes straight to
        // onMessageReceived without any delivery step.
        Robolectric.setupService(FireMessage.class).onMessageReceived(new RemoteMessage.Builder("central@fcm.googleapis.com").setData(dados).build());
    }

    /** WKF push of visit id: technician Carlos on his way (or arrived), 0.01° north of the customer. */
    static Map<String, String> visita(String id, boolean aCaminho, boolean chegou) {
        // Latitudes -23.5505 and -23.5605 differ by 0.01°, about 1.1 km north–south, with the
        // longitudes equal.
        Map<String, String> d = new HashMap<>();
        d.put("source", "WKF");
        d.put("source_id", id);
        d.put("title", "Visita técnica");
        d.put("message", "Carlos está a caminho");
        d.put("attendant_name", "Carlos");
        d.put("attendant_url_picture", "carlos.png");
        d.put("attendant_latitude", "-23.5505");
        d.put("attendant_longitude", "-46.6333");
        d.put("customer_latitude", "-23.5605");
        d.put("customer_longitude", "-46.6333");
        // Both flags are sent as the strings "true" or "false". A false on_the_way ends the visit,
        // and a true ticket_finished marks the arrival.
        d.put("attendant_on_the_way", String.valueOf(aCaminho));
        d.put("ticket_finished", String.valueOf(chegou));
        return d;
    }

    static SharedPreferences maps(Context c) {
        return c.getSharedPreferences("MAPS_INFORMATION", Context.MODE_PRIVATE);
    }

    static Notification notificacao(Context c, int id) {
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Reads the class of the activity that the notification's content PendingIntent would open.
     */
    static String tela(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private ShadowAlarmManager alarmes() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Sorting makes the comparison independent of scheduling order. An alarm whose intent lacks
     * requestCode counts as 0.
     */
    private List<Integer> codigosDosAlarmes() {
        List<Integer> codigos = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarmes().getScheduledAlarms()) {
            codigos.add(shadowOf(a.operation).getSavedIntent().getIntExtra("requestCode", 0));
        }
        Collections.sort(codigos);
        return codigos;
    }

    /** The avatar host of urlBase is fixed at build time: route it to the stand-in, as a device's HTTP proxy would. */
    @Before
    public void avatarPeloServidor() {
        padrao = ProxySelector.getDefault();
        Uri base = Uri.parse(app.getString(R.string.urlBase));
        HttpUrl servidorUrl = HttpUrl.get(servidor.url("/"));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only an exact host and port match is routed. A port of -1 from a base URL
                // without a port matches a URI that also has none, and every other URI uses the
                // saved default.
                return uri.getHost().equals(base.getHost()) && uri.getPort() == base.getPort()
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(servidorUrl.host(), servidorUrl.port())))
                        : padrao.select(uri);
            }

            // Connection failures are not passed on to any selector.
            @Override
            public void connectFailed(URI uri, SocketAddress endereco, IOException e) {
            }
        });
        // Every local UPDATE_MAPA_ICONE broadcast from now on adds one to atualizacoes.
        LocalBroadcastManager.getInstance(app).registerReceiver(contador, new IntentFilter("UPDATE_MAPA_ICONE"));
    }

    @After
    public void proxyPadrao() {
        ProxySelector.setDefault(padrao);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(contador);
    }

    /**
     * A null fonte leaves out "source", which is how the pushes without a source are built.
     */
    private static Map<String, String> push(String fonte, String id, String titulo, String texto) {
        Map<String, String> d = new HashMap<>();
        if (fonte != null)
            d.put("source", fonte);
        d.put("source_id", id);
        d.put("title", titulo);
        d.put("message", texto);
        return d;
    }

    @Test
    public void avisoGuardaAContagemAtualizaOMenuEAbreACentralDeAvisos() {
        // The main screen is set up from the intent entrar returns, so the notes badge read
        // through Main.getInstance() exists when the push arrives.
        Robolectric.buildActivity(NovaMainActivity.class, entrar("maria", "1234")).setup();
        Map<String, String> aviso = push("AVI", "7", "Aviso", "Nova fatura disponível");
        // pending_views "3" becomes both the stored count and the badge text.
        aviso.put("pending_views", "3");
        receber(aviso);
        // Idling runs queued main-thread work before the badge is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, SharedPrefsCentral.getInstance().getValueMN("count", 0));
        TextView notas = Main.getInstance().txtNotes;
        assertEquals(View.VISIBLE, notas.getVisibility());
        assertEquals("3", notas.getText().toString());
        // The notification id is source_id, here 7.
        Notification n = notificacao(app, 7);
        assertEquals("Nova fatura disponível", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(CentralAvisosActivity.class.getName(), tela(n));
    }

    @Test
    public void pushComumAbreAPrincipalPelaVersao() {
        entrar("maria", "1234");
        receber(push(null, "8", "Manutenção", "Rede em manutenção às 2h"));
        Notification n = notificacao(app, 8);
        assertEquals("Manutenção", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(NovaMainActivity.class.getName(), tela(n));
    }

    @Test
    public void semPermissaoDeAvisosOuVersaoAntigaAbreAMainActivity() {
        // For joao both pushes open MainActivity. A stored count of 0, not the default -1, shows a
        // 0 was written.
        entrar("joao", "abcd");
        receber(push("AVI", "7", "Aviso", "Nova fatura"));
        receber(push(null, "8", "Manutenção", "Rede em manutenção"));
        assertEquals(MainActivity.class.getName(), tela(notificacao(app, 7)));
        assertEquals(MainActivity.class.getName(), tela(notificacao(app, 8)));
        assertEquals(0, SharedPrefsCentral.getInstance().getValueMN("count", -1));
    }

    @Test
    public void tecnicoACaminhoGuardaAVisitaArmaOsAlarmesENotificaTempoEDistancia() {
        entrar("maria", "1234");
        receber(visita("501", true, false));
        // The wait ends once TEMPO_TRAJETO exists, after the avatar and matrix requests have been
        // made.
        esperar(() -> maps(app).contains("TEMPO_TRAJETO"));

        SharedPreferences maps = maps(app);
        // source_id "501" is stored as the int 501.
        assertEquals(501, maps.getInt("ID_ATENDIMENTO", 0));
        assertTrue(maps.getBoolean("SHOW_ATENDIMENTO", false));
        assertFalse(maps.getBoolean("TECNICO_CHEGOU", true));
        NotificacaoWorkforce v = new Gson().fromJson(maps.getString("NOTIFICACAO_WKF_DADOS", null), NotificacaoWorkforce.class);
        assertEquals("Carlos", v.getAttendantName());
        assertFalse(v.getAttendantUrlPicture().isEmpty());
        // Both requests reached the test server through the proxy set up in avatarPeloServidor.
        assertTrue(servidor.requisicoes().containsAll(Arrays.asList("avatar", "matrix")));
        assertEquals("2 min", maps.getString("TEMPO_TRAJETO", null));
        assertEquals("1.1 km", maps.getString("DISTANCIA_TRAJETO", null));

        Notification n = notificacao(app, 501);
        assertEquals(MapaAtendimentoActivity.class.getName(), tela(n));
        // The text is notification_message formatted with the time and the distance.
        assertEquals(app.getString(R.string.notification_message, "2 min", "1.1 km"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On-the-way schedules alarms with requestCode 1 and 2 and sends two icon broadcasts.
        assertEquals(Arrays.asList(1, 2), codigosDosAlarmes());
        assertEquals(2, atualizacoes);
    }

    @Test
    public void tecnicoChegouNotificaAChegadaEMantemSoOAlarmeDeFim() {
        entrar("maria", "1234");
        receber(visita("501", true, false));
        esperar(() -> maps(app).contains("TEMPO_TRAJETO"));
        // The same id with ticket_finished true marks the arrival. Its notification then opens
        // ChegadaTecnicoActivity, and only alarm 2 remains.
        receber(visita("501", true, true));
        esperar(() -> maps(app).getBoolean("TECNICO_CHEGOU", false) && notificacao(app, 501) != null
                && tela(notificacao(app, 501)).equals(ChegadaTecnicoActivity.class.getName()));
        assertEquals(Collections.singletonList(2), codigosDosAlarmes());
    }

    @Test
    public void antesDoLoginIgnoraECanceladaOuNovaVisitaEncerramAAnterior() {
        // Before login a visit push stores nothing in MAPS_INFORMATION.
        receber(visita("501", true, false));
        assertTrue(maps(app).getAll().isEmpty());

        entrar("maria", "1234");
        receber(visita("501", true, false));
        esperar(() -> maps(app).contains("TEMPO_TRAJETO"));
        // A new id, 502, replaces visit 501, and the notification for 501 is removed.
        receber(visita("502", true, false));
        esperar(() -> maps(app).getInt("ID_ATENDIMENTO", 0) == 502 && maps(app).contains("TEMPO_TRAJETO"));
        assertNull(notificacao(app, 501));
        assertEquals(MapaAtendimentoActivity.class.getName(), tela(notificacao(app, 502)));

        // on_the_way false ends visit 502: its keys and notification go, and no alarm is left.
        receber(visita("502", false, false));
        esperar(() -> !maps(app).contains("ID_ATENDIMENTO") && notificacao(app, 502) == null);
        assertFalse(maps(app).contains("NOTIFICACAO_WKF_DADOS"));
        assertTrue(alarmes().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmeDeEsperaMarcaSemConexaoEODeFimEncerraAVisita() {
        entrar("maria", "1234");
        receber(visita("501", true, false));
        esperar(() -> maps(app).contains("TEMPO_TRAJETO"));
        // The on-the-way push has already broadcast, so the count is taken as a baseline.
        int antes = atualizacoes;

        // Alarm 1 sets ATENDIMENTO_SEM_CONEXAO and sends one more icon broadcast.
        alarmes().fireAlarm(alarme(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(maps(app).getBoolean("ATENDIMENTO_SEM_CONEXAO", false));
        assertEquals(antes + 1, atualizacoes);

        // Alarm 2 clears ID_ATENDIMENTO and removes the visit's notification.
        alarmes().fireAlarm(alarme(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(maps(app).contains("ID_ATENDIMENTO"));
        assertNull(notificacao(app, 501));
    }

    /**
     * Fails the test with an AssertionError when no scheduled alarm carries the requested code.
     */
    private ShadowAlarmManager.ScheduledAlarm alarme(int codigo) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarmes().getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("requestCode", 0) == codigo)
                return a;
        }
        throw new AssertionError("sem alarme " + codigo);
    }
}
