/*
 * Opens a new support request on the server. When the request is accepted, it records it as the
 * current one in the ChatCentral singleton and then tells SolicitarAtendimentoActivity. The id
 * comes from the reply's result field, the type and subject are copied from the envelope that was
 * sent, and the status is set to "Andamento". Rejections pass erro_desc to the activity. Replies
 * without a body and transport failures only show a toast and log the message, so the activity
 * gets no onReturnFromPost in those cases.
 */
package com.qualato.central.Retrofit;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.SolicitarNovoAtendimentoService;
import com.qualato.central.SolicitarAtendimentoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarSolicitarNovoAtendimento {

    private ChatCentral chatCentral;
    private SolicitarAtendimentoActivity activity;
    private String hostBase;

    public EnviarSolicitarNovoAtendimento(String hostBase, SolicitarAtendimentoActivity activity){
        // The singleton is fetched once per sender, so every accepted request writes to the same
        // shared ChatCentral state.
        chatCentral = ChatCentral.getInstance();
        this.hostBase = hostBase;
        this.activity = activity;
    }

    /**
     * envelope is final so that the anonymous callback can read its type and subject after the
     * reply arrives.
     */
    public void enviarSolicitarNovoAtendimentoCallback(final EnvelopeSolicitarNovoAtendimento envelope){
        ModuloRetrofit.getService(SolicitarNovoAtendimentoService.class, hostBase)
                .enviarPedido(envelope)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        JsonObject jsonObject = response.body();
                        // An HTTP error status has no body: it is handled as a failed call.
                        if (jsonObject == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        Log.d("RESPONSE:", response.body().toString());

                        if(jsonObject.get("status").getAsByte() == 1){
                            //Atendimento mockado apenas para armazenar o id do atendimento
                            Atendimento atendMock = new Atendimento(jsonObject.get("result").getAsLong(), null, null, envelope.getSolicitarNovoAtendimento().getDados().getTipoAtend(), null, envelope.getSolicitarNovoAtendimento().getDados().getAssunto(), "Andamento");
                            // The current request is stored before the activity is told of
                            // success, so whatever the activity does next already sees the new
                            // request.
                            chatCentral.setAtendimentoAtual(atendMock);

                            activity.onReturnFromPost(true, null);
                        }else{
                            // A rejected reply must carry erro_desc, which becomes the activity's
                            // message and is also logged.
                            activity.onReturnFromPost(false, jsonObject.get("erro_desc").getAsString());

                            Log.d("Erro Att: ", jsonObject.get("erro_desc").getAsString());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                        Log.d("ErroBuscarDebito", t.getMessage());
                    }
                });
    }

}
