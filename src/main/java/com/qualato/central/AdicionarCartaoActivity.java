/*
 * Screen for entering a payment card and sending it to be registered. Number, holder name, expiry
 * month and year, type and CVV fields feed a live card preview through text watchers and spinner
 * listeners, and a camera scan through the card.io activity can fill in the number. The number
 * watcher sorts the unmasked digits by prefix, stores a brand code on the shared dados object and
 * sets the valid flag. The add button reads that flag after its own checks on connectivity,
 * lengths and spinner placeholders, then fills the rest of dados, pairs it with credentials built
 * from saved preferences and hands the envelope to the sender.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesCadastrar.CartoesCadastrar;
import com.qualato.central.Model.CartoesCadastrar.DadosCartoesCadastrar;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;
import com.qualato.central.Retrofit.EnviarCartoesCadastrar;
import com.qualato.central.Util.CardMaskCVV;
import com.qualato.central.Util.CardMaskUtil;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.CreditCardValidator;
import com.qualato.central.Util.TemaAplicativo;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdicionarCartaoActivity extends BaseActivity {

    /**
     * Shows a help dialog built from the dialog_meus_cartoes layout. The View parameter lets it
     * serve as a click handler. The Ok listener is empty because an AlertDialog button already
     * closes the dialog on its own.
     */
    public void DisplayHelp(View view) {
        AlertDialog.Builder helpBuilder
                = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_meus_cartoes, null);
        helpBuilder.setView(dialoglayout);
        helpBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.show();
    }
    /**
     * Holds every view reference in one object so the anonymous listeners in onCreate can all
     * capture a single final local. Each field is filled by findViewById in onCreate before any
     * listener can fire.
     */
    public class ViewHolder {

        private ImageView imgPadraozinho;
        private TextView txtPadraozinho;
        private EditText edtCardNomeCadastro;
        private Spinner spnCardvencimentoCadastroMes;
        private Spinner spnCardvencimentoCadastroAno;
        private Spinner spnCardTipo;
        private EditText edtCardNumberCadastro;
        private ImageView imgCardio;
        private ImageView imgCardLogo;
        /**
         * Declared as EditText despite the txt prefix; it is the number line on the card preview,
         * written by the number watcher.
         */
        private EditText txtCardnumber;
        private TextView txtCardconta;
        private TextView txtCardnome;
        private TextView txtCardvencimento;
        private TextView txtSituacao;
        private ImageView imgLogoCard;
        private Button btnCardAdd;
        private ConstraintLayout layoutCard;
        private TextView txtCVV;
        private TextView txtCVVreq;
        private EditText edtCardCVV;
        private Switch swchPadrao;

    }

    /**
     * Request code that onActivityResult matches to recognise the card.io scan result; other
     * request codes are ignored there.
     */
    private static final int MY_SCAN_REQUEST_CODE = 99;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set by the number watcher, true after a prefix match and false otherwise. The add button
     * will not send without it.
     */
    private boolean valid = false;
    private ProgressDialog diaglog;
    private String tema;
    /**
     * Static, so a scanned number is stored on the class and not on the instance; onActivityResult
     * writes it and then copies it into the number field.
     */
    private static String cardNumber;

    public static String getCardNumber() {
        return cardNumber;
    }

    public static void setCardNumber(String cardNumber) {
        AdicionarCartaoActivity.cardNumber = cardNumber;
    }

    /**
     * Closes the screen only when fechar is true; with false the activity stays open and keeps
     * what was entered.
     */
    public void onReturnFromPostCadastro(boolean fechar){
        if (fechar) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme key comes from a string resource and is applied before setContentView, since a
        // theme must be set before inflation to affect the inflated views.
        tema = (getResources().getString(R.string.temaISuper ));
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(AdicionarCartaoActivity.this, tema);
        setContentView(R.layout.activity_adicionar_cartao);

        // One dados instance lives for the whole screen. The number watcher stores the brand on it,
        // and the submit handler fills the remaining fields before sending.
        final DadosCartoesCadastrar dados = new DadosCartoesCadastrar();
        final ViewHolder myViewHolder = new ViewHolder();

        myViewHolder.imgPadraozinho = findViewById(R.id.imgPadraozinho);
        myViewHolder.txtCVVreq = findViewById(R.id.txtCvvReq);
        myViewHolder.txtPadraozinho = findViewById(R.id.txtPadraozinho);
        myViewHolder.edtCardNomeCadastro = findViewById(R.id.edtCardnome);
        myViewHolder.spnCardvencimentoCadastroMes = findViewById(R.id.spnCardvencimentoCadastroMes);
        myViewHolder.spnCardvencimentoCadastroAno = findViewById(R.id.spnCardvencimentoCadastroAno);
        myViewHolder.spnCardTipo = findViewById(R.id.spnCardTipo);
        myViewHolder.edtCardNumberCadastro = findViewById(R.id.edtCardnumber);
        myViewHolder.imgCardio = findViewById(R.id.imgCardio);
        myViewHolder.imgCardLogo = findViewById(R.id.imgCardLogo);
        myViewHolder.txtCardnumber = findViewById(R.id.txtCardnumber);
        myViewHolder.txtCardconta = findViewById(R.id.txtCardconta);
        myViewHolder.txtCardnome = findViewById(R.id.txtCardnome);
        myViewHolder.txtSituacao = findViewById(R.id.textView);
        myViewHolder.txtCardvencimento = findViewById(R.id.txtCardvencimento);
        myViewHolder.btnCardAdd = findViewById(R.id.btnCardadd);
        myViewHolder.layoutCard = findViewById(R.id.relativeLayout3);
        myViewHolder.txtCVV = findViewById(R.id.txtCVV);
        myViewHolder.swchPadrao = findViewById(R.id.swchPadrao);


        // Marking the card as principal makes the CVV "required" hint visible; the add button
        // enforces the three-character CVV minimum only while this switch is on.
        myViewHolder.swchPadrao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (myViewHolder.swchPadrao.isChecked()){
                    myViewHolder.txtCVVreq.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.txtCVVreq.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Focus starts on the number field so typing goes straight into the watcher that drives
        // the preview.
        myViewHolder.edtCardNumberCadastro.requestFocus();
        ArrayAdapter<String> adapterArrayAdapter = new ArrayAdapter<String>(this, R.layout.item_card_spinner, getResources().getStringArray(R.array.spinnerMM));
        adapterArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardvencimentoCadastroMes.setAdapter(adapterArrayAdapter);
        List<String> listAno = new ArrayList<String>();
        // Keeps only the last two digits of the current year. For a year ending in 24, the
        // substring gives "24" and parses to 24.
        int ano = Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2));
        // "AA" is a placeholder first entry; the add button rejects any expiry still containing
        // it.
        listAno.add("AA");

        // Adds nine consecutive two-digit years starting at the current one, so for 24 the list is
        // AA, 24, 25, … 32. Values past 99 would become three digits.
        for (int i = 0; i < 9; i++) {
            listAno.add(String.valueOf(ano + i));
        }

        ArrayAdapter<String> adapterAno = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_card_spinner, listAno);
        adapterAno.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardvencimentoCadastroAno.setAdapter(adapterAno);

        myViewHolder.spnCardvencimentoCadastroMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both expiry spinners rebuild the same MM/YY preview from both current
                // selections, so changing either one refreshes it.
                myViewHolder.txtCardvencimento.setText(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        myViewHolder.spnCardvencimentoCadastroAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myViewHolder.txtCardvencimento.setText(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adapterTipos = new ArrayAdapter<String>(this, R.layout.item_card_spinner, getResources().getStringArray(R.array.spinnerCardTipo));
        adapterTipos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardTipo.setAdapter(adapterTipos);

        myViewHolder.spnCardTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entries of one character or less are skipped, which leaves the preview and
                // switch untouched for a short placeholder entry.
                if (myViewHolder.spnCardTipo.getSelectedItem().toString().length() > 1) {
                    myViewHolder.txtCardconta.setText(myViewHolder.spnCardTipo.getSelectedItem().toString());
                    // Choosing the debit entry turns off and locks the principal switch, which
                    // also hides the CVV hint through the switch listener; any other type unlocks
                    // the switch again.
                    if (myViewHolder.spnCardTipo.getSelectedItem().toString().equals(getString(R.string.debito))){
                        myViewHolder.swchPadrao.setChecked(false);
                        myViewHolder.swchPadrao.setEnabled(false);
                    } else {
                        myViewHolder.swchPadrao.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The masking watcher from CardMaskUtil is added before the preview watcher, so the number
        // field holds masked text and the code further down calls unmask before comparing digits.
        myViewHolder.edtCardNumberCadastro.addTextChangedListener(CardMaskUtil.insert(myViewHolder.edtCardNumberCadastro));
        myViewHolder.edtCardCVV = findViewById(R.id.edtCVV);
        // The CVV field gets its own mask watcher, then a second watcher that copies the field
        // into the preview on every change.
        myViewHolder.edtCardCVV.addTextChangedListener(CardMaskCVV.insert(myViewHolder.edtCardCVV));
        myViewHolder.edtCardCVV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                myViewHolder.txtCVV.setText(myViewHolder.edtCardCVV.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myViewHolder.edtCardNumberCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview shows the masked text as typed; brand detection below uses the
                // unmasked digits.
                myViewHolder.txtCardnumber.setText(myViewHolder.edtCardNumberCadastro.getText().toString());
                new CreditCardValidator(4);
                new CreditCardValidator(2);
                new CreditCardValidator(1);
                new CreditCardValidator(16);
                new CreditCardValidator(64);
                new CreditCardValidator(8);
                new CreditCardValidator(32);

                // Unmasking removes what the mask inserted, so the startsWith tests compare plain
                // digits.
                String numero = CardMaskUtil.unmask(myViewHolder.edtCardNumberCadastro.getText().toString());
                // The logo is shown first and hidden again only in the no-match branch. The
                // branches below are tested top to bottom, so earlier, longer prefixes beat later,
                // shorter ones: 4011… takes the first branch with code E rather than the bare 4
                // rule; 3841 takes M before 38 could give D; 606282 and 6011 are caught before the
                // bare 60 rule.
                myViewHolder.imgCardLogo.setVisibility(View.VISIBLE);


                //region elo
                if (numero.startsWith("636368") || numero.startsWith("636369") || numero.startsWith("438935") || numero.startsWith("504175") || numero.startsWith("451416") || numero.startsWith("636297") || numero.startsWith("5067") || numero.startsWith("4576") || numero.startsWith("4011") || numero.startsWith("506699")) {

                    myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));
                    myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                    myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                    // Writes the brand code onto the shared dados; the add button sends whatever
                    // code the last matching branch left here.
                    dados.setCartaoBandeira("E");
                    valid=true;
                }
                //endregion
                //region hipercard
                else if (numero.startsWith("606282") || numero.startsWith("3841")){
                    myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
                    myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                    myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                    dados.setCartaoBandeira("M");
                    valid=true;
                }
                //endregion
                //region diners
                else if (numero.startsWith("300") || numero.startsWith("301") || numero.startsWith("302") || numero.startsWith("303") || numero.startsWith("304") || numero.startsWith("305") || numero.startsWith("36") || numero.startsWith("38")){
                    myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));
                    myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                    myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                    // Prefixes 300 to 305, 36 and 38 give code D. A number beginning 3841 never
                    // reaches here because an earlier branch already matched it.
                    dados.setCartaoBandeira("D");
                    valid=true;
                }
                //endregion
                //region discover
                else if (numero.startsWith("6011") || numero.startsWith("622")){
                    myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
                    myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                    myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                    dados.setCartaoBandeira("M");
                    valid=true;
                }
                //endregion
                //region american express
                else if (numero.startsWith("34") || numero.startsWith("37")) {
                    myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));
                    myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                    myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                    // A 34 or 37 prefix gives code A; these come after the longer 3-prefixes
                    // above, which do not overlap with them.
                    dados.setCartaoBandeira("A");
                    valid=true;
                }
                //endregion
                //region discover
                else if (numero.startsWith("64") || numero.startsWith("65")) {
                        myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
                        myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                        myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                        dados.setCartaoBandeira("M");
                        valid = true;
                    }
                //endregion
                //region hipercard
                else if (numero.startsWith("60")) {
                        myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
                        myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                        myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                        dados.setCartaoBandeira("M");
                        valid = true;
                    }
                //endregion
                //region jcb
                else if (numero.startsWith("35")) {
                        myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));
                        myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                        myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                        dados.setCartaoBandeira("M");
                        valid=true;
                    }
                //endregion
                //region aura
                else if (numero.startsWith("50")) {
                        myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));
                        myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                        myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                        dados.setCartaoBandeira("M");
                        valid=true;
                    }
                //endregion
                //region visa
                else if (numero.startsWith("4")) {
                        myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));
                        myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                        myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                        dados.setCartaoBandeira("V");
                        valid = true;
                    }
                //endregion
                //region mastercard
                else if (numero.startsWith("5")) {
                        myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));
                        myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                        myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                        dados.setCartaoBandeira("M");
                        valid = true;
                    }
                //endregion
                //region erro
                else {
                        // When no prefix matches, the field is marked invalid only at masked
                        // lengths 19 or 17. Shorter unmatched input just shows the neutral black
                        // card with no logo and no error.
                        // An earlier brand match no longer counts.
                        valid = false;
                        if (myViewHolder.edtCardNumberCadastro.length() == 19 || myViewHolder.edtCardNumberCadastro.length() == 17) {
                            myViewHolder.edtCardNumberCadastro.setError(getString(R.string.numero_invalido));
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_error));
                            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_red));
                            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#F73E3E"));

                        } else {
                            // Hides the logo and resets to the black card, which is also what
                            // clearing the field does: an empty string matches no prefix and has
                            // length 0.
                            myViewHolder.imgCardLogo.setVisibility(View.INVISIBLE);
                            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_black));
                            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#243037"));
                        }

                        //endregion
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myViewHolder.edtCardNomeCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The holder name is shown in upper case, and the add button sends this preview
                // text, so "ana" is submitted as "ANA".
                myViewHolder.txtCardnome.setText(myViewHolder.edtCardNomeCadastro.getText().toString().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myViewHolder.imgCardio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field first runs the number watcher on empty input, which resets
                // valid to false and shows the neutral card until the scan result arrives.
                myViewHolder.edtCardNumberCadastro.setText("");
                Intent scanIntent = new Intent(AdicionarCartaoActivity.this, CardIOActivity.class);

                // The extras ask card.io to hide its logo, show instructions, skip manual entry
                // and skip the confirmation screen, and they set the guide frame to the app's
                // primary color.
                scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_INSTRUCTIONS, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, ContextCompat.getColor(AdicionarCartaoActivity.this, R.color.colorPrimary));

                // The result comes back through onActivityResult with MY_SCAN_REQUEST_CODE.
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
            }
        });



        myViewHolder.btnCardAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the visible spinner values, so with the placeholders still selected
                // it contains "AA" or "MM" and is rejected below.
                String validade = myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/"+ myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString();

                ConnectionDetector cd = new ConnectionDetector(AdicionarCartaoActivity.this);
                // With no connection nothing is checked or sent; only the no-connection toast is
                // shown.
                if (cd.isConnectingToInternet()) {
                    // Compares the masked text's length, so any characters the mask inserts count
                    // toward the 16.
                    if (myViewHolder.edtCardNumberCadastro.getText().toString().length()<16) {
                        myViewHolder.edtCardNumberCadastro.setError(getResources().getString(R.string.preenchaCorretamente));
                        myViewHolder.edtCardNumberCadastro.requestFocus();
                    } else if (myViewHolder.edtCardNomeCadastro.getText().toString().length()<4) {
                        myViewHolder.edtCardNomeCadastro.setError(getResources().getString(R.string.preenchaCorretamente));
                        myViewHolder.edtCardNomeCadastro.requestFocus();
                    } else if (myViewHolder.edtCardCVV.getText().toString().length()<3 && myViewHolder.swchPadrao.isChecked()) {
                        myViewHolder.edtCardCVV.setError(getResources().getString(R.string.preenchaCorretamente));
                        myViewHolder.edtCardCVV.requestFocus();
                    } else {
                        // A type entry shorter than four characters is treated as the unselected
                        // placeholder and only shows a toast.
                        if (myViewHolder.spnCardTipo.getSelectedItem().toString().length()<4) {
                            Toast.makeText(AdicionarCartaoActivity.this, R.string.selecione_cartao, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            if (validade.contains("AA") || validade.contains("MM")) {
                                Toast.makeText(AdicionarCartaoActivity.this, R.string.selecione_data_valida, Toast.LENGTH_SHORT).show();
                            } else {
                                // valid is true only while the number watcher's last check
                                // matched a brand prefix.
                                if (valid) {
                                    // Credentials and customer data come from the USER_INFORMATION
                                    // preferences; missing strings arrive as null and a missing
                                    // customer code as 0.
                                    SharedPreferences preferences = AdicionarCartaoActivity.this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                                    Autenticacao autenticacao = new Autenticacao();
                                    ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
                                    autenticacao.setChaveIntegracao(chaveIntegracao.criarChaveIntegracao(preferences.getString("cnpj", null)));
                                    autenticacao.setUsuario(preferences.getString("usuario", null));
                                    dados.setCodigoCliente(preferences.getInt("codigo_cliente", 0));
                                    // The number is sent unmasked, digits only, while the preview
                                    // keeps the masked form.
                                    dados.setCartaoNumero(CardMaskUtil.unmask(myViewHolder.edtCardNumberCadastro.getText().toString()));
                                    dados.setCartaoPrincipal(myViewHolder.swchPadrao.isChecked());
                                    dados.setPortadorNome(myViewHolder.txtCardnome.getText().toString());
                                    dados.setCartaoCVV(myViewHolder.edtCardCVV.getText().toString());
                                    // Expiry is sent with a four-digit year by prefixing "20":
                                    // with month m and year yy selected, the value is m/20yy,
                                    // while the preview shows m/yy.
                                    dados.setCartaoVencimento(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + "20" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
                                    // The card type code depends on the spinner position: 0 gives
                                    // "C", 1 gives "D", 2 gives "A". Any other position leaves the
                                    // type unset in dados.
                                    switch (myViewHolder.spnCardTipo.getSelectedItemPosition()) {
                                        case 1:
                                            dados.setCartaoTipo("D");
                                            break;
                                        case 2:
                                            dados.setCartaoTipo("A");
                                            break;
                                        case 0:
                                            dados.setCartaoTipo("C");
                                            break;

                                    }

                                    // The request is nested as envelope, then CartoesCadastrar
                                    // holding authentication and card data, then sent to the
                                    // host_base address from preferences.
                                    CartoesCadastrar cartoesCadastrar = new CartoesCadastrar(autenticacao, dados);
                                    EnvelopeCartoesCadastrar cards = new EnvelopeCartoesCadastrar();
                                    cards.setCartoesCadastrar(cartoesCadastrar);
                                    EnviarCartoesCadastrar enviar = new EnviarCartoesCadastrar(AdicionarCartaoActivity.this, preferences.getString("host_base", null));
                                    enviar.enviarCartoesCadastrarCallback(cards);
                                } else {
                                    // Every other check passed but the number matched no brand
                                    // prefix, so the error is put on the number field.
                                    myViewHolder.edtCardNumberCadastro.setError(getString(R.string.numero_invalido));
                                    myViewHolder.edtCardNumberCadastro.requestFocus();
                                }
                            }

                        }
                    }
                } else {
                    Toast.makeText(AdicionarCartaoActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultStr;
        // Only results for the scan request code are handled; data is null or lacks the scan extra
        // when the scan is canceled.
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Only the redacted number goes into the log text; the full number is used just
                // for the static field and the input.
                resultStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

                Log.d(TAG, "Card Number " + resultStr);
                AdicionarCartaoActivity.setCardNumber(scanResult.cardNumber);
                EditText edtCardNumber = findViewById(R.id.edtCardnumber);
                // Setting the text runs the mask and number watchers, so the preview, brand code
                // and valid flag update as if the number had been typed.
                edtCardNumber.setText(AdicionarCartaoActivity.getCardNumber());
            } else {
                resultStr = "Scan was canceled.";
            }
            Log.d("CARDTAG", resultStr);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button hides the keyboard and behaves like back; other items return
        // false so normal menu handling can take them.
        if (id == android.R.id.home) {
            hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Colors the status bar, action bar and add button from three hex strings saved under
     * URLPREFS, each prefixed with "#". A missing key gives "#null", which Color.parseColor
     * rejects with an IllegalArgumentException.
     */
    private void setupMinhaThemeStatus(ViewHolder holder) {
        String corgradientetopo,
                corgradientebase,
                corfonteSecundariatopo;

        SharedPreferences preferences = this.getSharedPreferences("URLPREFS",Context.MODE_PRIVATE);
        String primaryColor = preferences.getString("colorPrimary",null);
        String accentColor = preferences.getString("colorAccent",null);
        String primaryDarkColor = preferences.getString("colorPrimaryDark",null);

        corgradientetopo = "#"+primaryColor;
        corgradientebase= "#"+accentColor;
        corfonteSecundariatopo = "#"+primaryDarkColor;

        //region Alterando cor do Status bar
        Window window = this.getWindow();
        // Clearing the translucent flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS both have to
        // happen before setStatusBarColor can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(corfonteSecundariatopo));
        //endregion

        ActionBar actionBar = getSupportActionBar();
        // Turns on the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(corgradientetopo));
        actionBar.setBackgroundDrawable(colorDrawable);
        // The button gets its own ColorDrawable with the same top color, so it does not share a
        // drawable instance with the action bar.
        ColorDrawable colorbtn =  new ColorDrawable(Color.parseColor(corgradientetopo));
        holder.btnCardAdd.setBackground(colorbtn);
    }

}
