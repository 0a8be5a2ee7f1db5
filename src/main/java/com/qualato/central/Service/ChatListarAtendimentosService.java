/*
 * Retrofit contract that posts the chat ticket listing request to the shared central path and
 * returns the reply as raw JSON.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.ChatListarAtendimentos.EnvelopeChatListarAtendimentos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatListarAtendimentosService {

    @POST(APIService.CAMINHO)
    Call<JsonObject> enviarPedidoAtt(@Body EnvelopeChatListarAtendimentos envelope);
}
