/*
 * Handles the chat WebSocket for the current attendance. On open it sends an intro, then
 * dispatches each JSON frame by its "type" to update ChatCentral's current attendance, its
 * attendant list and the screens held in CentralViewHolder. OkHttp runs these callbacks on its own
 * thread, so each call into a screen is posted with runOnUiThread after a null check on that
 * screen. The fields transferiu, hasHistory and mReason carry state from one frame or callback to
 * the next, so behaviour depends on the order of accept, information, close and failure events.
 */
package com.qualato.central.WebSocket;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.Message;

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
     * Sender code given to history entries that have no "sender:" prefix, so they are added as
     * system lines.
     */
    private final String SYSTEM_CODE = "066789";
    /**
     * Index of the history loop in onMessage; as a field it keeps its last value between messages.
     */
    private int x;
    /**
     * Set once any history entry is replayed and never reset here, so any later "timer"
     * information on this listener also adds the history button.
     */
    private boolean hasHistory = false;
    /**
     * Set when an accept arrives while a chat screen is already open; from then on every
     * "information" frame is skipped, so no history or welcome is added again.
     */
    private boolean transferiu = false;
    /**
     * Reason from the last "close" frame; onFailure also passes it to cancelChat, so it is null
     * there if no close frame was received.
     */
    private String mReason;


    /**
     * Sends one JSON intro built by Message.buildIntro from the database, the current attendance
     * number and the fixed "C" and "O" codes.
     */
    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
        Message mIntro = new Message();
        String msgIntro = new GsonBuilder().create().toJson(
                mIntro.buildIntro(
                        chatCentral.getDatabase(),
                        chatCentral.getAtendimentoAtual().getNumeroAtend(),
                        "C",
                        "O"));

        webSocket.send(msgIntro);
    }

    @Override
    public void onClosing(WebSocket webSocket, final int code, final String reason) {
        super.onClosing(webSocket, code, reason);
        Log.d("Websocket closure: ", String.valueOf(code) + " " + reason);


        if (appViews.telaLoadingChat != null) {
            // 1001 is the standard WebSocket "going away" code; for it the loading screen is left
            // as is, while any other code cancels it with the server's reason.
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
            // Cleared directly on this thread, before the lock is posted, so the chat screen
            // counts as disconnected at once.
            appViews.telaDoChatActivity.connected = false;
            appViews.telaDoChatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appViews.telaDoChatActivity.trancaTela(reason);

                }
            });
        }
    }


    /**
     * Unknown types fall through the switch and are ignored; a missing key or malformed JSON is
     * caught and only logged, dropping the rest of that frame.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d("Message Received: ", text);

        try {
            final JSONObject jObject = new JSONObject(text);
            String type = jObject.get("type").toString();

            switch (type) {
                case "intro":
                    // Only entries with typeUser "A" become attendants; other entries in the intro
                    // list are skipped.
                    JSONArray jArray = jObject.getJSONArray("values");
                    for (int x = 0; x < jArray.length(); x++) {
                        JSONObject jValues = jArray.getJSONObject(x);

                        if (jValues.getString("typeUser").equals("A")) {
                            Atendente mAtendente = new Atendente(
                                    jValues.getString("id"),
                                    jValues.getString("user"),
                                    jValues.getString("name"),
                                    jValues.getString("sector"),
                                    jValues.getString("typeUser"),
                                    jValues.getString("status"));

                            chatCentral.addAtendente(mAtendente);
                        }
                    }
                    break;
                case "message":
                    // Incoming messages are stamped with the local time in seconds, not a time
                    // from the frame.
                    String dateNow = String.valueOf(System.currentTimeMillis() / 1000);
                    Message mMessage = new Message();
                    mMessage = mMessage.buildMessage(
                            jObject.getString("database"),
                            jObject.getString("user"),
                            jObject.getString("origin"),
                            jObject.getString("destiny"),
                            jObject.getString("message"),
                            dateNow);

                    chatCentral.getAtendimentoAtual().addMessage(mMessage);
                    break;
                case "information":
                    if (transferiu) {
                        break;
                    }

                    JSONArray mArray = jObject.getJSONArray("values");
                    final JSONObject jValues = mArray.getJSONObject(0);

                    // Only the "timer" action is handled; the replayed history, the optional
                    // history button and the welcome are added in that order.
                    if (jValues.getString("action").equals("timer")) {

                        String mHistoric = jValues.getString("historic");

                        if (!mHistoric.isEmpty()) {
                            // Each history entry: 20-char timestamp, a separator, then "sender: text" or a system line
                            String hist[] = mHistoric.split("<br>");

                            for (x = 0; x < hist.length; x++) {

                                // Bold tags are stripped before measuring, so the fixed
                                // 20-character timestamp offset counts only visible text.
                                hist[x] = hist[x].replace("<b>", "");
                                hist[x] = hist[x].replace("</b>", "");

                                if (hist[x].contains("\n")) {
                                    Log.d("TAG",  hist[x]);
                                }

                                // substring(21) below throws on entries shorter than 21
                                // characters, so these are skipped.
                                if (hist[x].length() < 21) {
                                    continue;
                                }

                                // For 20 timestamp characters, one separator, then "agent: hi",
                                // setMsg is "agent: hi"; the colon is at 5, sender is "agent", and
                                // the cut at 7 skips colon and space, giving "hi".
                                String setMsg = hist[x].substring(21);

                                if (setMsg.contains(":")) {
                                    int posi = setMsg.indexOf(":");
                                    String sender = setMsg.substring(0, posi);
                                    // Math.min keeps the cut in range when the colon ends the
                                    // text: for "agent:" the cut would be 7 but the length is 6,
                                    // so the text becomes empty.
                                    setMsg = setMsg.substring(Math.min(sender.length() + 2, setMsg.length()));

                                    if (setMsg.startsWith("Alterou a mensagem")) {
                                        // The edit notice is joined with the next entry,
                                        // tag-stripped, as the edited text; when the notice is the
                                        // last entry an empty string is used.
                                        String alterada = x + 1 < hist.length ? hist[x + 1].replace("<b>", "") : "";
                                        alterada = alterada.replace("</b>", "");
                                        Message m = new Message();
                                        m = m.buildOldMessage(sender, hist[x].substring(0, 20), setMsg + " " + alterada);
                                        chatCentral.getAtendimentoAtual().addMessage(m);
                                        hasHistory = true;
                                        // With the loop's own increment this resumes at x + 3, so
                                        // the two entries after the notice are not replayed by
                                        // themselves.
                                        x = x + 2;
                                    } else {
                                        Message m = new Message();
                                        m = m.buildOldMessage(sender, hist[x].substring(0, 20), setMsg);
                                        chatCentral.getAtendimentoAtual().addMessage(m);

                                        hasHistory = true;
                                    }
                                } else {
                                    // A line with no colon is kept whole after the timestamp and
                                    // attributed to SYSTEM_CODE.
                                    Message m = new Message();
                                    m = m.buildOldMessage(SYSTEM_CODE, hist[x].substring(0, 20), hist[x].substring(21));
                                    chatCentral.getAtendimentoAtual().addMessage(m);

                                    hasHistory = true;
                                }
                            }
                        }

                        String dateInfo = String.valueOf(System.currentTimeMillis() / 1000);

                        // The button goes after the replayed history and before the welcome, and
                        // only once at least one entry has been replayed on this listener.
                        if (hasHistory) {
                            mMessage = new Message();
                            mMessage = mMessage.buildButton("Clique para exibir o histórico", dateInfo);
                            chatCentral.getAtendimentoAtual().addMessage(mMessage);
                        }

                        mMessage = new Message();
                        // The welcome has empty routing fields, so it carries no database, sender
                        // or destiny.
                        mMessage = mMessage.buildMessage("", "", "", "", "Seja bem vindo(a), como posso ajudar?", dateInfo);
                        chatCentral.getAtendimentoAtual().addMessage(mMessage);
                    }

                    break;
                case "accept":
                    JSONArray jsonArray = jObject.getJSONArray("values");
                    final JSONObject values = jsonArray.getJSONObject(0);

                    // Only an accept for this client's attendance number is acted on, and only
                    // while the loading screen is registered.
                    if (values.getString("client").equals(chatCentral.getAtendimentoAtual().getNumeroAtend())) {
                        if (appViews.telaLoadingChat != null) {
                            appViews.telaLoadingChat.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With no chat screen open yet, the accept unlocks the loading
                                    // screen; with one already open it marks a transfer, which
                                    // makes later information frames be skipped.
                                    if (appViews.telaDoChatActivity == null) {
                                        appViews.telaLoadingChat.unlockChat();
                                    } else {
                                        transferiu = true;
                                    }
                                    try {
                                        // Destiny is set to the accepting user, so later "status"
                                        // frames are compared against this agent.
                                        chatCentral.getAtendimentoAtual().setDestiny(values.getString("user"));
                                        selectAtt(values.getString("user"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    break;
                case "ping":
                    String pong = "{type: \"pong\"," + "info: \"Connection OK\"}";
                    // Answers each ping at once with a fixed pong text on the same socket.
                    webSocket.send(pong);
                    break;
                case "close":

                    // Kept in the field so the posted runnable and a later onFailure can read it;
                    // 4902 lies in the code range the WebSocket standard leaves to applications.
                    mReason = jObject.getString("message");

                    webSocket.close(4902, mReason);

                    if (appViews.telaLoadingChat != null) {
                        appViews.telaLoadingChat.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appViews.telaLoadingChat.cancelChat(mReason);
                            }
                        });
                    }

                    webSocket.send("{type: \"pong\"," + "info: \"Connection OK\"}");
                    break;
                case "file":

                    Message msgFile = new Message();
                    // Incoming files become messages built from the sender, the file name, the
                    // path and the URL held in ChatCentral.
                    msgFile = msgFile.buildFileIn(
                            jObject.getString("origin"),
                            jObject.getString("file"),
                            jObject.getString("path"),
                            chatCentral.urlGlobal);

                    chatCentral.getAtendimentoAtual().addMessage(msgFile);
                    break;
                case "status":
                    // Only a "D" status from the user who is the current destiny locks the chat
                    // screen, through trancaTelaProblem with 0; onFailure uses 1.
                    if (jObject.getString("status").equals("D")) {
                        if (jObject.getString("user").equals(chatCentral.getAtendimentoAtual().getDestiny())) {
                            if (appViews.telaDoChatActivity != null) {
                                appViews.telaDoChatActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appViews.telaDoChatActivity.trancaTelaProblem(0);
                                    }
                                });
                            }
                        }
                    }

                    break;
                case "typing":

                    // Typing notices are shown only while a chat screen is registered; otherwise
                    // they are dropped.
                    if (appViews.telaDoChatActivity != null) {
                        appViews.telaDoChatActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appViews.telaDoChatActivity.showTyping();
                            }
                        });
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the online attendants for the given user; the first match is shown in the attendant
     * label when it exists and becomes the current attendant, and with no match nothing changes.
     */
    private void selectAtt(String user) {
        if (chatCentral.getAtendentesOnline() != null) {
            for (Atendente aux : chatCentral.getAtendentesOnline()) {
                if (aux.getUser().equals(user)) {
                    if (appViews.txtAtt != null) {
                        appViews.txtAtt.setText(aux.getName());
                    }

                    chatCentral.setAtendenteAtual(aux);
                    break;
                }
            }
        }
    }

    /**
     * A transport failure is handled like a server close: the loading screen is cancelled with the
     * last close reason, and the chat screen is marked disconnected and locked with problem code
     * 1.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.d("ERRO_WEBSOCKET", String.valueOf(t.getMessage()));

        if (appViews.telaLoadingChat != null) {
            appViews.telaLoadingChat.runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
