package com.qualato.central.Application;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Application class of the app: keeps the application Context for code that has none of its own.
 */
public class Application extends android.app.Application {

    /**
     * Set once in onCreate. Every static helper here and in the singletons reads it, so none of
     * them may run before the application is created.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Stores the object as Gson JSON under key in the preferences file prefsName. */
    public static void putObjectSharedPrefs(String prefsName, String key, Object value) {
        // apply() returns before the disk write ends. A read made right after it already sees the
        // new JSON.
        appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(value)).apply();
    }
}
