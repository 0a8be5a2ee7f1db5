/*
 * Holds the six attributes of an attendant, all set once by the constructor. Only user and name
 * can be read back; the other four fields have no getters in this class.
 */
package com.qualato.central.Model;

/** Attendant announced by the chat server (intro message). */
public class Atendente {

    private String id;
    private String user;
    private String name;
    private String sector;
    private String typeUser;
    private String status;

    public Atendente(String id, String user, String name, String sector, String typeUser, String status) {
        this.id = id;
        this.user = user;
        this.name = name;
        this.sector = sector;
        this.typeUser = typeUser;
        this.status = status;
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }
}
