package com.qualato.central.Application;

import android.content.Context;

/**
 * The logged-in user. Permissions are the comma-separated codes stored at login.
 */
public class MyUser {

    private static MyUser INSTANCE;

    private MyUser() {
    }

    public static synchronized MyUser getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MyUser();
        }
        return INSTANCE;
    }

    /** USER_INFORMATION "permissoes", or "" when absent. */
    public String getPermissions() {
        // Read on each call. Callers get "" rather than null when nothing is stored.
        return Application.getAppContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
                .getString("permissoes", "");
    }
}
