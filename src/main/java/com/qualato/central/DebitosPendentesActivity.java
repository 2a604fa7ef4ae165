package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Adapter.DebitosPendentesAdapter;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.BuscarDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.DadosBuscarDebitosPendentes;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.avisoPagamento.EnvelopeAvisoPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarBuscarDebitosPendentes;
import com.qualato.central.Service.APIService;
import com.qualato.central.Util.ChaveIntegracao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pending debts (menu code 2 and the overdue-debt alert). DebitosPendentesAdapter builds each
 * debt's actions and calls back here for details, attachments, the payment notice and the PDF.
 */
public class DebitosPendentesActivity extends BaseActivity {

    private RecyclerView rvDebitos;
    private TextView txtSemDebitos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debitos_pendentes);
        mostrarSetaVoltar();
        rvDebitos = findViewById(R.id.rvDebitosPendentes);
        rvDebitos.setLayoutManager(new LinearLayoutManager(this));
        txtSemDebitos = findViewById(R.id.txtSemDebitos);
        carregarDebitos();
    }

    /**
     * The sender does not call back on an empty result, so the list is emptied before asking.
     */
    private void carregarDebitos() {
        onResponseDebitos(null);
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        BuscarDebitosPendentes busca = new BuscarDebitosPendentes(autenticacao, new DadosBuscarDebitosPendentes(sp.getInt("codigo_cliente", 0)));
        new EnviarBuscarDebitosPendentes(sp.getString("host_base", null), this)
                .enviarBuscarDebitosPendentesCallback(new EnvelopeBuscarDebitosPendentes(busca));
    }

    /**
     * Null (error status) or an empty list shows the empty state.
     */
    public void onResponseDebitos(List<DebitosPendentes> debitos) {
        txtSemDebitos.setVisibility(debitos == null || debitos.isEmpty() ? View.VISIBLE : View.GONE);
        rvDebitos.setAdapter(new DebitosPendentesAdapter(this, debitos));
    }

    public void onDebitoSelected(DebitosPendentes debito) {
        NumberFormat moeda = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        new AlertDialog.Builder(this)
                .setTitle(R.string.detalhes_debito)
                .setMessage(getString(R.string.detalhes_debito_texto, debito.getOrigem(), dataBr(debito.getVencimento()),
                        moeda.format(debito.getValor()), moeda.format(debito.getValorAtualizado()),
                        moeda.format(debito.getValorMulta()), moeda.format(debito.getValorJuros()),
                        moeda.format(debito.getValorDesconto())))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * 1 = gallery, 2 = camera, 3 = documents; the code is also the request code.
     */
    public void pickImage(int origem) {
        Intent intent;
        if (origem == 2) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(origem == 1 ? "image/*" : "*/*");
        }
        startActivityForResult(intent, origem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // A debt was paid by card: it leaves the list.
            carregarDebitos();
        } else if (requestCode >= 1 && requestCode <= 3 && resultCode == RESULT_OK && data != null) {
            try {
                anexarArquivo(requestCode, data);
            } catch (IOException e) {
                Toast.makeText(this, R.string.erro_ler_anexo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Puts the picked file (the camera gives a small bitmap) into Base64Anex and shows its name and
     * size in the open payment-notice dialog.
     */
    private void anexarArquivo(int origem, Intent data) throws IOException {
        String nome;
        byte[] bytes;
        if (origem == 2) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            bytes = out.toByteArray();
            nome = "foto_" + System.currentTimeMillis() + ".jpg";
        } else {
            Uri uri = data.getData();
            bytes = lerBytes(getContentResolver().openInputStream(uri));
            nome = nomeArquivo(uri);
        }
        Base64Anex.getInstance().setFileName(nome);
        Base64Anex.getInstance().setBase64File(Base64.encodeToString(bytes, Base64.NO_WRAP));
        CentralViewHolder.getInstance().txtFileName.setText(nome);
        CentralViewHolder.getInstance().txtSize.setText(Formatter.formatShortFileSize(this, bytes.length));
    }

    private String nomeArquivo(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    private static byte[] lerBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int lidos; (lidos = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, lidos);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Called by the adapter with the prepared notice: confirm, then send it.
     */
    public void showDialog(DebitosPendentes debito, EnvelopeAvisoPagamento envelope, String[] dataSelecionada,
                           String nomeAnex, String nomeExtencao, String tamanhoAnex) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.titulo_aviso_pagamento)
                .setMessage(getString(R.string.confirmar_aviso_pagamento, debito.getOrigem(), dataBr(dataSelecionada[0]), nomeAnex, tamanhoAnex))
                .setPositiveButton(R.string.sim, (dialog, which) -> enviarAvisoPagamento(envelope))
                .setNegativeButton(R.string.nao, null)
                .show();
    }

    private void enviarAvisoPagamento(EnvelopeAvisoPagamento envelope) {
        final ProgressDialog progresso = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.enviando_aviso), false, false);
        String host = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("host_base", null);
        ModuloRetrofit.getService(APIService.class, host).call(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progresso.dismiss();
                JsonObject json = response.body();
                if (json != null && json.get("status").getAsInt() == 1) {
                    Toast.makeText(DebitosPendentesActivity.this, R.string.aviso_enviado, Toast.LENGTH_SHORT).show();
                    carregarDebitos();
                } else {
                    Toast.makeText(DebitosPendentesActivity.this,
                            json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_conexao), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progresso.dismiss();
                Toast.makeText(DebitosPendentesActivity.this, R.string.erro_conexao, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads the boleto PDF into the app's files and opens it with a PDF viewer.
     */
    public void baixarBoleto(String arquivo, String url) {
        final ProgressDialog progresso = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.baixando_boleto), false, false);
        new Thread(() -> {
            try {
                okhttp3.Response resposta = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                if (!resposta.isSuccessful()) {
                    throw new IOException(resposta.message());
                }
                File pdf = new File(getFilesDir(), arquivo);
                FileOutputStream out = new FileOutputStream(pdf);
                out.write(resposta.body().bytes());
                out.close();
                runOnUiThread(() -> {
                    progresso.dismiss();
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdf);
                    startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                });
            } catch (IOException e) {
                runOnUiThread(() -> {
                    progresso.dismiss();
                    Toast.makeText(this, R.string.erro_baixar_boleto, Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * "yyyy-MM-dd..." to "dd/MM/yyyy"; text that does not parse is shown as it is.
     */
    static String dataBr(String data) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(data));
        } catch (ParseException e) {
            return data;
        }
    }
}
