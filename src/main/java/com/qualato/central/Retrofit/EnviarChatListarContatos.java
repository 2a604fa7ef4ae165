/*
 * Fetches the chat contact list from the server and feeds it into the shared ChatCentral store and
 * the contacts screen. enviarChatListarContatosCallback queues the request asynchronously. When
 * the reply carries status 1, each entry of result.Contatos becomes a ChatContato added to
 * ChatCentral, result.Complementos is parsed with Gson into ComplementoChat objects for the
 * activity, and the activity is then told the status. Any other status, an HTTP error or a
 * transport failure ends with the activity receiving 0.
 */
package com.qualato.central.Retrofit;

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

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarChatListarContatos {

    private ChatCentral chatCentral;
    private ContatosChatActivity activity;
    private String hostBase;

    public EnviarChatListarContatos(String hostBase, ContatosChatActivity activity){
        this.chatCentral = ChatCentral.getInstance();
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarChatListarContatosCallback(EnvelopeChatListarContatos envelope){

        Call<JsonObject> call = ModuloRetrofit.getService(ChatListarContatosService.class,hostBase).enviarPedidoContatos(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Non-2xx replies are routed through onFailure, so the activity gets the same 0
                // result as for a network error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();

                // Only status 1 counts as success, and the body must then hold result.Contatos and
                // result.Complementos as arrays, since each is read without a presence check.
                if(jsonObject.get("status").getAsByte()==1){
                    JsonObject dados = jsonObject.get("result").getAsJsonObject();
                    JsonArray contatos = dados.get("Contatos").getAsJsonArray();
                    JsonArray complementos = dados.get("Complementos").getAsJsonArray();
                    complementos = dados.get("Complementos").getAsJsonArray();
                    // TypeToken keeps the generic element type, so Gson builds a List of
                    // ComplementoChat rather than generic maps.
                    Type type = new TypeToken<List<ComplementoChat>>() {}.getType();
                    List<ComplementoChat> listaComplementos = new Gson().fromJson(complementos, type);

                    // Contacts are appended to the ChatCentral singleton one by one, and nothing
                    // ChatCentral already holds is cleared here.
                    for(int i = 0; i < contatos.size(); i++){
                        JsonObject contato = contatos.get(i).getAsJsonObject();
                        ChatContato mChatContato = new ChatContato(contato.get("Id").getAsInt(),contato.get("Nome").getAsString());
                        chatCentral.addContato(mChatContato);
                    }

                    // Complements are handed over before onReturnFromPost, so the activity already
                    // has them when it reacts to the status, which on this branch is 1.
                    activity.setComplementos(listaComplementos);

                    activity.onReturnFromPost(jsonObject.get("status").getAsByte());
                }else{
                    activity.onReturnFromPost((byte)0);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                activity.onReturnFromPost((byte)0);
                Log.d("ErroBuscarDebito", String.valueOf(t.getMessage()));
            }
        });
    }

}
