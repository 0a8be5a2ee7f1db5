/*
 * Listener that receives a boleto-generation reply as JSON plus a success flag.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;

public interface JsonBoletoResponseInterface {

    void onReturnFromPostGeracaoBoleto(JsonObject json, boolean sucesso);
}
