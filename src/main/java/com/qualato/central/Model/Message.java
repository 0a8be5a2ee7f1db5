package com.qualato.central.Model;

/**
 * Chat message: the sending build* methods make the frame that goes, through Gson, to the websocket
 * (type "intro", "message", "typing" or "file"); buildOldMessage, buildButton and buildFileIn
 * make rows that only appear in the list.
 */
public class Message {

    /**
     * Gson leaves null fields out by default, so a frame carries only what its builder set. Fields
     * from an earlier build* call on the same instance stay set and are sent too.
     */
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
    /**
     * transient keeps url out of the Gson frame; it serves only the list row.
     */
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
        // buildTyping sets type to "typing", so type must be overwritten after this call, never
        // before it.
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

    /** Sent file: file is the name, content the Base64 content. */
    public Message buildFile(String database, String user, String origin, String destiny, String file, String content) {
        buildTyping(database, user, origin, destiny);
        this.type = "file";
        this.file = file;
        this.content = content;
        // Whole seconds since 1970: 1700000000123 ms gives "1700000000".
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
        return this;
    }

    /** History row; time is the history's 20-character timestamp. */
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

    /** Received file: the address to open is urlGlobal followed by path. */
    public Message buildFileIn(String origin, String file, String path, String urlGlobal) {
        this.type = "file";
        this.origin = origin;
        this.file = file;
        this.path = path;
        // A null urlGlobal leaves url as just path; "docs/" with "a.pdf" gives "docs/a.pdf".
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

    /** Seconds since 1970, or the history timestamp on "old" rows. */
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

    /**
     * True for both sent (buildFile) and received (buildFileIn) files, since both use type "file".
     */
    public boolean isFile() {
        return "file".equals(type);
    }
}
