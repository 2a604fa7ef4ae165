/*
 * Sends a card-confirmation request and records the outcome in the "USER_INFORMATION" preferences
 * under erro_Card_C: "no" on success, or the server's erro_desc text otherwise. Nothing is
 * returned to the caller. Other code has to read that key after the asynchronous answer has
 * arrived, so reading it right after enviarCartoesConfirmarCallback returns may give an older
 * value.
 */
package com.qualato.central.Retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.qualato.central.Model.CartoesConfirmar.EnvelopeCartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.RetornoCartoesConfirmar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.CartoesConfirmarService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesConfirmar {

    private Context activity;

    private String hostBase;

    public EnviarCartoesConfirmar(String hostBase, Context activity){
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarCartoesConfirmarCallback(EnvelopeCartoesConfirmar envelope){

        CartoesConfirmarService service = ModuloRetrofit.getService(CartoesConfirmarService.class,hostBase);

        Call<RetornoCartoesConfirmar> call = service.enviarConfirmacaoCartao(envelope);
        call.enqueue(new Callback<RetornoCartoesConfirmar>() {
            // For a non-2xx HTTP answer neither branch runs, so erro_Card_C keeps its previous
            // value and no message is shown.
            @Override
            public void onResponse(Call<RetornoCartoesConfirmar> call, Response<RetornoCartoesConfirmar> response) {

                //RETORNOU DA API

                if(response.isSuccessful()){

                    // The body is a typed RetornoCartoesConfirmar, so Gson has already mapped
                    // status and the error text. A status of 1 means the card was confirmed.
                    if(response.body().getStatus() == 1) {

                        SharedPreferences.Editor editor = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                        editor.putString("erro_Card_C", "no");
                        editor.apply();
                        editor.commit();


                    }else{//houve algum erro

                        SharedPreferences.Editor editor = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                        editor.putString("erro_Card_C", response.body().getErro_desc());
                        editor.apply();
                        editor.commit();
                    }
                }
            }

            @Override
            public void onFailure(Call<RetornoCartoesConfirmar> call, Throwable t) {
                // A transport failure only shows a toast and leaves erro_Card_C unchanged.
                Toast.makeText(activity, "Erro de conexão", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
