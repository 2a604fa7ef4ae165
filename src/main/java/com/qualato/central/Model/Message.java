/*
 * Models one chat item through fluent build methods. Each build method sets type and the fields
 * that kind needs on the same instance and returns it, so a caller writes new
 * Message().buildMessage(...). Reading goes through getters only; database, date, typeUser and
 * status have none and exist to be serialized.
 */
package com.qualato.central.Model;

import java.io.Serializable;

/**
 * A chat frame or list entry. Field names are the socket's JSON keys (Gson writes them as they
 * are; null fields are left out). type: "intro", "message", "old" (history), "button", "file".
 */
public class Message implements Serializable {

    private String type;
    private String database;
    private String user;
    private String origin;
    private String destiny;
    private String message;
    private String date;
    private String file;
    private String path;
    private String url;
    private String typeUser;
    private String status;

    /**
     * The build methods never clear fields, so a second build call on an already built instance
     * keeps values from the first; for example, buildIntro followed by buildButton leaves
     * database, user, typeUser and status set under type button.
     */
    public Message buildIntro(String database, String user, String typeUser, String status) {
        this.type = "intro";
        this.database = database;
        this.user = user;
        this.typeUser = typeUser;
        this.status = status;
        return this;
    }

    public Message buildMessage(String database, String user, String origin, String destiny, String message, String date) {
        this.type = "message";
        this.database = database;
        this.user = user;
        this.origin = origin;
        this.destiny = destiny;
        this.message = message;
        this.date = date;
        return this;
    }

    /**
     * A history entry carries only origin, date and text; user, database and destiny stay null for
     * an old entry.
     */
    public Message buildOldMessage(String origin, String date, String message) {
        this.type = "old";
        this.origin = origin;
        this.date = date;
        this.message = message;
        return this;
    }

    public Message buildButton(String message, String date) {
        this.type = "button";
        this.message = message;
        this.date = date;
        return this;
    }

    /**
     * A file entry has no message or date, so getMessage returns null unless an earlier build call
     * on the same instance set it.
     */
    public Message buildFileIn(String origin, String file, String path, String url) {
        this.type = "file";
        this.origin = origin;
        this.file = file;
        this.path = path;
        this.url = url;
        return this;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestiny() {
        return destiny;
    }

    public String getMessage() {
        return message;
    }

    public String getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
