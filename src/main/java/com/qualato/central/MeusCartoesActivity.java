/*
 * Shows the signed-in customer's saved cards as a list that is fetched again on every resume and
 * on every swipe-to-refresh. requestCartoes reads the stored credentials and client code from the
 * "USER_INFORMATION" preferences and wraps them in an envelope. It hands that envelope, this
 * activity and the swipe layout to EnviarCartoesListar. onReturnFromPost is public so a reply can
 * be delivered back; it switches between the list and the empty-state layout. When
 * CartaoFormaPagamentoActivity.EXTRA is true, the list works in selection mode, and
 * setCartaoFormaPagamento returns the chosen card as this activity's result and closes it.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualato.central.Adapter.CartoesListarAdapter;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesListar.CartoesListar;
import com.qualato.central.Model.CartoesListar.DadosCartoesListar;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;
import com.qualato.central.Retrofit.EnviarCartoesListar;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.List;

public class MeusCartoesActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefresh;
    private List<CartaoCliente> mCartaoClienteList;
    private RecyclerView listCard;
    private FloatingActionButton btnAdicionarCard;
    private TextView tvCadastreCartao;
    private ImageView imgSemCard;
    private MyUser user = MyUser.getInstance();
    /**
     * Read from the launching intent and passed to each new CartoesListarAdapter; true means the
     * list is being used to pick a payment card.
     */
    private boolean mIsAlteracaoFormaPagamento;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_cartoes);
        setupActionBar();

        // Created before any request is made, so onReturnFromPost can always clear and refill it.
        mCartaoClienteList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent, so an ordinary launch shows the list
            // without selection mode.
            mIsAlteracaoFormaPagamento = intent.getBooleanExtra(CartaoFormaPagamentoActivity.EXTRA, false);
        }

        listCard = findViewById(R.id.rvCartoes);

        btnAdicionarCard = findViewById(R.id.btnAdicionarCard);

        tvCadastreCartao = findViewById(R.id.tvCadastreCartao);

        // Permission "16" is required to register new cards
        if (!user.getPermissions().contains("16")){
            // The hint text and the add button are hidden together, so the empty state offers no
            // way to add a card.
            tvCadastreCartao.setVisibility(View.GONE);
            btnAdicionarCard.setVisibility(View.GONE);
        }

        imgSemCard = findViewById(R.id.imgSemCard);

        mSwipeRefresh = findViewById(R.id.swiperefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        btnAdicionarCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings forward an AdicionarCartaoActivity already in the
                // task, clearing the activities above it, instead of stacking a new copy. When the
                // user comes back, onResume reloads the list, so a newly added card appears
                // without a manual refresh.
                startActivity(new Intent(getApplicationContext(), AdicionarCartaoActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same request as onResume, with the layout forwarded to
                // EnviarCartoesListar along with the envelope.
                requestCartoes(mSwipeRefresh);
            }
        });
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Returns false for every item other than Up, so other menu handling can still process it.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here, not only in onCreate, refreshes the list whenever the user returns from
        // another screen.
        requestCartoes(mSwipeRefresh);
    }

    /**
     * Used in selection mode: the chosen card goes back under CartaoFormaPagamentoActivity.EXTRA
     * with RESULT_OK, and the screen closes. For putExtra to accept CartaoCliente, it must be
     * Serializable or Parcelable.
     */
    public void setCartaoFormaPagamento(CartaoCliente cartaoCliente) {
        Intent intentResult = new Intent();
        intentResult.putExtra(CartaoFormaPagamentoActivity.EXTRA, cartaoCliente);
        setResult(RESULT_OK, intentResult);
        finish();
    }

    public void requestCartoes(SwipeRefreshLayout swipeRefresh) {
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao();
        ChaveIntegracao chave = new ChaveIntegracao();
        // ChaveIntegracao derives the integration key from the stored "cnpj" value, and the stored
        // user name is sent alongside it.
        autenticacao.setChaveIntegracao(chave.criarChaveIntegracao(sp.getString("cnpj", null)));
        autenticacao.setUsuario(sp.getString("usuario", null));

        DadosCartoesListar dadosCartoesListar = new DadosCartoesListar();
        // Falls back to 0 when no client code has been stored.
        dadosCartoesListar.setCodigoCliente(sp.getInt("codigo_cliente", 0));

        CartoesListar cartoesListar = new CartoesListar(autenticacao, dadosCartoesListar);
        EnvelopeCartoesListar envelope = new EnvelopeCartoesListar();
        envelope.setCartoesListar(cartoesListar);
        // The request goes to the stored "host_base" address, and this activity and swipeRefresh
        // are handed in with it.
        new EnviarCartoesListar(sp.getString("host_base", null), this)
                .enviarCartoesListarCallback(envelope, swipeRefresh);
    }

    //setup the theme colors
    private void setupMinhaThemeStatus(){

        // The colors are stored as hex digits without a '#', so a stored "1A2B3C" becomes
        // "#1A2B3C" for Color.parseColor.
        SharedPreferences urlBase = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String corPrimary = "#" + urlBase.getString("colorPrimary", null);
        String corAccent = "#" + urlBase.getString("colorAccent", null);
        String corPrimaryDark = "#" + urlBase.getString("colorPrimaryDark", null);

        Window window = getWindow();
        // clears the FLAG_TRANSLUCENT_STATUS flag from the window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The translucent-status flag must be cleared and the system-bar-background flag set
        // before setStatusBarColor has any effect.
        window.setStatusBarColor(Color.parseColor(corPrimaryDark));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(corPrimary)));

        btnAdicionarCard.setRippleColor(Color.parseColor(corPrimaryDark));

        // ColorStateList uses the first entry whose states match, and the empty last array matches
        // anything. Because all five entries map to corPrimaryDark, the button tint is the same in
        // every state.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},  // pressed
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] { android.R.attr.state_focused, android.R.attr.state_pressed}, // pressed & focused
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {} // default state
        };

        int[] colors = new int[] {
                Color.parseColor(corPrimaryDark),
                Color.parseColor(corPrimaryDark),
                Color.parseColor(corPrimaryDark),
                Color.parseColor(corPrimaryDark),
                Color.parseColor(corPrimaryDark)
        };

        ColorStateList myColorStateList = new ColorStateList(states, colors);
        btnAdicionarCard.setBackgroundTintList(myColorStateList);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onReturnFromPost(List<CartaoCliente> cartaoClientes, boolean isSuccesfull) {
        // A failed call and an empty result are treated alike: the empty-state layout is shown and
        // the list is hidden.
        if (isSuccesfull && !cartaoClientes.isEmpty()) {
            findViewById(R.id.layoutSemCartoes).setVisibility(View.GONE);
            findViewById(R.id.rvCartoes).setVisibility(View.VISIBLE);
            mCartaoClienteList.clear();
            mCartaoClienteList.addAll(cartaoClientes);
            // Each successful reply sets a new adapter and a new vertical layout manager,
            // replacing the previous ones.
            listCard.setAdapter(new CartoesListarAdapter(cartaoClientes, this, mIsAlteracaoFormaPagamento));
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listCard.setLayoutManager(llm);
        } else {
            findViewById(R.id.layoutSemCartoes).setVisibility(View.VISIBLE);
            findViewById(R.id.rvCartoes).setVisibility(View.GONE);
        }
    }
}
