package com.qualato.central.Model;

/**
 * Mensagem do chat: os build* de envio montam o quadro que vai, por Gson, ao websocket
 * (type "intro", "message", "typing" ou "file"); buildOldMessage, buildButton e buildFileIn
 * montam linhas que so aparecem na lista.
 */
public class Message {

    private String type;
    private String database;
    private String user;
    private String origin;
    private String destiny;
    private String message;
    private String time;
    private String file;
    private String content;
    private String path;
    private String typeUser;
    private String status;
    private transient String url;

    public Message buildIntro(String database, String user, String typeUser, String status) {
        this.type = "intro";
        this.database = database;
        this.user = user;
        this.typeUser = typeUser;
        this.status = status;
        return this;
    }

    public Message buildMessage(String database, String user, String origin, String destiny, String message, String time) {
        buildTyping(database, user, origin, destiny);
        this.type = "message";
        this.message = message;
        this.time = time;
        return this;
    }

    public Message buildTyping(String database, String user, String origin, String destiny) {
        this.type = "typing";
        this.database = database;
        this.user = user;
        this.origin = origin;
        this.destiny = destiny;
        return this;
    }

    /** Arquivo enviado: file e o nome, content o conteudo em base64. */
    public Message buildFile(String database, String user, String origin, String destiny, String file, String content) {
        buildTyping(database, user, origin, destiny);
        this.type = "file";
        this.file = file;
        this.content = content;
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
        return this;
    }

    /** Linha do historico; time e o carimbo de 20 caracteres do historico. */
    public Message buildOldMessage(String origin, String time, String message) {
        this.type = "old";
        this.origin = origin;
        this.time = time;
        this.message = message;
        return this;
    }

    public Message buildButton(String message, String time) {
        this.type = "button";
        this.message = message;
        this.time = time;
        return this;
    }

    /** Arquivo recebido: o endereco para abrir e urlGlobal seguido de path. */
    public Message buildFileIn(String origin, String file, String path, String urlGlobal) {
        this.type = "file";
        this.origin = origin;
        this.file = file;
        this.path = path;
        this.url = (urlGlobal == null ? "" : urlGlobal) + path;
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
        return this;
    }

    public String getType() {
        return type;
    }

    public String getOrigin() {
        return origin;
    }

    public String getMessage() {
        return message;
    }

    /** Segundos desde 1970, ou o carimbo do historico nas linhas "old". */
    public String getTime() {
        return time;
    }

    public String getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public boolean isButton() {
        return "button".equals(type);
    }

    public boolean isFile() {
        return "file".equals(type);
    }
}
