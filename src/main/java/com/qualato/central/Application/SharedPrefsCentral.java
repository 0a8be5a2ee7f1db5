/*
 * Typed get and put pairs over two named SharedPreferences files. Each call fetches the store
 * through the application Context, so Application.onCreate must have run first. Writes use
 * apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package com.qualato.central.Application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the two preference stores: "UI" (payment settings shown on the account
 * screen) and "MN" (menu notes: "count", "hasAvisoPerm"). Each value must be read with the same
 * type it was written with.
 */
public class SharedPrefsCentral {

    private static SharedPrefsCentral INSTANCE;

    private SharedPrefsCentral() {
    }

    public static synchronized SharedPrefsCentral getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SharedPrefsCentral();
        }
        return INSTANCE;
    }

    /**
     * Fetched on each call instead of being cached in a field.
     */
    private SharedPreferences ui() {
        return Application.getAppContext().getSharedPreferences("UI", Context.MODE_PRIVATE);
    }

    private SharedPreferences mn() {
        return Application.getAppContext().getSharedPreferences("MN", Context.MODE_PRIVATE);
    }

    /**
     * The default comes back only when the key is absent; a key stored with another type makes the
     * getter throw ClassCastException.
     */
    public String getValueUI(String key, String defValue) {
        return ui().getString(key, defValue);
    }

    public int getValueUI(String key, int defValue) {
        return ui().getInt(key, defValue);
    }

    public long getValueUI(String key, long defValue) {
        return ui().getLong(key, defValue);
    }

    public void insertValueUI(String key, String value) {
        ui().edit().putString(key, value).apply();
    }

    public void insertValueUI(String key, int value) {
        ui().edit().putInt(key, value).apply();
    }

    public void insertValueUI(String key, long value) {
        ui().edit().putLong(key, value).apply();
    }

    public String getValueMN(String key, String defValue) {
        return mn().getString(key, defValue);
    }

    public int getValueMN(String key, int defValue) {
        return mn().getInt(key, defValue);
    }

    /**
     * Each insert applies its own edit, so writing several keys means several apply calls.
     */
    public void insertValueMN(String key, String value) {
        mn().edit().putString(key, value).apply();
    }

    public void insertValueMN(String key, int value) {
        mn().edit().putInt(key, value).apply();
    }
}
