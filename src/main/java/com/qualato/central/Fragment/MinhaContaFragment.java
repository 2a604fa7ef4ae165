/*
 * Shows and edits the account's billing settings: the due day, the payment method (card, account
 * debit or boleto) and the boleto e-mail recipients. All of this state lives in SharedPrefsCentral
 * under keys such as "TipoCobranca", "DiaVencimento", "Cartao*" and "Debito*". initLayout rebuilds
 * the in-memory selections from those keys and draws the matching card. The edit icons start
 * web-service requests whose list responses open bottom sheets. Results from child activities come
 * back through onActivityResult, which stores the new values before calling initLayout.
 * onCreateView must run first, because every method reads its views through mView.
 */
package com.qualato.central.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualato.central.Adapter.FormaPagamentoAdapter;
import com.qualato.central.Adapter.VencimentoAdapter;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.BaseActivity;
import com.qualato.central.EmailsBoletoActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Model.alterarVencimento.AlterarDiaVencimento;
import com.qualato.central.Model.alterarVencimento.DadosClienteAlterarVencimento;
import com.qualato.central.Model.alterarVencimento.EnvelopeAlterarDiaVencimento;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarFormaPagamento.DadosClienteListarFormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.EnvelopeListarFormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.ListarFormaPagamento;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Model.listarVencimento.DadosClienteListarVencimentos;
import com.qualato.central.Model.listarVencimento.DiasVencimentoListar;
import com.qualato.central.Model.listarVencimento.EnvelopeDiasVencimentoListar;
import com.qualato.central.R;
import com.qualato.central.Retrofit.AlterarDiaVencimentoCallback;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.DiasVencimentoListarCallback;
import com.qualato.central.Retrofit.FormasPagamentoListarCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.ArrayList;
import java.util.List;

/**
 * onReturnFromPost is the JsonResponseInterface hook used for the payment-method change. It acts
 * only when success is true.
 */
public class MinhaContaFragment extends Fragment implements JsonResponseInterface {

    /**
     * These values are compared against resultCode, not requestCode. onActivityResult therefore
     * tells the finished child activity apart by the code it returned; the e-mails screen is
     * started with request code 1, which nothing checks.
     */
    public static int RESULT_CARTAO = 100;
    public static int RESULT_DEBITO = 200;
    public static int RESULT_EMAILS = 300;

    /**
     * Root view inflated in onCreateView. Every findViewById in this class goes through it, so
     * none of the other methods may run before onCreateView.
     */
    private View mView;
    private RecyclerView         mRvVencimento;
    private RecyclerView         mRvFormasPagamento;
    private BottomSheetDialog    mDialogVencimento;
    private BottomSheetDialog    mDialogFormasPagamento;
    /**
     * Due day and payment method currently chosen. initLayout replaces both with fresh objects
     * read from preferences on each call, so a value only survives a relayout if it was stored
     * first.
     */
    private Vencimento           mVencimentoSelecionado;
    private FormaPagamento       mFormaPagamentoSelecionada;
    /**
     * Card and debit details on display. Both are handed to FormaPagamentoAdapter whenever the
     * payment sheet opens, even when the active method is boleto.
     */
    private CartaoCliente        mCartaoFormaPagamento;
    private DebitoConta          mDebitoFormaPagamento;
    private TextView tvVencimento;
    private TextView tvFormaPagamento;

    private ImageView ivVencimento;
    private ImageView ivFormaPagamento;
    private ImageView ivEmailsBoleto;

    /**
     * Filled from EmailBoletoDao in initLayout. Only its size is used here: the e-mails edit icon
     * needs at least one entry to become visible.
     */
    private List<EmailBoleto> mEmailBoletoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_minha_conta, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLayout must come before setColors, since setColors colors tvVencimento and
        // tvFormaPagamento, which only initLayout assigns; in the reverse order both would still
        // be null.
        initLayout();
        setColors();

        SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();

