// Stand-in for the provider's servers: the chat websocket (GET /chat), a relay whose attendant side a test or run drives.
package com.qualato.central.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps the frames the app sends (intro, message, typing, file, pong) and speaks as the attendant with
 * the frames ChatCentralListener understands. One open connection at a time: a new one closes the old.
 */
public class AtendenteChat extends WebSocketListener {

    private final ServidorCentral servidor;
    private final List<JsonObject> frames = new ArrayList<>();
    /** Messages exchanged so far, as history lines (origin as in the message frames). */
    private final List<String> trocadas = new ArrayList<>();
    private WebSocket socket;
    /** Service number and database announced by the app's intro. */
    private String cliente = "", database = "";

    AtendenteChat(ServidorCentral servidor) {
        this.servidor = servidor;
    }

    @Override
    public synchronized void onOpen(WebSocket webSocket, Response response) {
        if (socket != null) {
            socket.close(1001, "Nova conexão");
        }
        socket = webSocket;
    }

    @Override
    public void onMessage(WebSocket webSocket, String texto) {
        JsonObject frame;
        try {
            frame = new JsonParser().parse(texto).getAsJsonObject();
        } catch (RuntimeException e) {
            frame = new JsonObject();
            frame.addProperty("texto", texto);
        }
        synchronized (this) {
            if ("intro".equals(ServicoCentral.txt(frame, "type"))) {
                cliente = ServicoCentral.txt(frame, "user");
                database = ServicoCentral.txt(frame, "database");
            } else if ("message".equals(ServicoCentral.txt(frame, "type"))) {
                registrar(ServicoCentral.txt(frame, "origin"), ServicoCentral.txt(frame, "message"));
            }
            frames.add(frame);
            notifyAll();
        }
    }

    @Override
    public synchronized void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(code, reason);
        if (socket == webSocket) {
            socket = null;
        }
    }

    @Override
    public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (socket == webSocket) {
            socket = null;
        }
    }

    /** Waits up to ms milliseconds for the first not yet seen frame of the type; null if none comes. */
    public synchronized JsonObject aguardarFrame(String tipo, int jaVistos, long ms) throws InterruptedException {
        long limite = System.currentTimeMillis() + ms;
        while (true) {
            int vistos = 0;
            for (JsonObject f : frames) {
                if (tipo.equals(ServicoCentral.txt(f, "type")) && vistos++ == jaVistos) {
                    return f;
                }
            }
            long resta = limite - System.currentTimeMillis();
            if (resta <= 0) {
                return null;
            }
            wait(resta);
        }
    }

    public synchronized boolean conectado() {
        return socket != null;
    }

    /** intro with the attendants of the data file (typeUser "A"). */
    public void intro() {
        JsonArray valores = new JsonArray();
        synchronized (servidor.dados) {
            for (JsonElement a : servidor.dados.getAsJsonArray("atendentes")) {
                JsonObject at = a.getAsJsonObject().deepCopy();
                at.addProperty("typeUser", "A");
                valores.add(at);
            }
        }
        JsonObject f = frame("intro");
        f.add("values", valores);
        enviar(f);
    }

    /** Attendant user accepts the service of the app's intro. */
    public void aceitar(String user) {
        JsonObject v = new JsonObject();
        v.addProperty("client", cliente);
        v.addProperty("user", user);
        enviar(comValores(frame("accept"), v));
    }

    public void mensagem(String user, String texto) {
        JsonObject f = conversa("message", user);
        f.addProperty("message", texto);
        enviar(f);
        registrar(user, texto);
    }

    public void digitando(String user) {
        enviar(conversa("typing", user));
    }

    /**
     * information/timer with the history: the messages exchanged so far, then the given lines, joined
     * by "<br>"; each line "yyyy-MM-dd HH:mm:ss  origin: text", the origin as in the message frames (the
     * service number for the customer, the attendant's user), or no origin for the system.
     */
    public void informacao(String historico) {
        JsonObject v = new JsonObject();
        v.addProperty("action", "timer");
        List<String> linhas;
        synchronized (this) {
            linhas = new ArrayList<>(trocadas);
        }
        if (!historico.isEmpty()) {
            linhas.add(historico);
        }
        v.addProperty("historic", String.join("<br>", linhas));
        enviar(comValores(frame("information"), v));
    }

    /** File from the attendant; the app opens path, here the file's address on this server. */
    public void arquivo(String user, String nome) {
        JsonObject f = frame("file");
        f.addProperty("origin", user);
        f.addProperty("file", nome);
        f.addProperty("path", servidor.url("/arquivos/" + nome));
        enviar(f);
    }

    /** Attendant status ("D", disconnected, locks the chat open with them). */
    public void status(String user, String status) {
        JsonObject f = frame("status");
        f.addProperty("status", status);
        f.addProperty("user", user);
        enviar(f);
    }

    /** close: the app closes the connection with the reason. */
    public void encerrar(String motivo) {
        JsonObject f = frame("close");
        f.addProperty("message", motivo);
        enviar(f);
    }

    synchronized void desconectar() {
        if (socket != null) {
            socket.close(1001, "Servidor encerrado");
            socket = null;
        }
    }

    private synchronized void registrar(String origem, String texto) {
        trocadas.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()) + "  " + origem + ": " + texto);
    }

    private JsonObject frame(String tipo) {
        JsonObject f = new JsonObject();
        f.addProperty("type", tipo);
        return f;
    }

    private synchronized JsonObject conversa(String tipo, String user) {
        JsonObject f = frame(tipo);
        f.addProperty("database", database);
        f.addProperty("user", cliente);
        f.addProperty("origin", user);
        f.addProperty("destiny", cliente);
        return f;
    }

    private static JsonObject comValores(JsonObject f, JsonObject valor) {
        JsonArray valores = new JsonArray();
        valores.add(valor);
        f.add("values", valores);
        return f;
    }

    private synchronized void enviar(JsonObject f) {
        if (socket == null) {
            throw new IllegalStateException("Chat sem conexão aberta");
        }
        socket.send(f.toString());
    }
}
