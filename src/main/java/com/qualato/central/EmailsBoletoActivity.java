package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.boletoEmail.AlterarEmailsBoleto;
import com.qualato.central.Model.boletoEmail.DadosAlterarEmailsBoleto;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Model.boletoEmail.EnvelopeAlterarEmailsBoleto;
import com.qualato.central.Retrofit.EnviarOperacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.List;

/**
 * The boleto e-mails stored at login, grouped C (cadastro geral), G (contatos gerais) and A
 * (contatos administrativos), one check per group. "Salvar" sends the checked letters, stores them
 * as "TiposEmailBoleto" and answers MinhaContaFragment with RESULT_EMAILS.
 */
public class EmailsBoletoActivity extends BaseActivity implements JsonResponseInterface {

    private static final String[] GRUPOS = {"C", "G", "A"};
    private CheckBox[] mChecks;
    private String mTipos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_boleto);
        mostrarSetaVoltar();

        mChecks = new CheckBox[]{findViewById(R.id.chkCadastroGeral), findViewById(R.id.chkContatosGerais), findViewById(R.id.chkContatosAdministrativos)};
        TextView[] textos = {findViewById(R.id.txtEmailsCadastroGeral), findViewById(R.id.txtEmailsContatosGerais), findViewById(R.id.txtEmailsContatosAdministrativos)};
        View[] grupos = {findViewById(R.id.layoutCadastroGeral), findViewById(R.id.layoutContatosGerais), findViewById(R.id.layoutContatosAdministrativos)};

        List<EmailBoleto> emails = new EmailBoletoDao(this).getAll();
        String tipos = SharedPrefsCentral.getInstance().getValueUI("TiposEmailBoleto", "");

        for (int i = 0; i < GRUPOS.length; i++) {
            List<String> doGrupo = new ArrayList<>();
            for (EmailBoleto email : emails) {
                if (GRUPOS[i].equals(email.getTipo())) {
                    doGrupo.add(email.getEmail());
                }
            }
            // A group without e-mails is not offered.
            grupos[i].setVisibility(doGrupo.isEmpty() ? View.GONE : View.VISIBLE);
            textos[i].setText(TextUtils.join("\n", doGrupo));
            mChecks[i].setChecked(tipos.contains(GRUPOS[i]));
        }

        findViewById(R.id.btnSalvarEmails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvar();
            }
        });
    }

    private void salvar() {
        mTipos = "";
        for (int i = 0; i < GRUPOS.length; i++) {
            if (mChecks[i].isChecked()) {
                mTipos += GRUPOS[i];
            }
        }

        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)), sp.getString("usuario", null));
        EnvelopeAlterarEmailsBoleto envelope = new EnvelopeAlterarEmailsBoleto(
                new AlterarEmailsBoleto(autenticacao, new DadosAlterarEmailsBoleto(sp.getInt("codigo_cliente", 0), mTipos)));
        new EnviarOperacao(sp.getString("host_base", null), this, this).enviar(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject result, boolean success) {
        if (success) {
            SharedPrefsCentral.getInstance().insertValueUI("TiposEmailBoleto", mTipos);
            setResult(MinhaContaFragment.RESULT_EMAILS);
            finish();
        } else if (result != null) {
            Toast.makeText(this, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }
}
