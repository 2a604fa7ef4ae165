/*
 * Fetches a client's pending debts from the server and hands them to DebitosPendentesActivity. It
 * shows a progress dialog the user cannot dismiss, then posts the envelope through a Retrofit
 * service built for hostBase. The JSON answer is parsed by hand into DebitosPendentes objects,
 * each with its accepted card brands and installment options. The activity hears back only through
 * onResponseDebitos: a list on success, or null on a server-reported error. Connection and HTTP
 * failures only close the dialog and show a toast.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.BuscarDebitosPendentesService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class EnviarBuscarDebitosPendentes {


    /**
     * The activity is the Context for the dialog and toasts and also receives the parsed result,
     * so it is used from the asynchronous callback after the request finishes.
     */
    private DebitosPendentesActivity mActivity;

    private String hostBase;

    public EnviarBuscarDebitosPendentes(String hostBase, DebitosPendentesActivity mActivity){
        this.hostBase = hostBase;
        this.mActivity = mActivity;
    }

    public void enviarBuscarDebitosPendentesCallback(EnvelopeBuscarDebitosPendentes envelope){

        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.carregando_debitos));
        // The user cannot close the dialog, so it disappears only through dismiss in onResponse or
        // onFailure. Any new exit path from the callback has to dismiss it too.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        BuscarDebitosPendentesService service = ModuloRetrofit.getService(BuscarDebitosPendentesService.class,hostBase);

        Call<JsonObject> call = service.enviarPedidoBuscaDebito(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx HTTP answer is passed to onFailure as an HttpException, so it closes
                // the dialog and shows the same connection toast. The return stops the body from
                // being parsed.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismiss();

                //RETORNOU DA API
                JsonObject resposta = response.body();

                // The status is read as a byte. Only 1 counts as success; any other value takes
                // the error branch, which expects an erro_desc string.
                if(resposta.get("status").getAsByte() == 1){

                    //LISTA DE documentos
                    JsonArray valores = resposta.getAsJsonArray("result");

                    // When result is an empty array, nothing is sent to the activity and no
                    // message appears; the dialog was already closed above.
                    if(valores.size() > 0){
                        List<DebitosPendentes> documentos = new ArrayList<>();
                        for (int i = 0; i < valores.size(); i++) {

                            // New brand and installment lists are created for each document, so no
                            // two documents share the same list objects.
                            ArrayList<String> bandeiras = new ArrayList<>();
                            List<ParcelasDisponiveis> parcelas = new ArrayList<>();

                            DebitosPendentes documento = new DebitosPendentes();

                            JsonObject json = valores.get(i).getAsJsonObject();

                            // Each key below must be present and non-null in every result object,
                            // because get is followed straight away by a conversion call.
                            // AvisoPagto is the only key checked for JSON null.
                            documento.setSequencia(json.get("Sequencia").getAsInt());
                            documento.setCobranca(json.get("Cobranca").getAsString());
                            documento.setNroBanco(json.get("NroBanco").getAsInt());
                            documento.setBcoCobr(json.get("BcoCobr").getAsString());
                            documento.setVencimento(json.get("Vencimento").getAsString());
                            documento.setValor(json.get("Valor").getAsDouble());
                            documento.setOrigem(json.get("Origem").getAsString());
                            documento.setPermiteLinhaDigitavel(json.get("PermiteLinhaDigitavel").getAsString());
                            // If AvisoPagto is JSON null, the setter is skipped and the document
                            // keeps the default value that DebitosPendentes gives it.
                            if(!json.get("AvisoPagto").isJsonNull()){
                                documento.setAvisoPagto(json.get("AvisoPagto").getAsString());
                            }
                            documento.setPermiteAviso(json.get("PermiteAviso").getAsString());
                            documento.setValorAtualizado(json.get("ValorAtualizado").getAsDouble());
                            documento.setAtraso(json.get("Atraso").getAsInt());
                            documento.setDescVenc(json.get("DescVenc").getAsDouble());
                            documento.setDescVencTipo(json.get("DescVencTipo").getAsString());
                            documento.setOrigemDoc(json.get("OrigemDoc").getAsString());
                            documento.setValorMulta(json.get("ValorMulta").getAsDouble());
                            documento.setValorJuros(json.get("ValorJuros").getAsDouble());
                            documento.setValorDesconto(json.get("ValorDesconto").getAsDouble());
                            documento.setPermitePagamentoComCartao(json.get("PermitePagamentoComCartao").getAsString());

                            // The brands are copied in order as plain strings; for example,
                            // ["A","B"] becomes a two-element list.
                            JsonArray jsonBandeiras = json.get("BandeirasDisponiveis").getAsJsonArray();
                            for(int j=0; j < jsonBandeiras.size(); j++){
                                bandeiras.add(jsonBandeiras.get(j).getAsString());
                            }
                            documento.setBandeirasDisponiveis(bandeiras);

                            // Each installment option pairs a label with its count. For example,
                            // {"Descricao":"3x","QuantidadeParcelas":3} becomes one
                            // ParcelasDisponiveis with quantity 3.
                            JsonArray jsonParcelas = json.get("ParcelasDisponiveis").getAsJsonArray();
                            for(int k=0; k < jsonParcelas.size(); k++){
                                JsonObject jsonValorParcela = jsonParcelas.get(k).getAsJsonObject();
                                ParcelasDisponiveis parcelasDisponiveis = new ParcelasDisponiveis();
                                parcelasDisponiveis.setDescricao(jsonValorParcela.get("Descricao").getAsString());
                                parcelasDisponiveis.setQuantidadeParcelas(jsonValorParcela.get("QuantidadeParcelas").getAsInt());

                                parcelas.add(parcelasDisponiveis);
                            }

                            documento.setParcelasDisponiveis(parcelas);
                            documentos.add(documento);
                        }
                        //INVOCA A FUNÇÃO CALLBACK situada no DebitosPendentesActivity
                        mActivity.onResponseDebitos(documentos);

                    }
                }else{
                    // The server's erro_desc is shown in a long toast. The activity then gets null
                    // rather than a list, which lets it tell an error apart from data.
                    Toast.makeText(mActivity, resposta.get("erro_desc").getAsString(), Toast.LENGTH_LONG).show();
                    //INVOCA A FUNÇÃO CALLBACK situada no DebitosPendentesActivity
                    mActivity.onResponseDebitos(null);

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // This path handles both transport errors and non-2xx answers passed on from
                // onResponse. The dialog is closed, but the activity is not called back.
                progressDialog.dismiss();
                Toast.makeText(mActivity, "Erro de conexão ao buscar débitos", Toast.LENGTH_SHORT).show();
            }
        });
    }



}
