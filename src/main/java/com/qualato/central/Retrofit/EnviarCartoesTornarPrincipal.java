/*
 * Asks the server to make a card the client's main card and keeps the outcome in the
 * "USER_INFORMATION" preferences under erro_Card_P: "no" on success, or the server's erro_desc
 * otherwise. The result reaches the rest of the app only through that preference, once the
 * asynchronous callback has run. A non-2xx answer writes nothing and shows nothing, while a
 * transport error shows the exception message and logs it.
 */
package com.qualato.central.Retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.RetornoCartoesTornarPrincipal;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.CartoesTornarPrincipalService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesTornarPrincipal {

    private String hostBase;
    private Context activity;

    public EnviarCartoesTornarPrincipal(String hostBase, Context activity){
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarCartoesTornarPrincipalCallback(EnvelopeCartoesTornarPrincipal envelope){

        CartoesTornarPrincipalService service = ModuloRetrofit.getService(CartoesTornarPrincipalService.class,hostBase);

        Call<RetornoCartoesTornarPrincipal> call = service.enviarTornarPrincipal(envelope);
        call.enqueue(new Callback<RetornoCartoesTornarPrincipal>() {
            @Override
            public void onResponse(Call<RetornoCartoesTornarPrincipal> call, Response<RetornoCartoesTornarPrincipal> response) {

                //RETORNOU DA API

                if(response.isSuccessful()){

                    // Gson has already mapped the typed RetornoCartoesTornarPrincipal body, and a
                    // status of 1 means the change was accepted.
                    if(response.body().getStatus() == 1) {

                        SharedPreferences.Editor editor = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                        editor.putString("erro_Card_P", "no");
                        editor.apply();
                        editor.commit();

                    }else{//houve algum erro

                        SharedPreferences.Editor editor = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                        // The error text replaces any earlier value of erro_Card_P, so the key
                        // reflects the latest answer received here.
                        editor.putString("erro_Card_P", response.body().getErro_desc());
                        editor.apply();
                        editor.commit();
                    }
                }
            }

            @Override
            public void onFailure(Call<RetornoCartoesTornarPrincipal> call, Throwable t) {
                // Only transport failures reach this method, because onResponse does not pass HTTP
                // errors on to it. String.valueOf turns a null exception message into the text
                // "null" in the log.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("TornarPrincipalErro", String.valueOf(t.getMessage()));
            }
        });
    }


}
