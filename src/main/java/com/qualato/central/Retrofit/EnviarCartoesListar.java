/*
 * Loads the client's registered cards and passes them to MeusCartoesActivity through
 * onReturnFromPost, together with a flag that tells success apart from a server-reported error. A
 * progress dialog the user cannot dismiss and the caller's pull-to-refresh spinner are both
 * stopped as soon as any answer or failure arrives, before any parsing. Each object in result
 * becomes one CartaoCliente. If the body is null or the request fails, the activity is not called
 * back at all.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesListarService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesListar {


    private MeusCartoesActivity mActivity;

    private String hostBase;

    public EnviarCartoesListar(String hostBase, MeusCartoesActivity mActivity){
        this.hostBase = hostBase;
        this.mActivity = mActivity;
    }

    /**
     * The swipeRefreshLayout must be non-null. This method only ever calls setRefreshing(false) on
     * it, from the callback.
     */
    public void enviarCartoesListarCallback(EnvelopeCartoesListar envelopeCliente, final SwipeRefreshLayout swipeRefreshLayout){

        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.carregando_cartoes));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        CartoesListarService service = ModuloRetrofit.getService(CartoesListarService.class,hostBase);

        Call<JsonObject> call = service.enviarListarInformacoesCliente(envelopeCliente);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are stopped before the body is inspected, so they stop for every
                // response, including ones without a body.
                progressDialog.dismiss();

                swipeRefreshLayout.setRefreshing(false);
                ArrayList<CartaoCliente> listaCartoesCliente = new ArrayList<>();

                //RETORNOU DA API
                JsonObject resposta = response.body();
                // Retrofit gives a null body for non-2xx answers. In that case nothing is parsed
                // and onReturnFromPost is not called.
                if(resposta != null) {
                    // A status of 1 sends the filled list with true. Any other status shows
                    // erro_desc and sends the still-empty list with false.
                    if (resposta.get("status").getAsInt() == 1) {
                        JsonObject cartoes;
                        JsonArray dados = resposta.get("result").getAsJsonArray();

                        for (int i = 0; i < dados.size(); i++) {
                            // Elements of result that are not JSON objects, such as null or a
                            // number, are skipped, so the list can be shorter than result.
                            if (dados.isJsonArray() && dados.get(i).isJsonObject()) {

                                cartoes = dados.get(i).getAsJsonObject();
                                //*** INICIO OBJETO CARTAOCLIENTE ***
                                CartaoCliente cliente = new CartaoCliente();
                                cliente.setCartaoNumeroV(cartoes.get("CartaoNumeroV").getAsString());
                                cliente.setCartaoBandeira(cartoes.get("CartaoBandeira").getAsString());
                                // CartaoPrincipal must be a JSON boolean and Id a number; every
                                // key read in this block must be present in each card object.
                                cliente.setCartaoPrincipal(cartoes.get("CartaoPrincipal").getAsBoolean());
                                cliente.setCartaoSituacao(cartoes.get("CartaoSituacao").getAsString());
                                cliente.setCartaoVencimento(cartoes.get("CartaoVencimento").getAsString());
                                cliente.setCartaoTipo(cartoes.get("CartaoTipo").getAsString());
                                cliente.setNomePortador(cartoes.get("NomePortador").getAsString());
                                cliente.setDataCadastro(cartoes.get("DataCadastro").getAsString());
                                cliente.setId(cartoes.get("Id").getAsInt());
                                //*** FIM OBJETO CARTAOCLIENTE ***

                                listaCartoesCliente.add(cliente);
                            }
                        }

                        //INVOCA A FUNÇÃO CALLBACK situada no MeusCartoesActivity
                        mActivity.onReturnFromPost(listaCartoesCliente, true);
                    } else {
                        Toast.makeText(mActivity, resposta.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                        // Even on error the activity receives a list, which is empty here, so it
                        // never gets null from this method.
                        mActivity.onReturnFromPost(listaCartoesCliente, false);
                    }
                }



            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure stops both indicators but shows no message and does not call
                // the activity.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


}
