/*
 * Retrofit contract that posts a chat contact-list request to the shared central path and returns
 * the reply as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatListarContatosService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarPedidoContatos(@Body EnvelopeChatListarContatos envelope);
}
