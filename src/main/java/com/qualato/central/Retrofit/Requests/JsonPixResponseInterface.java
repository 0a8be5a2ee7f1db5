/*
 * Listener that receives a Pix request's JSON reply plus a success flag.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;

public interface JsonPixResponseInterface {

    void onReturnFromPostPix(JsonObject json, boolean sucesso);
}
