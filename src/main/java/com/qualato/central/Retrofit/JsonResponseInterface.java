package com.qualato.central.Retrofit;

import com.google.gson.JsonObject;

/**
 * Callback for senders that hand back raw JSON with a success flag.
 */
public interface JsonResponseInterface {

    /** json is null after a network failure. */
    void onReturnFromPost(JsonObject json, boolean sucesso);
}
