/*
 * RecyclerView adapter that shows the user's pending debts and the actions available on each.
 * Binding formats the due date, the amount and any payment-notice date, marks overdue rows, and
 * builds a popup menu whose items depend on debt flags, user permission codes and the web-service
 * version. Menu actions open a payment-notice dialog with a calendar and attachment, start card
 * payment, email a bank slip, download its PDF, or send or show the payable line. Network replies
 * come back to this adapter through JsonResponseInterface, JsonBoletoResponseInterface or Retrofit
 * callbacks, which read the shared preferences field set by the menu handlers.
 */
package com.qualato.central.Adapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.avisoPagamento.AvisoPagamento;
import com.qualato.central.Model.avisoPagamento.EnvelopeAvisoPagamento;
import com.qualato.central.Model.boleto.BoletoElementoJson;
import com.qualato.central.Model.boleto.DadosBoleto;
import com.qualato.central.Model.boleto.EnvelopeBoleto;
import com.qualato.central.Model.enviarlinhadigitavel.DadosEnviarLinhaDigitavel;
import com.qualato.central.Model.enviarlinhadigitavel.EnvelopeEnviarLinhaDigitavel;
import com.qualato.central.Model.enviarlinhadigitavel.EnviarLinhaDigitavelElementoJson;
import com.qualato.central.Model.gerarBoletoPdf.DadosGerarBoletoPdf;
import com.qualato.central.Model.gerarBoletoPdf.EnvelopeGerarBoletoPdf;
import com.qualato.central.Model.gerarBoletoPdf.GerarBoletoPdf;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarBoleto;
import com.qualato.central.Retrofit.GerarBoletoPdfCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Service.EnviarLinhaDigitavelService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.ValidaVersaoWS;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DebitosPendentesAdapter extends RecyclerView.Adapter<DebitosPendentesAdapter.ViewHolder> implements JsonResponseInterface, JsonBoletoResponseInterface {
    /**
     * Holds the card-payment error alert so that DismissAlertListener can dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * Owning activity; used as the Context everywhere, and it receives debt selection, the
     * payment-notice send, file picks and PDF downloads.
     */
    DebitosPendentesActivity activity;
    /**
     * Backing list; a null list reports zero items.
     */
    private List<DebitosPendentes> mLista;
    /**
     * Filled with the USER_INFORMATION preferences by the menu handlers before a request; the
     * response handlers read email and name from it.
     */
    SharedPreferences preferences;

    /**
     * Caches the row's views once per inflated item so binding does not repeat the findViewById
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtVencimento;
        TextView txtValorDebPendentes;
        TextView txtDescDebPendentes;
        ImageView imgAvatar_updated;
        ImageView imgAvatar_outdated;
        ImageView btnMenu;
        TextView campoAvisoPagamento;
        TextView txtDataAvisoPagamento;
        ImageView ivAtrasado;
        ImageView ivPago;
        ImageView ivVencer;

        public ViewHolder(View itemView) {
            super(itemView);
            txtVencimento = itemView.findViewById(R.id.txtVencimentoDebPendentes);
            txtValorDebPendentes = itemView.findViewById(R.id.txtValorDebPendentes);
            txtDescDebPendentes = itemView.findViewById(R.id.txtDescDebPendentes);
            imgAvatar_outdated = itemView.findViewById(R.id.avatar_outdated);
            imgAvatar_updated = itemView.findViewById(R.id.cardtype_icon);
            btnMenu = itemView.findViewById(R.id.icon_imageview);
            campoAvisoPagamento = itemView.findViewById(R.id.campoAvisoPagamento);
            txtDataAvisoPagamento = itemView.findViewById(R.id.dataAvisoPagamento);
            ivAtrasado = itemView.findViewById(R.id.ivAtrasado);
            ivPago = itemView.findViewById(R.id.ivPago);
            ivVencer = itemView.findViewById(R.id.ivVencer);
        }
    }

    /**
     * Progress dialog shared by the two payable-line actions; the background thread dismisses it
     * on the UI thread when its request call returns.
     */
    ProgressDialog dialog;

    /**
     * Keeps the list by reference, so changes to it show after the caller notifies the adapter.
     */
    public DebitosPendentesAdapter(DebitosPendentesActivity activity, List<DebitosPendentes> lista) {
        this.activity = activity;
        this.mLista = lista;
    }

    @Override
    public DebitosPendentesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_debitos_pendentes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null-safe so the RecyclerView can lay out before a list is supplied.
        return mLista != null ? mLista.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DebitosPendentesAdapter.ViewHolder holder, final int position) {
        // Binding uses the holder's current adapter position rather than the position parameter.
        final int adapterPosition = holder.getAdapterPosition();

        // The click looks the position up again when it happens, so a row that has moved since
        // binding still opens its own debt.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onDebitoSelected(mLista.get(holder.getAdapterPosition()));
            }
        });

        final DebitosPendentes debitosPendentes = mLista.get(adapterPosition);
        String avisoPagto = debitosPendentes.getAvisoPagto();
        // A new formatter per bind; SimpleDateFormat is not thread-safe, and a local instance
        // avoids sharing one.
        Format formatAviso = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // With no notice date, both notice views are INVISIBLE rather than GONE, so the row keeps
        // its height.
        if (avisoPagto == null || avisoPagto.isEmpty()) {
            holder.campoAvisoPagamento.setVisibility(View.INVISIBLE);
            holder.txtDataAvisoPagamento.setVisibility(View.INVISIBLE);
        } else {
            // Dashes become slashes before the deprecated Date.parse. If parsing throws, the slash
            // form is kept and the stack trace is printed.
            avisoPagto = avisoPagto.replaceAll("-", "/");
            try {
                avisoPagto = formatAviso.format(Date.parse(avisoPagto));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.campoAvisoPagamento.setVisibility(View.VISIBLE);
            holder.txtDataAvisoPagamento.setVisibility(View.VISIBLE);

            // Only a 10-character notice value uses the parsed and reformatted text. Any other
            // length is cut by position: characters 9 to 10 become the day, 6 to 7 the month and 1
            // to 4 the year, so the value needs at least 11 characters.
            if (debitosPendentes.getAvisoPagto().length() == 10) {
                holder.txtDataAvisoPagamento.setText(avisoPagto);
            } else {
                String dtAviso = debitosPendentes.getAvisoPagto().substring(9, 11) + "/" + debitosPendentes.getAvisoPagto().substring(6, 8)
                        + "/" + debitosPendentes.getAvisoPagto().substring(1, 5);
                holder.txtDataAvisoPagamento.setText(dtAviso);
            }
        }

        // The due date goes through the same dash-to-slash and Date.parse step. On failure
        // vencimentoFormatado stays null, the date text is set to null, and the overdue check
        // below is skipped.
        String vecimentoFormatar = debitosPendentes.getVencimento();
        vecimentoFormatar = vecimentoFormatar.replaceAll("-", "/");
        Format formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        String vencimentoFormatado = null;
        try {
            vencimentoFormatado = formatter.format(Date.parse(vecimentoFormatar));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.txtVencimento.setText(vencimentoFormatado);

        // Currency formatter for the default locale with its symbol replaced by "R$". Grouping and
        // decimal separators still follow the device locale.
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        DecimalFormat df = ((DecimalFormat) nf);
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("R$");
        df.setDecimalFormatSymbols(symbols);

        holder.txtValorDebPendentes.setText(nf.format(debitosPendentes.getValor()));
        holder.txtDescDebPendentes.setText(debitosPendentes.getOrigem());

        // The original amount is shown first; if the updated amount formats differently, it
        // replaces the original, so the row always ends up showing the updated value.
        if (!holder.txtValorDebPendentes.getText().toString().equals(nf.format(debitosPendentes.getValorAtualizado()))) {
            holder.txtValorDebPendentes.setText(nf.format(debitosPendentes.getValorAtualizado()));
        }

        // Formatting today as dd/MM/yyyy and parsing it back drops the time of day, so the
        // comparison with the due date is by calendar day only.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dataComparacao = null;
        Date vencimento = null;

        try {
            String data = sdf.format(new Date());
            dataComparacao = sdf.parse(data);
            // Parses the due date only when it is non-null and not the literal 0000/00/00;
            // otherwise vencimento stays null.
            if (vencimentoFormatado != null && !vencimentoFormatado.equals("0000/00/00")) {
                vencimento = sdf.parse(vencimentoFormatado);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Without a parsed due date, no icon or text-color change is made in this bind.
        if (vencimento != null) {
            holder.imgAvatar_updated.setVisibility(View.GONE);
            holder.imgAvatar_outdated.setVisibility(View.GONE);

            // A due date before today marks the row overdue: the outdated icon is shown and the
            // date turns red.
            if (dataComparacao.after(vencimento)) {
                holder.imgAvatar_updated.setVisibility(View.INVISIBLE);
                holder.imgAvatar_outdated.setVisibility(View.VISIBLE);
                holder.txtVencimento.setTextColor(activity.getResources().getColor(R.color.colorRed));
            } else if (dataComparacao.before(vencimento)) {
                holder.imgAvatar_updated.setVisibility(View.VISIBLE);
                holder.imgAvatar_outdated.setVisibility(View.INVISIBLE);
                holder.txtVencimento.setTextColor(activity.getResources().getColor(R.color.PrimaryText));
            } else {
                holder.imgAvatar_updated.setVisibility(View.VISIBLE);
                holder.imgAvatar_outdated.setVisibility(View.INVISIBLE);
                holder.txtVencimento.setTextColor(activity.getResources().getColor(R.color.PrimaryText));
            }
        }

        // A new popup is built for every bind; each check below sets one item visible and raises
        // isVisible.
        final PopupMenu popup = new PopupMenu(activity, holder.btnMenu);

        boolean isVisible = false;

        // Permission codes are looked up in this string with contains, and each menu item below is
        // tied to one code.
        String permissions = MyUser.getInstance().getPermissions();

        popup.getMenuInflater().inflate(R.menu.menu_detalhes_debitos, popup.getMenu());
        // Payment notice needs the debt's "S" flag and code 127.
        if (debitosPendentes.getPermiteAviso().equals("S") && permissions.contains("127")) {
            MenuItem itemAviso = popup.getMenu().findItem(R.id.menuEnviarAvisoPagamento);
            itemAviso.setVisible(true);
            isVisible = true;
        }

        // Card payment needs the "S" flag, at least one installment option, at least one card
        // brand, and code 34.
        if (debitosPendentes.getPermitePagamentoComCartao().equals("S") && (debitosPendentes.getParcelasDisponiveis().size() > 0 && (debitosPendentes.getBandeirasDisponiveis().size() > 0 && permissions.contains("34")))) {
            MenuItem itemCartao = popup.getMenu().findItem(R.id.menuPagarCatao);
            itemCartao.setVisible(true);
            isVisible = true;
        }

        // Sending the payable line needs code 130 and the debt's payable-line flag.
        if (permissions.contains("130") && debitosPendentes.getPermiteLinhaDigitavel().equals("S")) {
            MenuItem item = popup.getMenu().findItem(R.id.menuEnviarSmsDetalhe);
            item.setVisible(true);
            isVisible = true;
        }

        // Emailing the slip needs code 33, a nonzero bank number, and a status other than "Pago";
        // a null status counts as unpaid.
        if (permissions.contains("33") && debitosPendentes.getNroBanco() != 0) {
            if (debitosPendentes.getSituacao() == null || !debitosPendentes.getSituacao().equals("Pago")) {
                MenuItem item = popup.getMenu().findItem(R.id.menuEnviarBoletoDetalhe);
                item.setVisible(true);
                isVisible = true;
            }
        }

        // Showing the payable line depends only on the debt flag and needs no permission code.
        if (debitosPendentes.getPermiteLinhaDigitavel().equals("S")) {
            MenuItem item = popup.getMenu().findItem(R.id.menuMostrarLinhaDetalhe);
            item.setVisible(true);
            isVisible = true;
        }

        // The stored web-service version decides if the PDF download item can appear; it is
        // checked against 35000005 by validarVersaoWSMostrarNovosMenus and also needs the
        // payable-line flag.
        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));
        String versao = "35000005";
        boolean baixarBoleto = validaVersaoWS.validarVersaoWSMostrarNovosMenus(versao);
        if (baixarBoleto && debitosPendentes.getPermiteLinhaDigitavel().equals("S")) {
            MenuItem itemBaixar = popup.getMenu().findItem(R.id.menuBaixarBoleto);
            itemBaixar.setVisible(true);
            isVisible = true;
        }

        // With no item made visible, the menu icon is hidden with INVISIBLE, so the row layout
        // does not shift.
        if (isVisible) {
            holder.btnMenu.setVisibility(View.VISIBLE);
        } else {
            holder.btnMenu.setVisibility(View.INVISIBLE);
        }

        // Every item, including unknown ids, returns true, so the click is always reported as
        // handled.
        popup.setOnMenuItemClickListener(item -> {
            boolean isConnected;
            switch (item.getItemId()) {
                case R.id.menuEnviarAvisoPagamento:

                    // Each network action checks connectivity first and shows a toast instead of
                    // acting when offline.
                    isConnected = new ConnectionDetector(activity).isConnectingToInternet();

                    if (!isConnected) {
                        Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    }

                    if (isConnected) {

                        // Clears any attachment left from an earlier notice so it cannot be sent
                        // with this one.
                        Base64Anex.getInstance().clearFiles();

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View dialogView = inflater.inflate(R.layout.input_dialog_avisopagamento, null, false);

                        // Stores this dialog's attachment views in the CentralViewHolder
                        // singleton, which the Confirm handler reads back below.
                        CentralViewHolder centralViewHolder = CentralViewHolder.getInstance();
                        centralViewHolder.btnAnex = dialogView.findViewById(R.id.btnAnex);
                        centralViewHolder.imgAnex = dialogView.findViewById(R.id.imgAnex);
                        centralViewHolder.txtAnexar = dialogView.findViewById(R.id.txtAnexar);
                        centralViewHolder.txtSize = dialogView.findViewById(R.id.txtSize);
                        centralViewHolder.imgClip = dialogView.findViewById(R.id.imgClip);
                        centralViewHolder.txtFileName = dialogView.findViewById(R.id.txtFileName);

                        // The attach button is the same view stored above as txtAnexar.
                        Button btnAnexar = dialogView.findViewById(R.id.txtAnexar);
                        btnAnexar.setOnClickListener(new AnexarOnClickListener(DebitosPendentesAdapter.this, inflater));

                        builder.setView(dialogView);

                        // One-slot array so the calendar listener can write the chosen date and
                        // the Confirm handler can read it from inside inner classes.
                        final String[] dataSelecionada = new String[1];

                        Calendar calendario = Calendar.getInstance();
                        String AnoAtual = String.valueOf(calendario.get(Calendar.YEAR));
                        int mesAtual = calendario.get(Calendar.MONTH);
                        int diaAtual = calendario.get(Calendar.DAY_OF_MONTH);
                        String mes = acertarOMes(mesAtual);
                        String dia = acertarODia(diaAtual);
                        // Today's date as yyyy-MM-dd. Calendar.MONTH is zero-based, which is why
                        // it passes through acertarOMes.
                        final String dataAtual = AnoAtual + "-" + mes + "-" + dia;

                        CalendarView calendarView = dialogView.findViewById(R.id.calendarView);

                        calendarView.setOnDateChangeListener(new DataSelecionadaListener(this, dataSelecionada));

                        // The listener has not fired at this point, so the slot starts with today
                        // and a calendar tap replaces it.
                        if (dataSelecionada[0] == null) {
                            dataSelecionada[0] = dataAtual;
                        }

                        Log.d("dataAtual", dataAtual);

                        SharedPrefsCentral prefsCentral = SharedPrefsCentral.getInstance();
                        // minDate and maxDate are day counts relative to today; an empty value
                        // leaves that side of the calendar unlimited.
                        String minDate = prefsCentral.getValueUI("minDate", "");
                        String maxDate = prefsCentral.getValueUI("maxDate", "");

                        if (!TextUtils.isEmpty(minDate)) {
                            limitCalendarMin(minDate, calendarView);
                        }
                        if (!TextUtils.isEmpty(maxDate)) {
                            limitCalendarMax(maxDate, calendarView);
                        }

                        // Confirm requires an attachment file name on screen; without one it shows
                        // a toast and builds no request.
                        builder.setPositiveButton("Confirmar",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        String nomeAnex = null;
                                        String nomeExtencao = null;
                                        String tamanhoAnex = null;
                                        String textoArquivo = null;

                                        if (CentralViewHolder.getInstance().txtFileName.getText().toString().isEmpty()) {
                                            Toast.makeText(activity, R.string.informeAnexo, Toast.LENGTH_SHORT).show();

                                        } else {

                                            if (CentralViewHolder.getInstance().txtFileName != null) {
                                                nomeAnex = CentralViewHolder.getInstance().txtFileName.getText().toString();
                                            }

                                            if (Base64Anex.getInstance().getFileName() != null) {
                                                nomeExtencao = Base64Anex.getInstance().getFileName();
                                            }

                                            if (Base64Anex.getInstance().getBase64File() != null) {
                                                textoArquivo = Base64Anex.getInstance().getBase64File();
                                            }

                                            if (CentralViewHolder.getInstance().txtSize != null) {
                                                tamanhoAnex = CentralViewHolder.getInstance().txtSize.getText().toString();
                                            }

                                            // The integration key is derived from the stored cnpj
                                            // and sent with the stored user name as
                                            // authentication.
                                            SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                                            String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
                                            Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));

                                            // The notice carries the debt's sequence, origin, due
                                            // date and original value, the chosen date in
                                            // yyyy-MM-dd, the attachment file name and its Base64
                                            // content.
                                            AvisoPagamento dadosAvisoPagamento = new AvisoPagamento(
                                                    debitosPendentes.getSequencia(),
                                                    debitosPendentes.getOrigem(),
                                                    debitosPendentes.getVencimento(),
                                                    debitosPendentes.getValor(),
                                                    dataSelecionada[0],
                                                    nomeExtencao,
                                                    textoArquivo
                                            );

                                            EnvelopeAvisoPagamento envelopeAvisoPagamento = new EnvelopeAvisoPagamento(
                                                    autenticacao,
                                                    dadosAvisoPagamento
                                            );

                                            // The activity takes over from here and receives the
                                            // envelope with the display values for the attachment.
                                            activity.showDialog(debitosPendentes, envelopeAvisoPagamento, dataSelecionada, nomeAnex, nomeExtencao, tamanhoAnex);
                                        }
                                    }

                                });

                        // Cancel only closes the dialog; the attachment state is cleared at the
                        // next open.
                        builder.setNegativeButton("Cancelar", new CancelarListener(this));

                        AlertDialog avisoDialog = builder.create();
                        avisoDialog.show();
                    }

                    break;
                // The debt and its installment list travel as intent extras; the list is cast to
                // Serializable for putExtra.
                case R.id.menuPagarCatao:
                    Intent intent = new Intent(activity, PagarDebitoActivity.class);
                    intent.putExtra("DebitoPendenteExtra", debitosPendentes);
                    intent.putExtra("ParcelasDisponiveisExtra", (Serializable) debitosPendentes.getParcelasDisponiveis());

                    // Request code 200 routes the card-payment result back to the activity's
                    // onActivityResult.
                    if (debitosPendentes.getParcelasDisponiveis() != null) {
                        activity.startActivityForResult(intent, 200);
                    } else {
                        // The error alert is kept in the alertDialog field so that
                        // DismissAlertListener can close it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.erro);
                        builder.setMessage(R.string.falha_recuperar_parcelas);
                        builder.setPositiveButton("OK", new DismissAlertListener(this));
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                    break;
                case R.id.menuEnviarBoletoDetalhe: {

                    isConnected = new ConnectionDetector(activity).isConnectingToInternet();
                    if (!isConnected) {
                        Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    }

                    if (isConnected) {

                        // Blocking progress dialog: it can't be cancelled by back or by touching
                        // outside while the request is built.
                        ProgressDialog dialog = ProgressDialog.show(activity, activity.getString(R.string.aguarde),
                                activity.getString(R.string.enviando_boleto), false, true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        // The request is built on a worker thread; the preferences field it sets
                        // here is what onReturnFromPost reads the email from.
                        Thread thread = new Thread(() -> {
                            preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                            String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
                            enviarBoletoEmailWS(chaveIntegracao, debitosPendentes.getSequencia(), preferences.getString("email", null));
                            // Dialog work must run on the UI thread, hence runOnUiThread from the
                            // worker.
                            if (activity != null) {
                                activity.runOnUiThread(() -> dialog.dismiss());
                            }
                        });
                        thread.start();
                    }
                    break;
                }
                case R.id.menuBaixarBoleto:

                    isConnected = new ConnectionDetector(activity).isConnectingToInternet();
                    if (!isConnected) {
                        Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    }

                    if (isConnected) {
                        // Runs on the UI thread; the PDF reply arrives in
                        // onReturnFromPostGeracaoBoleto.
                        gerarBoletoPdf(debitosPendentes.getSequencia());
                    }
                    break;
                case R.id.menuEnviarSmsDetalhe:

                    preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    // Code 130 is checked again, this time in the comma-separated "permissoes"
                    // preference. permissaoAux true means no permission, so a null preference also
                    // ends in the no-permission toast.
                    String permissao = preferences.getString("permissoes", null);

                    Log.i("DebitosPendentesAdapter", "Permissões Main: " + permissao);

                    boolean permissaoAux = true;

                    if (permissao != null) {

                        // Each entry is compared whole with equals, unlike the contains check used
                        // when the menu was built.
                        String[] retirar = permissao.split(",");

                        String[] permissao_usuario = new String[retirar.length];

                        // preenche o array com as permissões do usuário logado
                        for (int i = 0; i < permissao_usuario.length; i++) {
                            permissao_usuario[i] = retirar[i];
                        }

                        permissaoAux = true;

                        for (int i = 0; i < permissao_usuario.length; i++) {
                            if (permissao_usuario[i].equals("130")) {
                                permissaoAux = false;
                            }
                        }

                    }

                    // possui permissão
                    if (!permissaoAux) {
                        // The displayed due date is converted back to yyyy-MM-dd, or to an empty
                        // string if it can't be parsed; the result is only logged.
                        String dataFormatar = holder.txtVencimento.getText().toString();
                        SimpleDateFormat formatoOriginal = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        Date dateOriginal = null;
                        try {
                            dateOriginal = formatoOriginal.parse(dataFormatar);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat novoFormato = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String dataApresentar = dateOriginal != null ? novoFormato.format(dateOriginal) : "";

                        Log.i("dt", "Vencimento depois: " + dataApresentar);

                        isConnected = new ConnectionDetector(activity).isConnectingToInternet();
                        if (!isConnected) {
                            Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                        }

                        // se estiver conectado, envia
                        if (isConnected) {
                            dialog = ProgressDialog.show(activity, activity.getString(R.string.aguarde),
                                    activity.getString(R.string.carregando_linha_digitavel), false, true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);

                            // The worker uses the preferences field set just above on the UI
                            // thread. "S" makes enviarLinhaDigitavel send the line instead of
                            // showing it.
                            new Thread(() -> {
                                String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
                                enviarLinhaDigitavel(chaveIntegracao, debitosPendentes.getSequencia(), preferences.getString("email", null), preferences.getString("sms", null), "S");
                                if (activity != null) {
                                    activity.runOnUiThread(() -> dialog.dismiss());
                                }
                            }).start();
                        }
                    } else {
                        Toast.makeText(activity, R.string.naoPossuiPermissao, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Same request as the SMS action but with "N", so the reply is shown in a dialog;
                // the date conversion below is not used in the request.
                case R.id.menuMostrarLinhaDetalhe:
                    String dataFormatar = holder.txtVencimento.getText().toString();
                    SimpleDateFormat formatoOriginal = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    Date dateOriginal = null;
                    try {
                        dateOriginal = formatoOriginal.parse(dataFormatar);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat novoFormato = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String dataApresentar = dateOriginal != null ? novoFormato.format(dateOriginal) : "";
                    // verifica a conexão
                    isConnected = new ConnectionDetector(activity).isConnectingToInternet();
                    if (!isConnected) {
                        Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    }
                    //se estiver conectado
                    if (isConnected) {
                        dialog = ProgressDialog.show(activity, activity.getString(R.string.aguarde),
                                activity.getString(R.string.carregando_linha_digitavel), false, true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        // Loads the preferences itself, since this path does not pass through the
                        // SMS branch.
                        new Thread(() -> {
                            preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                            String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
                            enviarLinhaDigitavel(chaveIntegracao, debitosPendentes.getSequencia(), preferences.getString("email", null), preferences.getString("sms", null), "N");
                            if (activity != null) {
                                activity.runOnUiThread(() -> dialog.dismiss());
                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });

        holder.btnMenu.setOnClickListener(view -> popup.show());
    }

    /**
     * Builds the authenticated PDF request for one debt sequence. GerarBoletoPdfCallback posts it
     * to host_base and reports back to this adapter as the JsonBoletoResponseInterface.
     */
    private void gerarBoletoPdf(long sequencia) {
        SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));

        DadosGerarBoletoPdf dadosGerarBoletoPdf = new DadosGerarBoletoPdf(sequencia);

        GerarBoletoPdf gerarBoleto = new GerarBoletoPdf(
                autenticacao,
                dadosGerarBoletoPdf
        );

        EnvelopeGerarBoletoPdf envelopeGerarBoleto = new EnvelopeGerarBoletoPdf(gerarBoleto);

        new GerarBoletoPdfCallback(activity,
                preferences.getString("host_base", null),
                this
        ).gerarBoletoPdf(envelopeGerarBoleto);
    }

    /**
     * Runs on the worker thread from the email action. nroLancamento is the debt sequence, and the
     * reply comes back through onReturnFromPost.
     */
    final void enviarBoletoEmailWS(String chaveIntegracao, long nroLancamento, String emaiUsuario) {
        SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
        DadosBoleto dadosBoleto = new DadosBoleto(nroLancamento, emaiUsuario);
        BoletoElementoJson boletoElementoJson = new BoletoElementoJson(autenticacao, dadosBoleto);
        EnvelopeBoleto envelope = new EnvelopeBoleto(boletoElementoJson);

        new EnviarBoleto(preferences.getString("host_base", null),
                this
        ).enviarBoleto(envelope);
    }

    /**
     * Success needs both the success flag and status "1"; the toast names the email from the
     * preferences field. Otherwise the server's erro_desc is shown, or a generic not-found message
     * when it is JSON null.
     */
    @Override
    public void onReturnFromPost(JsonObject result, boolean success) {
        if (success && result != null && result.get("status").getAsString().equals("1")) {
            String email = preferences.getString("email", null);
            String MSG = activity.getResources().getString(R.string.emailSucesso, email);
            Toast.makeText(activity, MSG, Toast.LENGTH_SHORT).show();
        } else if (!result.get("erro_desc").isJsonNull()) {
            Toast.makeText(activity, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the reply's result object must contain URL and Arquivo, which go to the activity
     * to download. A failed call with no body shows nothing.
     */
    @Override
    public void onReturnFromPostGeracaoBoleto(JsonObject result, boolean success) {
        if (success && result != null) {
            String strUrl = result.get("result").getAsJsonObject().get("URL").getAsString();
            String file = result.get("result").getAsJsonObject().get("Arquivo").getAsString();
            activity.baixarBoleto(file, strUrl);
        } else if (result != null) {
            Toast.makeText(activity, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both modes send the same envelope to the same service; enviarSms, "S" or "N", only picks
     * which response handler runs.
     */
    final void enviarLinhaDigitavel(String chaveIntegracao, long nroLancamento, String email, String sms, String enviarSms) {
        SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
        DadosEnviarLinhaDigitavel dadosEnviarLinhaDigitavel = new DadosEnviarLinhaDigitavel(nroLancamento, email, sms, enviarSms);
        EnviarLinhaDigitavelElementoJson enviarLinhaDigitavelElementoJson = new EnviarLinhaDigitavelElementoJson(autenticacao, dadosEnviarLinhaDigitavel);
        EnvelopeEnviarLinhaDigitavel envelopeEnviarLinhaDigitavel = new EnvelopeEnviarLinhaDigitavel(enviarLinhaDigitavelElementoJson);

        if (enviarSms.equals("S")) {
            requestEnviarLinhaDigitavel(envelopeEnviarLinhaDigitavel);
        } else {
            requestMostrarLinhaDigitavel(envelopeEnviarLinhaDigitavel);
        }
    }

    /**
     * Retrofit enqueue runs the call asynchronously and delivers callbacks on the Android main
     * thread, so the toasts below can run directly.
     */
    private void requestEnviarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel envelopeEnviarLinhaDigitavel) {
        EnviarLinhaDigitavelService enviarLinhaDigitavelService = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("host_base", null));
        enviarLinhaDigitavelService.enviarLinhaDigitavel(envelopeEnviarLinhaDigitavel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Non-2xx replies are turned into an HttpException and handled as failures.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                Log.d("json: ", response.body().toString());
                // A status of 1 counts as success; the handler checks status "1" again as a
                // string.
                if (jsonObject.get("status").getAsByte() == 1) {
                    onReturnFromPostEnviarLinhaDigitavel(jsonObject, true);
                } else {
                    onReturnFromPostEnviarLinhaDigitavel(jsonObject, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity, R.string.erro_enviar_linha_digitavel, Toast.LENGTH_SHORT).show();
                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Same call as requestEnviarLinhaDigitavel, but replies go to the show handler and failures
     * use the show-error text.
     */
    private void requestMostrarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel envelopeEnviarLinhaDigitavel) {
        EnviarLinhaDigitavelService enviarLinhaDigitavelService = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("host_base", null));
        enviarLinhaDigitavelService.enviarLinhaDigitavel(envelopeEnviarLinhaDigitavel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                JsonObject jsonObject = response.body();
                Log.d("json: ", response.body().toString());
                if (jsonObject.get("status").getAsByte() == 1) {
                    onReturnFromPostMostrarLinhaDigitavel(jsonObject, true);
                } else {
                    onReturnFromPostMostrarLinhaDigitavel(jsonObject, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity, R.string.erro_mostrar_linha_digitavel, Toast.LENGTH_SHORT).show();
                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Success toast includes the stored "nome" value from the preferences field.
     */
    public void onReturnFromPostEnviarLinhaDigitavel(JsonObject result, boolean success) {
        if (success && result != null && result.get("status").getAsString().equals("1")) {
            String MSG = activity.getResources().getString(R.string.linhaDigitavelSms, preferences.getString("nome", null));
            Toast.makeText(activity, MSG, Toast.LENGTH_SHORT).show();
        } else if (!result.get("erro_desc").isJsonNull()) {
            Toast.makeText(activity, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the returned line in a dialog with a copy option; an empty result only gives a toast.
     */
    public void onReturnFromPostMostrarLinhaDigitavel(JsonObject result, boolean success) {
        if (success && result != null && result.get("status").getAsString().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.mostrarLinha);
            builder.setMessage((R.string.digiteDados));

            // Black text on an EditText so the line can be selected and copied.
            final EditText editText = new EditText(activity);
            editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            editText.setTextColor(Color.parseColor("#000000"));

            if (result.get("result").getAsString() == null || result.get("result").getAsString().isEmpty()) {
                Toast.makeText(activity, R.string.linhaDigitavelVazia, Toast.LENGTH_LONG).show();
            } else {
                // A result longer than 60 characters is treated as having no payable line: a fixed
                // message is shown in a disabled field with only OK.
                if (result.get("result").getAsString().length() > 60) {
                    editText.setText(activity.getResources().getString(R.string.naoTemLinha));
                    editText.setFocusable(false);
                    editText.setEnabled(false);
                    builder.setView(editText);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    editText.setText(result.get("result").getAsString());

                    builder.setView(editText);
                    builder.setCancelable(false);
                    // Copy puts the field's current text on the clipboard through the
                    // ClipboardManager service.
                    builder.setPositiveButton(R.string.copiar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(editText.getText());
                            Toast.makeText(activity, R.string.dadosCopiados, Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNegativeButton(R.string.naoCopiar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        } else if (!result.get("erro_desc").isJsonNull()) {
            Toast.makeText(activity, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the calendar's range backwards by the given number of days; for example, "5" sets the
     * minimum to five days before the current moment. A non-numeric value throws
     * NumberFormatException.
     */
    private void limitCalendarMin(String minDIas, CalendarView calendarView) {
        int diaMinimo = Integer.parseInt(minDIas);
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.DAY_OF_MONTH, -diaMinimo);
        long dataMinima = calendario.getTimeInMillis();
        calendarView.setMinDate(dataMinima);
    }

    /**
     * Mirror of limitCalendarMin: "5" sets the maximum to five days after the current moment.
     */
    private void limitCalendarMax(String maxDIas, CalendarView calendarView) {
        int diaMaximo = Integer.parseInt(maxDIas);
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.DAY_OF_MONTH, diaMaximo);
        long dataMaxima = calendario.getTimeInMillis();
        calendarView.setMaxDate(dataMaxima);
    }

    /**
     * Below API 23 permissions are granted at install, so the check only runs on newer versions.
     * It returns false if either camera or storage write is denied.
     */
    final boolean permissaoCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int camera = activity.checkSelfPermission(Manifest.permission.CAMERA);
            int external = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (camera == PackageManager.PERMISSION_DENIED ||
                    external == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pads single-digit days to two characters, for example 7 becomes "07". Values outside 1 to 9
     * are left as they are.
     */
    final String acertarODia(int dia) {
        String retorno;
        if (dia >= 1 && dia <= 9) {
            retorno = "0" + String.valueOf(dia);
        } else {
            retorno = String.valueOf(dia);
        }
        return retorno;
    }

    /**
     * Maps Calendar's zero-based month to a two-digit month, for example 0 becomes "01" and 11
     * becomes "12".
     */
    final String acertarOMes(int mes) {
        String retorno;
        switch (mes) {
            case 0:
                retorno = "01";
                break;
            case 1:
                retorno = "02";
                break;
            case 2:
                retorno = "03";
                break;
            case 3:
                retorno = "04";
                break;
            case 4:
                retorno = "05";
                break;
            case 5:
                retorno = "06";
                break;
            case 6:
                retorno = "07";
                break;
            case 7:
                retorno = "08";
                break;
            case 8:
                retorno = "09";
                break;
            case 9:
                retorno = "10";
                break;
            case 10:
                retorno = "11";
                break;
            case 11:
                retorno = "12";
                break;
            // Any value outside 0 to 11 becomes "00".
            default:
                retorno = "00";
                break;
        }
        return retorno;
    }

}