        // This runs after initLayout and replaces whatever card and debit objects its switch built
        // with versions read from every stored key. Only this path sets the card Id (default 0L),
        // which initLayout's "C" branch leaves unset.
        mCartaoFormaPagamento = new CartaoCliente();
        mCartaoFormaPagamento.setId(sharedPrefsCentral.getValueUI("CartaoId", 0L));
        mCartaoFormaPagamento.setCartaoNumeroV(sharedPrefsCentral.getValueUI("CartaoNumTrunc", ""));
        mCartaoFormaPagamento.setCartaoBandeira(sharedPrefsCentral.getValueUI("CartaoBandeira", ""));
        mCartaoFormaPagamento.setNomePortador(sharedPrefsCentral.getValueUI("CartaoTitular", ""));
        mCartaoFormaPagamento.setCartaoVencimento(sharedPrefsCentral.getValueUI("CartaoVencimento", ""));

        mDebitoFormaPagamento = new DebitoConta();
        mDebitoFormaPagamento.setBanco(new Banco());
        mDebitoFormaPagamento.setOperacao(new Operacao());
        mDebitoFormaPagamento.setConta(sharedPrefsCentral.getValueUI("DebitoConta", ""));
        mDebitoFormaPagamento.getOperacao().setCodigo(sharedPrefsCentral.getValueUI("DebitoOperacao", ""));
        mDebitoFormaPagamento.setAgencia(sharedPrefsCentral.getValueUI("DebitoAgencia", ""));
        // The bank code is stored as an int with a default of 0, while the agency, account and
        // operation are strings with a default of "".
        mDebitoFormaPagamento.getBanco().setCodigo(sharedPrefsCentral.getValueUI("BancoCobrancaCodigo", 0));
        mDebitoFormaPagamento.getBanco().setDescricao(sharedPrefsCentral.getValueUI("BancoCobrancaDescricao", ""));

