/*
 * Retrieves chat contacts and their complements and delivers them to whichever of two activities
 * started the request. Each entry of result.Contatos becomes a ChatContato added to the
 * ChatCentral singleton. result.Complementos is turned by Gson, in one step, into a list of
 * ComplementoChat. ContatosChatActivity gets the complements and the status;
 * SuspenderContratoActivity gets the contact list from ChatCentral, which is then cleared. An
 * instanceof check on the activity selects each of these branches.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.ContatosChatActivity;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;
import com.qualato.central.Model.post.ComplementoChat;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ChatListarContatosService;
import com.qualato.central.SuspenderContratoActivity;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarChatListarContatos {

    private String hostBase;
    /**
     * Typed as a plain Activity so both screens can use this class; the callbacks cast it back
     * after instanceof checks.
     */
    private Activity activity;
    private ChatCentral chatCentral;

    public EnviarChatListarContatos(String hostBase, Activity activity){

        this.chatCentral = ChatCentral.getInstance();
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarChatListarContatosCallback(EnvelopeChatListarContatos pedido) {

        ChatListarContatosService service = ModuloRetrofit.getService(ChatListarContatosService.class, hostBase);
        service.enviarPedidoContatos(pedido).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // An HTTP error status has no body: it is handled as a failed call.
                if (json == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                byte status = json.get("status").getAsByte();
                if (status == 1) {

                    JsonObject result = json.get("result").getAsJsonObject();

                    JsonArray listaContatos = result.get("Contatos").getAsJsonArray();
                    JsonArray listaComplementos = result.get("Complementos").getAsJsonArray();

                    // The TypeToken keeps the generic List<ComplementoChat> type that erasure
                    // would drop, so Gson builds ComplementoChat elements rather than generic
                    // maps.
                    Type listType = new TypeToken<List<ComplementoChat>>(){}.getType();
                    List<ComplementoChat> complementoChatList = new Gson().fromJson(listaComplementos, listType);

                    for(int i = 0; i < listaContatos.size(); i++){
                        JsonObject contato = listaContatos.get(i).getAsJsonObject();
                        ChatContato chatContato = new ChatContato(
                                contato.get("Id").getAsInt(),
                                contato.get("Nome").getAsString()
                        );
                        // Contacts are appended to the shared singleton instead of a local list,
                        // so the receiving screen reads them from ChatCentral.
                        chatCentral.addContato(chatContato);
                    }

                    if(activity instanceof ContatosChatActivity) {
                        ((ContatosChatActivity) activity).setComplementos(complementoChatList);
                        ((ContatosChatActivity) activity).onReturnFromPost(json.get("status").getAsByte());
                    } else if(activity instanceof SuspenderContratoActivity){
                        ((SuspenderContratoActivity) activity).setContatos(chatCentral.getContatos());
                        // Only this branch clears the shared contacts; for ContatosChatActivity
                        // they remain in ChatCentral.
                        chatCentral.clearContatos();
                    }
                } else {

                    // Here any activity that is not a ContatosChatActivity is treated as a
                    // SuspenderContratoActivity and gets the whole response JSON.
                    if(activity instanceof ContatosChatActivity) {
                        ((ContatosChatActivity) activity).onReturnFromPost(0);
                    } else {
                        ((SuspenderContratoActivity) activity).setErrorContato(json);
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // On failure only ContatosChatActivity is notified, with 0;
                // SuspenderContratoActivity gets no call.
                if(activity instanceof ContatosChatActivity) {
                    ((ContatosChatActivity) activity).onReturnFromPost(0);
                }

                Log.d("ErroBuscarDebito", t.getMessage());
            }
        });
    }
}
