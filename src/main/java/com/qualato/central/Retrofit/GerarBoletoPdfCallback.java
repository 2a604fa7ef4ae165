/*
 * Requests a boleto PDF from the generic API service and passes the reply to a
 * JsonBoletoResponseInterface. A progress dialog from the inherited criarProgressDialog covers the
 * call and is dismissed on each outcome. Status 1 yields true with the body, any other status
 * gives false with the body, and failures give null with false.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.gerarBoletoPdf.EnvelopeGerarBoletoPdf;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GerarBoletoPdfCallback extends GenericCallback {

    private JsonBoletoResponseInterface mCallback;
    private String hostBase;

    public GerarBoletoPdfCallback(BaseActivity activity, String hostBase, JsonBoletoResponseInterface mCallback){
        super(activity);
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void gerarBoletoPdf (EnvelopeGerarBoletoPdf envelope){
        final ProgressDialog progressDialog;

        // The dialog is created before the call is queued, so it is in place for the whole
        // request.
        progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde),mActivity.getString(R.string.gerando_boleto));

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class,hostBase).call(envelope);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A body without a status field is handled like an HTTP error, so the status read
                // below always has a field to read.
                if (!response.isSuccessful() || !response.body().has("status")) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismiss();

                JsonObject jsonObject = response.body();

                Log.d("json: ", response.body().toString());

                if (jsonObject.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPostGeracaoBoleto(jsonObject, true);
                } else {
                    mCallback.onReturnFromPostGeracaoBoleto(jsonObject, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();

                // The failure message is shown to the user as a short toast before the callback
                // receives null.
                Toast.makeText(mActivity, t.getMessage(),Toast.LENGTH_SHORT).show();
                mCallback.onReturnFromPostGeracaoBoleto(null, false);
            }
        });
    }

}
