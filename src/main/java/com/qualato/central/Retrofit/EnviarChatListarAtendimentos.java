/*
 * Retrieves the user's service tickets for the chat picker. The tickets are stored in the shared
 * ChatCentral singleton, not returned. The activity is told only whether the load worked, through
 * onReturnFromPost(boolean). A reply without a body is routed into onFailure, so both the
 * error-status and no-body paths report false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.ChatListarAtendimentos.EnvelopeChatListarAtendimentos;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.SelecionarAtendimentoChatActivity;
import com.qualato.central.Service.ChatListarAtendimentosService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarChatListarAtendimentos {

    private String hostBase;
    private SelecionarAtendimentoChatActivity activity;
    /**
     * Shared singleton that receives each parsed ticket through addAtendimento.
     */
    private ChatCentral chatCentral;

    public EnviarChatListarAtendimentos(String hostBase, SelecionarAtendimentoChatActivity activity){

        this.chatCentral = ChatCentral.getInstance();
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarChatListarAttCallback(EnvelopeChatListarAtendimentos pedido) {

        ChatListarAtendimentosService service = ModuloRetrofit.getService(ChatListarAtendimentosService.class, hostBase);
        service.enviarPedidoAtt(pedido).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                Log.d("json: ", response.body().toString());

                // status is read as a byte and compared with 1; any other value takes the error
                // branch.
                if (json.get("status").getAsByte() == 1) {

                    JsonArray listaAtendimentosFromServer = json.get("result").getAsJsonArray();

                    if(listaAtendimentosFromServer.size() > 0){
                        for(int i = 0; i < listaAtendimentosFromServer.size(); i++){
                            try{
                                JsonObject atendimento = listaAtendimentosFromServer.get(i).getAsJsonObject();

                                // Each of the seven keys must be present with the type read here,
                                // Numero as a long. A missing key or wrong type throws and lands
                                // in the catch below.
                                Atendimento chatAtendimento = new Atendimento(
                                        atendimento.get("Numero").getAsLong(),
                                        atendimento.get("Data_AB").getAsString(),
                                        atendimento.get("Hora_AB").getAsString(),
                                        atendimento.get("Tipo").getAsString(),
                                        atendimento.get("Topico").getAsString(),
                                        atendimento.get("Assunto").getAsString(),
                                        atendimento.get("Situacao").getAsString());

                                chatCentral.addAtendimento(chatAtendimento);
                            }
                            catch (Exception e){
                                // A malformed entry is skipped; the other entries are still added
                                // and success is reported.
                                continue;
                            }
                        }
                    }
                    // Reported as success even when no ticket was added, for example when result
                    // is empty or every entry was malformed.
                    activity.onReturnFromPost(true);
                } else {
                    // erro_desc is only logged, never shown to the user.
                    activity.onReturnFromPost(false);
                    Log.d("Erro Att: ", json.get("erro_desc").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activity.onReturnFromPost(false);
                // For the HttpException created above, the message carries the HTTP status code
                // and reason.
                Log.d("ErroBuscarDebito", t.getMessage());
            }
        });
    }
}
