/*
 * Sends a card-deletion request and stores the outcome in the "USER_INFORMATION" preferences under
 * erro_Card_E: "no" on success, or the server's erro_desc text otherwise. The answer is read as a
 * raw JsonObject. Non-2xx answers are passed to onFailure, which shows the exception message in a
 * toast and logs it, leaving the preference unchanged.
 */
package com.qualato.central.Retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesExcluir.EnvelopeCartoesExcluir;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.CartoesExcluirService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarCartoesExcluir {

    private String hostBase;
    private Context activity;

    private int id[];
    private String CartaoNumeroV[],CartaoBandeira[],CartaoTipo[];
    private String CartaoSituacao[],CartaoVencimento[],NomePortador[],DataCadastro[];
    private Boolean CartaoPrincipal[];


    public EnviarCartoesExcluir(String hostBase, Context activity){
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarCartoesExcluirCallback(EnvelopeCartoesExcluir envelope){

        CartoesExcluirService service = ModuloRetrofit.getService(CartoesExcluirService.class,hostBase);

        Call<JsonObject> call = service.enviarPedidoExclusao(envelope);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Passing the HTTP error to onFailure means the preference is written only when
                // the server actually answered with a body.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                //RETORNOU DA API
                JsonObject resposta = response.body();

                // The JSON element's toString is parsed, so status must be a bare JSON number: 1
                // renders as "1" and parses. A JSON string "1" would render with its quotes and
                // would not parse.
                if(Integer.parseInt(resposta.get("status").toString()) == 1){//sucesso

                    SharedPreferences.Editor editor = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                    editor.putString("erro_Card_E", "no");
                    editor.apply();
                    editor.commit();

                }else{//houve algum erro
                    SharedPreferences.Editor editor = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                    // The server's error text replaces any earlier value of erro_Card_E, so the
                    // key holds the result of the most recent answer that reached this callback.
                    editor.putString("erro_Card_E", resposta.get("erro_desc").getAsString());
                    editor.apply();
                    editor.commit();

                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // String.valueOf turns a null exception message into the text "null" in the log.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("ErroCartoesListar", String.valueOf(t.getMessage()));
            }
        });
    }


}