        // The three label toggles depend on "TiposEmailBoleto", which initLayout does not read, so
        // this is called separately here and after the e-mails result.
        preencherEmailsBoleto();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseActivity) getActivity()).hideKeyboard(getActivity());
        // For a card result, the card comes from the "CartaoClienteExtra" extra, is drawn, and
        // every field plus type "C" is persisted before initLayout runs, so the rebuilt layout
        // reads the new values. The Id is kept in "CartaoId".
        if (resultCode == RESULT_CARTAO) {
            mCartaoFormaPagamento = (CartaoCliente) data.getSerializableExtra("CartaoClienteExtra");
            preencherCardFormaCartao();
            SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();
            sharedPrefsCentral.insertValueUI("TipoCobranca", "C");
            sharedPrefsCentral.insertValueUI("CartaoId", mCartaoFormaPagamento.getId());
            sharedPrefsCentral.insertValueUI("CartaoNumTrunc", mCartaoFormaPagamento.getCartaoNumeroV()                     );
            sharedPrefsCentral.insertValueUI("CartaoBandeira", mCartaoFormaPagamento.getCartaoBandeira()                    );
            sharedPrefsCentral.insertValueUI("CartaoTitular", mCartaoFormaPagamento.getNomePortador()                     );
            sharedPrefsCentral.insertValueUI("CartaoVencimento", mCartaoFormaPagamento.getCartaoVencimento()              );
            initLayout();

        } else if (resultCode == RESULT_DEBITO) {
            // For a debit result, the same pattern applies: the "DebitoConta" extra is drawn, then
            // type "D", the bank, operation, agency and account are stored before initLayout
            // re-reads them.
            mDebitoFormaPagamento = (DebitoConta) data.getSerializableExtra("DebitoConta");
            preencherCardFormaDebito();
            SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();
            sharedPrefsCentral.insertValueUI("TipoCobranca", "D");
            sharedPrefsCentral.insertValueUI("BancoCobrancaCodigo", mDebitoFormaPagamento.getBanco().getCodigo());
            sharedPrefsCentral.insertValueUI("BancoCobrancaDescricao", mDebitoFormaPagamento.getBanco().getDescricao());
            mFormaPagamentoSelecionada.setCodigo(sharedPrefsCentral.getValueUI("TipoCobranca", ""));
            // The operation code is stored only when it is non-empty and not "0". Otherwise the
            // stored operation is cleared, as the new account has none. preencherCardFormaDebito
            // applies the same test.
            if (mDebitoFormaPagamento.getOperacao() != null && !mDebitoFormaPagamento.getOperacao().getCodigo().isEmpty() && !mDebitoFormaPagamento.getOperacao().getCodigo().equals("0")) {
                sharedPrefsCentral.insertValueUI("DebitoOperacao", mDebitoFormaPagamento.getOperacao().getCodigo());
            } else {
                sharedPrefsCentral.insertValueUI("DebitoOperacao", "");
            }
            sharedPrefsCentral.insertValueUI("DebitoAgencia", mDebitoFormaPagamento.getAgencia());
            sharedPrefsCentral.insertValueUI("DebitoConta", mDebitoFormaPagamento.getConta());
            initLayout();
        } else if (resultCode == RESULT_EMAILS) {
            initLayout();
            preencherEmailsBoleto();
        }
    }

    /**
     * Applies colorPrimary to labels of every section, including the card and debit blocks. Those
     * views exist even while their block is GONE, so coloring works whatever the active method. It
     * is called only from onActivityCreated.
     */
    private void setColors() {

        TextView tvBanco = mView.findViewById(R.id.tvBanco);
        TextView tvAgencia = mView.findViewById(R.id.tvAgencia);
        TextView tvConta = mView.findViewById(R.id.tvConta);
        TextView tvOperacao = mView.findViewById(R.id.tvOperacao);

        TextView tvNumero = mView.findViewById(R.id.tvNumero);
        TextView tvVencimentoCartao = mView.findViewById(R.id.tvVencimentoCartao);
        TextView tvTitular = mView.findViewById(R.id.tvTitular);

        TextView tvCadastroGeral = mView.findViewById(R.id.tvCadastroGeral);
        TextView tvContatosGerais = mView.findViewById(R.id.tvContatosGerais);
        TextView tvContatosAdministrativos = mView.findViewById(R.id.tvContatosAdministrativos);

        tvCadastroGeral.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvContatosGerais.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvContatosAdministrativos.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        tvVencimento.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvFormaPagamento.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        TextView tvTitulo = mView.findViewById(R.id.tvTitulo);
        tvTitulo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        tvNumero.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvVencimentoCartao.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvTitular.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        tvBanco.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvAgencia.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvConta.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvOperacao.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void initLayout() {
        SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();
        // Both selections are recreated from preferences, with "" and 0 as defaults. With
        // "DiaVencimento" stored as 10, the label reads the R.string.dia text, a space, then 10;
        // if nothing is stored, it shows 0.
        mFormaPagamentoSelecionada = new FormaPagamento();
        mFormaPagamentoSelecionada.setCodigo(sharedPrefsCentral.getValueUI("TipoCobranca", ""));
        mVencimentoSelecionado = new Vencimento();
        mVencimentoSelecionado.setDia(sharedPrefsCentral.getValueUI("DiaVencimento", 0));

        tvVencimento = mView.findViewById(R.id.tvVencimento);
        tvFormaPagamento = mView.findViewById(R.id.tvFormaPagamento);
        tvVencimento.setText(String.format("%s %d", getString(R.string.dia), mVencimentoSelecionado.getDia()));

        ivVencimento = mView.findViewById(R.id.ivOperacaoVencimento);
        // setOnClickListener replaces the previous listener, so repeated initLayout calls do not
        // stack handlers. This icon starts the due-day list request.
        ivVencimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVencimentos();
            }
        });

        ivFormaPagamento = mView.findViewById(R.id.ivOperacaoFormaPagamento);
        ivFormaPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFormasPagamento();
            }
        });

        ivEmailsBoleto = mView.findViewById(R.id.ivOperacaoBoletoEmail);
        ivEmailsBoleto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmailsBoletoActivity.class);
                // Request code 1 is not inspected on return; onActivityResult only reacts to
                // RESULT_EMAILS coming back as the result code.
                startActivityForResult(intent, 1);
            }
        });

        // "ws_version" may be missing, in which case null is passed to ValidaVersaoWS as is. The
        // same threshold string is used for all three edit icons.
        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
                .getString("ws_version", null));

        // Each edit icon needs its permission code to appear in the permission string and the
        // version check to pass: "142" for the due day, "140" for the payment method and "141" for
        // boleto e-mails. INVISIBLE, unlike GONE, keeps the icon's space, so the layout does not
        // shift.
        String permissoes = MyUser.getInstance().getPermissions();
        if(permissoes.contains("142") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
            ivVencimento.setVisibility(View.VISIBLE);
        } else {
            ivVencimento.setVisibility(View.INVISIBLE);
        }

        if(permissoes.contains("140") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
            ivFormaPagamento.setVisibility(View.VISIBLE);
        } else {
            ivFormaPagamento.setVisibility(View.INVISIBLE);
        }

        // A new list is created on every call, so rerunning initLayout does not duplicate entries
        // from getAll.
        mEmailBoletoList = new ArrayList<>();
        EmailBoletoDao emailBoletoDao = new EmailBoletoDao(getActivity());
        mEmailBoletoList.addAll(emailBoletoDao.getAll());

        // The boleto e-mail card appears for codes "B", "R" and "S". Any other code, including ""
        // when "TipoCobranca" was never stored, removes it with GONE.
        if(mFormaPagamentoSelecionada.getCodigo().equals("B") || mFormaPagamentoSelecionada.getCodigo().equals("R") || mFormaPagamentoSelecionada.getCodigo().equals("S")) {
            mView.findViewById(R.id.cardBoletoEmail).setVisibility(View.VISIBLE);

            if(mEmailBoletoList.size() > 0 && permissoes.contains("141") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
                ivEmailsBoleto.setVisibility(View.VISIBLE);
            } else {
                ivEmailsBoleto.setVisibility(View.INVISIBLE);
            }
        } else {
            mView.findViewById(R.id.cardBoletoEmail).setVisibility(View.GONE);
        }

        // The code selects which details block to fill. "C" and "D" rebuild their object from
        // preferences and draw it; the boleto codes hide both blocks. "" or an unknown code
        // matches no case, so lnlCartao and lnlDebito keep whatever visibility they had.
        switch (mFormaPagamentoSelecionada.getCodigo()){
            case "C":
                mCartaoFormaPagamento = new CartaoCliente();
                mCartaoFormaPagamento.setCartaoNumeroV(sharedPrefsCentral.getValueUI("CartaoNumTrunc", ""));
                mCartaoFormaPagamento.setCartaoBandeira(sharedPrefsCentral.getValueUI("CartaoBandeira", ""));
                mCartaoFormaPagamento.setNomePortador(sharedPrefsCentral.getValueUI("CartaoTitular", ""));
                mCartaoFormaPagamento.setCartaoVencimento(sharedPrefsCentral.getValueUI("CartaoVencimento", ""));

                preencherCardFormaCartao();
                break;
            case "D":
                mDebitoFormaPagamento = new DebitoConta();
                Banco banco = new Banco();
                banco.setCodigo(sharedPrefsCentral.getValueUI("BancoCobrancaCodigo", 0));
                banco.setDescricao(sharedPrefsCentral.getValueUI("BancoCobrancaDescricao", ""));
                Operacao operacao = new Operacao();
                operacao.setCodigo(sharedPrefsCentral.getValueUI("DebitoOperacao", ""));

                mDebitoFormaPagamento.setBanco(banco);
                mDebitoFormaPagamento.setOperacao(operacao);
                mDebitoFormaPagamento.setAgencia(sharedPrefsCentral.getValueUI("DebitoAgencia", ""));
                mDebitoFormaPagamento.setConta(sharedPrefsCentral.getValueUI("DebitoConta", ""));

                preencherCardFormaDebito();
                break;
            case "B":
            case "R":
            case "S":
                preencherCardFormaBoleto();
                break;
        }
    }

    /**
     * A new sheet is built on each call and kept in mDialogVencimento, which enviarAlteracao later
     * dismisses. The adapter receives this fragment, the server's list and the current selection.
     */
    private void showDialogVencimento(List<Vencimento> vencimentoList) {
        mDialogVencimento = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_vencimento, null);
        mDialogVencimento.setContentView(sheetView);
        mDialogVencimento.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the support library's container inside BottomSheetDialog.
                // Forcing STATE_EXPANDED and using its measured height as the peek height opens
                // the sheet fully at once, instead of at the default peek height.
                FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(bottomSheet.getMeasuredHeight());
            }
        });
        mDialogVencimento.show();

        // The adapter and layout manager are attached after show(). The RecyclerView lays out its
        // rows once both are set.
        mRvVencimento = sheetView.findViewById(R.id.rvVencimento);
        VencimentoAdapter vencimentoAdapter = new VencimentoAdapter(this, vencimentoList, mVencimentoSelecionado);
        mRvVencimento.setAdapter(vencimentoAdapter);
        LinearLayoutManager  layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        mRvVencimento.setLayoutManager(layoutManager);
    }

    /**
     * Same sheet setup as showDialogVencimento, but the adapter also receives the dialog itself,
     * along with the current card and debit details.
     */
    private void showDialogFormasPagamento(List<FormaPagamento> formaPagamentoList) {
        mDialogFormasPagamento = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_forma_pagamento, null);
        mDialogFormasPagamento.setContentView(sheetView);
        mDialogFormasPagamento.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(bottomSheet.getMeasuredHeight());
            }
        });
        mDialogFormasPagamento.show();

        // The current method is inserted at position 0 of the list passed in. The list is mutated
        // in place, so it must accept add. A server list of two methods becomes three rows, with
        // the current method first.
        formaPagamentoList.add(0, mFormaPagamentoSelecionada);

        mRvFormasPagamento = sheetView.findViewById(R.id.rvFormaPagamento);
        FormaPagamentoAdapter formaPagamentoAdapter = new FormaPagamentoAdapter(mDialogFormasPagamento,this, formaPagamentoList, mFormaPagamentoSelecionada,mCartaoFormaPagamento,mDebitoFormaPagamento);
        mRvFormasPagamento.setAdapter(formaPagamentoAdapter);
        LinearLayoutManager  layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        mRvFormasPagamento.setLayoutManager(layoutManager);
    }

    /*-----------------------------------------------------------------------
    *                           Dias de Vencimentos
    *-----------------------------------------------------------------------*/
    public void requestVencimentos() {
        // Request pattern used by all three calls: an Autenticacao built from the integration key
        // derived from "cnpj" and from "usuario", plus the client code ("codigo_cliente", default
        // 0), is wrapped in the operation object and then in its envelope. It is sent through a
        // callback bound to "host_base" and to this fragment.
        SharedPreferences sharedPreferences   = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ChaveIntegracao   chaveIntegracao     = new ChaveIntegracao();
        Autenticacao      autenticacao        = new Autenticacao(chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)), sharedPreferences.getString("usuario", null));
        DadosClienteListarVencimentos dadosClienteListarVencimentos = new DadosClienteListarVencimentos(sharedPreferences.getInt("codigo_cliente", 0));
        DiasVencimentoListar         diasVencimentoListar = new DiasVencimentoListar(autenticacao, dadosClienteListarVencimentos);
        EnvelopeDiasVencimentoListar envelopeListarVencimento = new EnvelopeDiasVencimentoListar(diasVencimentoListar);

        DiasVencimentoListarCallback listarVencimentos = new DiasVencimentoListarCallback(sharedPreferences.getString("host_base", null), this);
        listarVencimentos.listarVencimentos(envelopeListarVencimento);
    }

    /**
     * Opens a fresh due-day sheet for each list received, so each request shows the dialog again.
     */
    public void onResponseListarVencimentos(List<Vencimento> vencimentoList) {
        showDialogVencimento(vencimentoList);
    }

    /*-----------------------------------------------------------------------
    *                           Alterar Vencimento
    *-----------------------------------------------------------------------*/
    public void enviarAlteracao(Vencimento vencimento) {
        // The sheet is dismissed first. This requires showDialogVencimento to have run; otherwise
        // mDialogVencimento is null and this line throws.
        mDialogVencimento.dismiss();
        SharedPreferences          sharedPreferences         = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ChaveIntegracao            chaveIntegracao           = new ChaveIntegracao();
        Autenticacao               autenticacao              = new Autenticacao(chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)), sharedPreferences.getString("usuario", null));
        // Only the client code and the chosen day are sent; the rest of the Vencimento is not
        // used.
        DadosClienteAlterarVencimento dadosClienteAlterarVencimento = new DadosClienteAlterarVencimento(sharedPreferences.getInt("codigo_cliente", 0), vencimento.getDia());
        AlterarDiaVencimento         alterarDiaVencimento      = new AlterarDiaVencimento(autenticacao, dadosClienteAlterarVencimento);
        EnvelopeAlterarDiaVencimento envelopeVencimento        = new EnvelopeAlterarDiaVencimento(alterarDiaVencimento);

        AlterarDiaVencimentoCallback alterarDiaVencimentoCallback = new AlterarDiaVencimentoCallback(sharedPreferences.getString("host_base", null), this);
        alterarDiaVencimentoCallback.alterarVencimento(envelopeVencimento);
    }

    public void onResponseAlterarVencimento(Vencimento vencimento) {
        // The day returned is shown and persisted under "DiaVencimento". The next initLayout reads
        // it back, so the new day survives relayouts.
        mVencimentoSelecionado = vencimento;
        tvVencimento.setText(String.format("%s %d", getString(R.string.dia), mVencimentoSelecionado.getDia()));

        SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();
        sharedPrefsCentral.insertValueUI("DiaVencimento", mVencimentoSelecionado.getDia());
    }

    /*-----------------------------------------------------------------------
    *                      Listar Formas de Pagamento
    *-----------------------------------------------------------------------*/
    public void requestFormasPagamento() {
        // Same envelope pattern as requestVencimentos; the only client data sent is the client
        // code.
        SharedPreferences            sharedPreferences      = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ChaveIntegracao              chaveIntegracao        = new ChaveIntegracao();
        Autenticacao                 autenticacao           = new Autenticacao(chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)), sharedPreferences.getString("usuario", null));
        DadosClienteListarFormaPagamento dadosClienteListarFormaPagamento = new DadosClienteListarFormaPagamento(sharedPreferences.getInt("codigo_cliente", 0));
        ListarFormaPagamento         listarFormaPagamento   = new ListarFormaPagamento(autenticacao, dadosClienteListarFormaPagamento);
        EnvelopeListarFormaPagamento envelopeListarFormaPagamento = new EnvelopeListarFormaPagamento(listarFormaPagamento);

        FormasPagamentoListarCallback formasPagamentoListarCallback = new FormasPagamentoListarCallback(sharedPreferences.getString("host_base", null), this);
        formasPagamentoListarCallback.listarFormasPagamento(envelopeListarFormaPagamento);
    }

    /**
     * Each list received opens a new payment-method sheet. Note that showDialogFormasPagamento
     * prepends the current method to this same list.
     */
    public void onResponseListarFormasPagamento(List<FormaPagamento> formaPagamentoList) {
        showDialogFormasPagamento(formaPagamentoList);
    }

    /*-----------------------------------------------------------------------
    *                      Alterar Forma de Pagamento
    *-----------------------------------------------------------------------*/
    public void enviarAlteracaoFormaPagamentoBoleto(FormaPagamento formaPagamento) {
        // Only the switch to boleto is sent from here: the method is fixed to "B", and the card
        // and debit data are set to null. Card and debit choices reach this fragment through
        // onActivityResult instead. The dismiss requires the payment sheet to have been shown.
        mDialogFormasPagamento.dismiss();
        SharedPreferences             sharedPreferences          = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ChaveIntegracao               chaveIntegracao            = new ChaveIntegracao();
        Autenticacao                  autenticacao               = new Autenticacao(chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null)), sharedPreferences.getString("usuario", null));
        DadosPagamento                dadosPagamento             = new DadosPagamento();
        dadosPagamento.setCodigoCliente(sharedPreferences.getInt("codigo_cliente", 0));
        dadosPagamento.setDadosCartao(null);
        dadosPagamento.setDadosDebito(null);
        dadosPagamento.setFormaPagamento("B");
        AlterarFormaPagamento         alterarFormaPagamento      = new AlterarFormaPagamento(autenticacao, dadosPagamento);
        EnvelopeAlterarFormaPagamento envelopeAlterarFormaPagamento = new EnvelopeAlterarFormaPagamento(alterarFormaPagamento);

        AlterarFormaPagamentoCallback alterarFormaPagamentoCallback = new AlterarFormaPagamentoCallback(getActivity(), sharedPreferences.getString("host_base", null), this);
        alterarFormaPagamentoCallback.alterarFormaPagamento(envelopeAlterarFormaPagamento);
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean success) {
        // Only an accepted change is stored and shown. "B" is written before initLayout so the
        // rebuilt layout reads the boleto type and shows the boleto card.
        if (success) {
            SharedPrefsCentral.getInstance().insertValueUI("TipoCobranca", "B");
            initLayout();

            preencherCardFormaBoleto();
        }
    }

    /**
     * Sets the method label to boleto and hides both the card and debit blocks. initLayout calls
     * it for codes "B", "R" and "S".
     */
    public void preencherCardFormaBoleto() {
        tvFormaPagamento.setText(getString(R.string.boleto));
        mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);
        mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);
    }

    /**
     * Each letter is searched anywhere in the stored string: "C" controls the cadastro geral
     * label, "G" the contatos gerais label and "A" the contatos administrativos label. For
     * example, "CA" shows the first and last labels and hides the middle one, while the default ""
     * hides all three.
     */
    public void preencherEmailsBoleto() {
        SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();

        String tiposEmailBoleto = sharedPrefsCentral.getValueUI("TiposEmailBoleto", "");

        if(tiposEmailBoleto != null) {
            if(tiposEmailBoleto.contains("C")) {
                mView.findViewById(R.id.tvCadastroGeral).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvCadastroGeral).setVisibility(View.GONE);
            }
            if(tiposEmailBoleto.contains("G")) {
                mView.findViewById(R.id.tvContatosGerais).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvContatosGerais).setVisibility(View.GONE);
            }
            if(tiposEmailBoleto.contains("A")) {
                mView.findViewById(R.id.tvContatosAdministrativos).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvContatosAdministrativos).setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a card present, the label, the card block, its expiry and its holder are always set.
     * The logo and number change only when the truncated number is non-empty and the brand letter
     * matches a case. An unknown letter leaves the previous logo and number text in place.
     */
    public void preencherCardFormaCartao() {
        if (mCartaoFormaPagamento != null) {
            tvFormaPagamento.setText(getString(R.string.cartao));
            mView.findViewById(R.id.lnlCartao).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);

            ImageView ivLogo = mView.findViewById(R.id.ivLogo);
            TextView tvNumero = mView.findViewById(R.id.tvNumero);
            TextView tvVencimentoCartao = mView.findViewById(R.id.tvVencimentoCartao);
            TextView tvTitular = mView.findViewById(R.id.tvTitular);

            tvVencimentoCartao.setText(mCartaoFormaPagamento.getCartaoVencimento());
            tvTitular.setText(mCartaoFormaPagamento.getNomePortador());

            if (!mCartaoFormaPagamento.getCartaoNumeroV().isEmpty()) {
                switch (mCartaoFormaPagamento.getCartaoBandeira()) {
                    case "M":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));
                        // Asterisks are stripped and the result trimmed before the digits are
                        // appended. For example, "**** 1234" becomes "1234" and is shown as "••••
                        // •••• •••• 1234".
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "V":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "E":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "D":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "A":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));
                        // "A" uses a different grouping of masked digits from the other brands;
                        // the digits are appended the same way.
                        tvNumero.setText(String.format("•••• •••••• • %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "U":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "R":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "H":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "J":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With no card object, only the card block is hidden; the method label and the debit
            // block are left untouched.
            mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);

        }
    }

    /**
     * The debit block replaces the card block. The bank line joins code and description, so code 1
     * with description "X" reads "1 - X".
     */
    public void preencherCardFormaDebito() {
        if (mDebitoFormaPagamento != null) {
            tvFormaPagamento.setText(getString(R.string.debito_conta));
            mView.findViewById(R.id.lnlDebito).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);

            TextView tvBanco = mView.findViewById(R.id.tvBanco);
            TextView tvAgencia = mView.findViewById(R.id.tvAgencia);
            TextView tvConta = mView.findViewById(R.id.tvConta);
            TextView tvOperacao = mView.findViewById(R.id.tvOperacao);
            tvBanco.setText(String.format("%s - %s", mDebitoFormaPagamento.getBanco().getCodigo(), mDebitoFormaPagamento.getBanco().getDescricao()));
            tvAgencia.setText(mDebitoFormaPagamento.getAgencia());
            tvConta.setText(mDebitoFormaPagamento.getConta());
            // The operation row is shown only for a non-empty code other than "0". Otherwise the
            // row is hidden and its text cleared, so a previous account's operation cannot remain
            // visible.
            if (mDebitoFormaPagamento.getOperacao() != null && !mDebitoFormaPagamento.getOperacao().getCodigo().isEmpty() && !mDebitoFormaPagamento.getOperacao().getCodigo().equals("0")) {
                mView.findViewById(R.id.layoutOperacao).setVisibility(View.VISIBLE);
                tvOperacao.setText(mDebitoFormaPagamento.getOperacao().getCodigo());
            } else {
                mView.findViewById(R.id.layoutOperacao).setVisibility(View.GONE);
                tvOperacao.setText("");
            }
        } else {
            // With no debit object, only the debit block is hidden; the label and the card block
            // keep their state.
            mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);
        }
    }
}
