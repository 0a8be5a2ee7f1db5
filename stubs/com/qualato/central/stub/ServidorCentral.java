// Stand-in for the provider's servers: directory, web service, chat, distance matrix, files and avatars on one MockWebServer.
package com.qualato.central.stub;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualato.central.Util.SHA1;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The provider's servers in process: POST /diretorio/central (provider directory),
 * POST /ws/central (web service), GET /chat (websocket), GET /matrix (distances),
 * GET /arquivos/... (PDFs) and GET /avatar/... (PNG). The data come from stubs/dados.json.
 */
public class ServidorCentral {

    /** Average speed used in the distance matrix, in m/s (30 km/h). */
    private static final double VELOCIDADE = 30 / 3.6;

    final JsonObject dados;
    private final MockWebServer servidor = new MockWebServer();
    private final ServicoCentral servico;
    private final AtendenteChat atendente;
    private final List<String> requisicoes = Collections.synchronizedList(new ArrayList<>());

    public ServidorCentral() {
        try (Reader leitor = new InputStreamReader(new FileInputStream("stubs/dados.json"), StandardCharsets.UTF_8)) {
            dados = new JsonParser().parse(leitor).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        servico = new ServicoCentral(this);
        atendente = new AtendenteChat(this);
        servidor.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest req) {
                return atender(req);
            }
        });
    }

    public void iniciar() throws IOException {
        servidor.start();
    }

    public void parar() throws IOException {
        atendente.desconectar();
        servidor.shutdown();
    }

    public String url(String caminho) {
        return servidor.url(caminho).toString();
    }

    public String urlDiretorio() {
        return url("/diretorio/");
    }

    public String urlMatrix() {
        return url("/matrix");
    }

    /** Points the app's provider directory and distance matrix at this server. */
    public void apontarApp(Context context) {
        context.getSharedPreferences("URLPREFS", Context.MODE_PRIVATE).edit()
                .putString("urlProvedores", urlDiretorio())
                .putString("urlDistanceMatrix", urlMatrix())
                .commit();
    }

    /** Operations received, in order: the envelope root on the web service, else diretorio, chat, matrix, arquivos, avatar. */
    public List<String> requisicoes() {
        synchronized (requisicoes) {
            return new ArrayList<>(requisicoes);
        }
    }

    /** Copy of the user's customer in its current state (null if the user does not exist). */
    public JsonObject cliente(String usuario) {
        synchronized (dados) {
            for (JsonElement c : dados.getAsJsonArray("clientes")) {
                for (JsonElement u : c.getAsJsonObject().getAsJsonArray("usuarios")) {
                    if (u.getAsJsonObject().get("usuario").getAsString().equals(usuario)) {
                        return c.getAsJsonObject().deepCopy();
                    }
                }
            }
            return null;
        }
    }

    /** Replaces a list of the user's customer in the store (a case dados.json does not hold). */
    public void trocarLista(String usuario, String lista, JsonArray itens) {
        synchronized (dados) {
            for (JsonElement c : dados.getAsJsonArray("clientes")) {
                for (JsonElement u : c.getAsJsonObject().getAsJsonArray("usuarios")) {
                    if (u.getAsJsonObject().get("usuario").getAsString().equals(usuario)) {
                        c.getAsJsonObject().add(lista, itens);
                    }
                }
            }
        }
    }

    /** Text of the last SMS sent to the phone (as the app gave it), or null. */
    public String smsEnviado(String telefone) {
        return servico.sms(telefone);
    }

    /** Text of the last SMS sent to any phone, or null. */
    public String smsEnviado() {
        return servico.sms(null);
    }

    /** The attendant's side of the chat. */
    public AtendenteChat atendente() {
        return atendente;
    }

    void registrar(String operacao) {
        requisicoes.add(operacao);
    }

    private MockResponse atender(RecordedRequest req) {
        String alvo = req.getRequestLine().split(" ")[1];
        // Request through a proxy (absolute address): the avatar's fixed host (urlBase) forwarded to this server.
        HttpUrl u = alvo.startsWith("http") ? HttpUrl.get(alvo) : req.getRequestUrl();
        String caminho = u.encodedPath();
        if ("POST".equals(req.getMethod()) && caminho.equals("/ws/central")) {
            return json(servico.atender(req.getBody().readUtf8()));
        }
        if ("POST".equals(req.getMethod()) && caminho.equals("/diretorio/central")) {
            registrar("diretorio");
            return json(diretorio(req.getBody().readUtf8()));
        }
        if (!"GET".equals(req.getMethod())) {
            return new MockResponse().setResponseCode(405);
        }
        if (caminho.equals("/chat")) {
            registrar("chat");
            return new MockResponse().withWebSocketUpgrade(atendente);
        }
        if (caminho.equals("/matrix")) {
            registrar("matrix");
            return json(matrix(u.queryParameter("origins"), u.queryParameter("destinations")));
        }
        if (caminho.startsWith("/arquivos")) {
            registrar("arquivos");
            String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
            return new MockResponse().setHeader("Content-Type", "application/pdf").setBody(pdf);
        }
        if (caminho.startsWith("/avatar/")) {
            registrar("avatar");
            int cor = caminho.hashCode() & 0x7F7F7F;
            byte[] png = png(48, (x, y) -> (x - 24) * (x - 24) + (y - 24) * (y - 24) < 22 * 22 ? cor : 0xFFFFFF);
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
        }
        return new MockResponse().setResponseCode(404);
    }

    private JsonObject diretorio(String corpo) {
        JsonObject pedido;
        try {
            pedido = new JsonParser().parse(corpo).getAsJsonObject();
        } catch (RuntimeException e) {
            return ServicoCentral.erro("1", "Requisição inválida");
        }
        if (!chaveProvedor().equals(ServicoCentral.txt(pedido, "chave"))) {
            return ServicoCentral.erro("1", "Chave de acesso inválida");
        }
        for (JsonElement e : dados.getAsJsonArray("provedores")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("nome").getAsString().equalsIgnoreCase(ServicoCentral.txt(pedido, "provedor").trim())) {
                JsonObject r = new JsonObject();
                r.addProperty("host_base", url("/ws/"));
                r.addProperty("host_base_principal", url("/ws/"));
                for (String chave : new String[]{"cnpj", "colorPrimary", "colorPrimaryDark", "colorAccent", "url_whatsapp"}) {
                    r.add(chave, p.get(chave));
                }
                r.addProperty("url_chat", "ws://" + servidor.getHostName() + ":" + servidor.getPort() + "/chat");
                return ServicoCentral.ok(r);
            }
        }
        return ServicoCentral.erro("2", "Provedor não encontrado");
    }

    /** The key of SelecionarProvedorActivity.gerarChaveProvedor(), with today's date. */
    static String chaveProvedor() {
        Calendar calendario = Calendar.getInstance();
        int ano = calendario.get(Calendar.YEAR);
        int mes = calendario.get(Calendar.MONTH) + 1;
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        String p1 = "cLc8v5c24_s5", p3 = "s5x4s8w8x5Pchd98Ps65", p5 = "chd5sa9xs3c5";
        String p2 = String.valueOf(ano - mes - dia);
        String p4 = p3 + (dia < 10 ? "0" + dia : String.valueOf(dia));
        String p6 = String.valueOf(dia + dia);
        String p7 = String.valueOf(p2.length() + p1.length() + p4.length() + p6.length() + p5.length());
        return sha1(p1 + p2 + p4 + p6 + p5 + p7 + p7.length());
    }

    static String sha1(String texto) {
        try {
            return SHA1.SHA1(texto);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Distance here is the straight great-circle (haversine) length on a sphere of radius 6371 km,
     * and duration is that length at a fixed 30 km/h. The Google Distance Matrix API instead gives
     * road distances and travel times. This stub also reads each parameter only as a single
     * "lat,lng" pair, so a pipe-separated list or an address makes the whole reply INVALID_REQUEST
     * with empty rows. Google accepts these and answers with one row per origin and one element
     * per destination.
     */
    private static JsonObject matrix(String origens, String destinos) {
        double[] a = coordenadas(origens), b = coordenadas(destinos);
        JsonObject r = new JsonObject();
        JsonArray linhas = new JsonArray();
        r.add("rows", linhas);
        if (a == null || b == null) {
            r.addProperty("status", "INVALID_REQUEST");
            return r;
        }
        double f1 = Math.toRadians(a[0]), f2 = Math.toRadians(b[0]);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2)
                + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        double metros = 2 * 6371000 * Math.asin(Math.sqrt(h));
        long segundos = Math.round(metros / VELOCIDADE);
        JsonObject distancia = new JsonObject(), duracao = new JsonObject(), elemento = new JsonObject(), linha = new JsonObject();
        distancia.addProperty("text", String.format(Locale.US, "%.1f km", metros / 1000));
        distancia.addProperty("value", Math.round(metros));
        duracao.addProperty("text", Math.max(1, Math.round(segundos / 60.0)) + " min");
        duracao.addProperty("value", segundos);
        elemento.addProperty("status", "OK");
        elemento.add("distance", distancia);
        elemento.add("duration", duracao);
        JsonArray elementos = new JsonArray();
        elementos.add(elemento);
        linha.add("elements", elementos);
        linhas.add(linha);
        r.addProperty("status", "OK");
        return r;
    }

    private static double[] coordenadas(String texto) {
        try {
            String[] partes = texto.split(",");
            return new double[]{Double.parseDouble(partes[0].trim()), Double.parseDouble(partes[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static MockResponse json(JsonObject corpo) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(corpo.toString());
    }

    /** RGB PNG of lado x lado pixels; cor(x, y) gives 0xRRGGBB. */
    static byte[] png(int lado, IntBinaryOperator cor) {
        ByteArrayOutputStream linhas = new ByteArrayOutputStream();
        for (int y = 0; y < lado; y++) {
            linhas.write(0);
            for (int x = 0; x < lado; x++) {
                int c = cor.applyAsInt(x, y);
                linhas.write(c >> 16);
                linhas.write(c >> 8);
                linhas.write(c);
            }
        }
        ByteArrayOutputStream comprimido = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(comprimido)) {
            linhas.writeTo(zlib);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        bloco(png, "IHDR", ByteBuffer.allocate(13).putInt(lado).putInt(lado).put(new byte[]{8, 2, 0, 0, 0}).array());
        bloco(png, "IDAT", comprimido.toByteArray());
        bloco(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void bloco(ByteArrayOutputStream png, String tipo, byte[] conteudo) {
        byte[] nome = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(nome);
        crc.update(conteudo);
        png.write(ByteBuffer.allocate(4).putInt(conteudo.length).array(), 0, 4);
        png.write(nome, 0, 4);
        png.write(conteudo, 0, conteudo.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
