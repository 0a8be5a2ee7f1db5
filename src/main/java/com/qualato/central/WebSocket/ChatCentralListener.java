/*
 * Handles the OkHttp WebSocket events for one customer chat session, reading and updating the
 * shared ChatCentral and CentralViewHolder singletons. On open it sends an intro for the current
 * attendance. Each incoming text frame is dispatched on its "type" field to add messages, register
 * attendants, bind the accepted attendant, replay earlier history or answer pings. Close and
 * failure events lock or cancel whichever chat screens are present. OkHttp calls these methods off
 * the main thread, so every view change is posted with runOnUiThread, and the fields below keep
 * their state across frames.
 */
package com.qualato.central.WebSocket;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.Message;

import java.util.Iterator;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatCentralListener extends WebSocketListener {

    private ChatCentral chatCentral = ChatCentral.getInstance();
    private CentralViewHolder appViews = CentralViewHolder.getInstance();
    /**
     * Sender value given to history lines that have no "name:" part.
     */
    private final String SYSTEM_CODE = "066789";
    /**
     * Loop index for history parsing, kept as a field so the edited-message branch can advance it
     * past the line it consumes.
     */
    private int x;
    /**
     * hasHistory becomes true once any history line is added and decides whether the history
     * button is shown. transferiu is set when an accept arrives while the chat screen is already
     * open, and from then on "information" frames are ignored.
     */
    private boolean hasHistory = false, transferiu = false;
    /**
     * Text from the last "close" frame; stays null until one arrives and is also what onFailure
     * passes to cancelChat.
     */
    private String mReason;

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Message msg = new Message();
        Gson gson = new GsonBuilder().create();

        // The intro is built from the database and the current attendance number plus two fixed
        // codes, then serialised to JSON with Gson.
        String JSonMsg = gson.toJson(msg.buildIntro(chatCentral.getDatabase(),
                chatCentral.getAtendimentoAtual().getNumeroAtend(),
                "C", "O"));

        webSocket.send(JSonMsg);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        Log.d("Websocket closure: ", String.valueOf(code) + " " + reason);
        if (appViews.telaLoadingChat != null) {
            // 1001 is the WebSocket "going away" close code, so the loading screen is cancelled
            // for every other code.
            if (code != 1001) {
                appViews.telaLoadingChat.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appViews.telaLoadingChat.cancelChat(reason);
                    }
                });
            }
        }
        if (appViews.telaDoChatActivity != null) {
            // The chat screen is marked disconnected right away on this thread, before the lock
            // runs on the UI thread.
            appViews.telaDoChatActivity.connected = false;
            appViews.telaDoChatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appViews.telaDoChatActivity.trancaTela(reason);
                }
            });
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d("Message Received: ", text);

        try {
            JSONObject respJSON = new JSONObject(text);
            JSONArray respArray = null;

            // A frame without "type" throws and is dropped in the catch below, and types not
            // listed here are ignored.
            switch (respJSON.get("type").toString()) {
                case "message":
                    // Incoming messages are stamped with the local receive time in whole seconds
                    // since the epoch, not with any time sent by the server.
                    String nowTime = String.valueOf(System.currentTimeMillis() / 1000);
                    Message msg = new Message().buildMessage(respJSON.getString("database"),
                            respJSON.getString("user"),
                            respJSON.getString("origin"),
                            respJSON.getString("destiny"),
                            respJSON.getString("message"),
                            nowTime);
                    chatCentral.getAtendimentoAtual().addMessage(msg);
                    break;
                case "typing":
                    if (appViews.telaDoChatActivity != null) {
                        appViews.telaDoChatActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                appViews.telaDoChatActivity.showTyping();
                            }
                        });
                    }
                    break;
                case "intro":
                    respArray = respJSON.getJSONArray("values");
                    for (int i = 0; i < respArray.length(); i++) {
                        JSONObject obj = respArray.getJSONObject(i);
                        // Only entries whose typeUser is "A" are registered as attendants; others
                        // in the list are skipped.
                        if (obj.getString("typeUser").equals("A")) {
                            chatCentral.addAtendente(new Atendente(obj.getString("id"),
                                    obj.getString("user"),
                                    obj.getString("name"),
                                    obj.getString("sector"),
                                    obj.getString("typeUser"),
                                    obj.getString("status")));
                        }
                    }
                    break;
                case "accept":
                    respArray = respJSON.getJSONArray("values");
                    // Only the first element of "values" is read, and an accept meant for another
                    // attendance number is ignored.
                    final JSONObject finalResp = respArray.getJSONObject(0);
                    if (finalResp.getString("client").equals(chatCentral.getAtendimentoAtual().getNumeroAtend())) {
                        if (appViews.telaLoadingChat != null) {
                            appViews.telaLoadingChat.runOnUiThread(new Runnable() {
                                public void run() {
                                    // If the chat screen is not open yet, this accept ends the
                                    // wait and unlocks the loading screen; otherwise it counts as
                                    // a transfer. The destiny and the selected attendant are
                                    // updated in both cases, but only while the loading screen
                                    // still exists.
                                    if (appViews.telaDoChatActivity == null) {
                                        appViews.telaLoadingChat.unlockChat();
                                    } else {
                                        transferiu = true;
                                    }
                                    try {
                                        chatCentral.getAtendimentoAtual().setDestiny(
                                                finalResp.getString("user"));
                                        selectAtt(finalResp.getString("user"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    break;
                case "information":
                    if (!transferiu){
                        respArray = respJSON.getJSONArray("values");
                        final JSONObject finalRespInfo = respArray.getJSONObject(0);
                        // History is replayed only for the "timer" action, and the welcome message
                        // is added after it.
                        if (finalRespInfo.getString("action").equals("timer")) {
                            String backHistory = finalRespInfo.getString("historic");
                            if (!backHistory.isEmpty()) {
                                // History arrives as one string with "<br>" between lines and bold
                                // tags inside them.
                                String[] listMessages = backHistory.split("<br>");
                                for (x = 0; x < listMessages.length; x++) {
                                    listMessages[x] = listMessages[x].replace("<b>", "");
                                    listMessages[x] = listMessages[x].replace("</b>", "");
                                    if (listMessages[x].contains("\n")){
                                        Log.d("TAG", listMessages[x]);
                                    }
                                    // Each history line is taken to start with a 20-character
                                    // timestamp, a separator, then the text from index 21; shorter
                                    // segments (an empty one between two separators) are passed over.
                                    if (listMessages[x].length() <= 20) {
                                        continue;
                                    }
                                    String cleanMsg = listMessages[x].substring(21);
                                    if (cleanMsg.contains(":")) {
                                        // Example: for a segment of a 20-character timestamp, one
                                        // separator, then "User: hi", cleanMsg is "User: hi",
                                        // sender is "User", and skipping the two characters of ":
                                        // " leaves "hi".
                                        String sender = cleanMsg.substring(0, cleanMsg.indexOf(":"));
                                        String messageText = cleanMsg.substring(sender.length() + 2);
                                        // An edited message is joined with the next line, which
                                        // holds the new text; x then skips that line. If this is
                                        // the last line, reading listMessages[x + 1] throws.
                                        if (messageText.startsWith("Alterou a mensagem")) {
                                            String newMessage = listMessages[x + 1].replace("<b>", "")
                                                    .replace("</b>", "");

                                            chatCentral.getAtendimentoAtual().addMessage(new Message()
                                                    .buildOldMessage(sender, listMessages[x].substring(0,
                                                            20), cleanMsg.substring(sender.length() + 2) + " " + newMessage));
                                            x += 1;
                                        } else {
                                            chatCentral.getAtendimentoAtual().addMessage(new Message()
                                                    .buildOldMessage(sender, listMessages[x].substring(0,
                                                            20), cleanMsg.substring(sender.length() + 2)));
                                        }
                                        hasHistory = true;
                                    } else {
                                        // Lines with no colon are stored as system messages under
                                        // SYSTEM_CODE, keeping the timestamp prefix.
                                        chatCentral.getAtendimentoAtual().addMessage(new Message().
                                                buildOldMessage(SYSTEM_CODE, listMessages[x].substring(0, 20),
                                                        listMessages[x].substring(21)));
                                        hasHistory = true;
                                    }
                                }
                            }
                            String newTime = String.valueOf(System.currentTimeMillis() / 1000);
                            // The button sits above the welcome message, and the welcome message
                            // is added even when there is no history.
                            if (hasHistory){
                                chatCentral.getAtendimentoAtual().addMessage(new Message().buildButton("Clique para exibir o histórico", newTime));
                            }
                            chatCentral.getAtendimentoAtual().addMessage(new Message().buildMessage("", "",
                                    "", "", "Seja bem vindo(a), como posso ajudar?",
                                    newTime));
                        }
                    }
                    break;
                case "file":
                    // Incoming files are stored as messages built from the origin, file name,
                    // server path and the global base URL.
                    chatCentral.getAtendimentoAtual().addMessage(new Message().buildFileIn(respJSON.getString("origin"),
                            respJSON.getString("file"), respJSON.getString("path"),
                            chatCentral.urlGlobal));
                    break;
                case "close":
                    // The reason is kept for the UI callbacks. 4902 is in the 4000–4999 range that
                    // the WebSocket standard leaves for application-defined close codes.
                    mReason = respJSON.getString("message");
                    webSocket.close(4902, mReason);
                    if (appViews.telaLoadingChat != null) {
                        appViews.telaLoadingChat.runOnUiThread(new Runnable() {
                            public void run() {
                                appViews.telaLoadingChat.cancelChat(mReason);
                            }
                        });
                    }
                    // falls through to the pong reply
                case "ping":
                    webSocket.send("{type: \"pong\",info: \"Connection OK\"}");
                    break;
                case "status":
                    String status = respJSON.getString("status");
                    // Only status "D" for the user set as this chat's destiny locks the screen,
                    // with problem code 0; onFailure uses code 1.
                    if (status.equals("D")) {
                        if (respJSON.getString("user").equals(chatCentral.getAtendimentoAtual().getDestiny())) {
                            if (appViews.telaDoChatActivity != null) {
                                appViews.telaDoChatActivity.runOnUiThread(() -> appViews.telaDoChatActivity.trancaTelaProblem(0));
                            }
                        }
                    }
                    break;
            }

        } catch (JSONException e) {
            // Malformed JSON or a missing key drops the whole frame after the stack trace is
            // printed, leaving any changes made before the error in place.
            e.printStackTrace();
        }
    }

    /**
     * Linear search over the online attendants; the first one whose user matches sets the name
     * label and becomes the current attendant. With no match, or a null list, both stay unchanged.
     * It is called from a UI-thread runnable, so setting the label is allowed here.
     */
    private void selectAtt(String user) {
        if (chatCentral.getAtendentesOnline() != null) {
            Iterator<Atendente> it = chatCentral.getAtendentesOnline().iterator();
            while (it.hasNext()) {
                Atendente item = it.next();
                if (item.getUser().equals(user)) {
                    if (appViews.txtAtt != null) {
                        appViews.txtAtt.setText(item.getName());
                    }
                    chatCentral.setAtendenteAtual(item);
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // String.valueOf turns a null throwable message into the text "null" for the log.
        Log.d("ERRO_WEBSOCKET", String.valueOf(t.getMessage()));
        if (appViews.telaLoadingChat != null) {
            appViews.telaLoadingChat.runOnUiThread(new Runnable() {
                public void run() {
                    // mReason is null here unless a "close" frame was received earlier.
                    appViews.telaLoadingChat.cancelChat(mReason);
                }
            });
        }
        if (appViews.telaDoChatActivity != null) {
            appViews.telaDoChatActivity.connected = false;
            appViews.telaDoChatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appViews.telaDoChatActivity.trancaTelaProblem(1);
                }
            });
        }
    }
}
