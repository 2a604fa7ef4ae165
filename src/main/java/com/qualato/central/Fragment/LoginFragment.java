package com.qualato.central.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.qualato.central.LoginActivity;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarLoginCentral;

/**
 * The login form (user, password, "Entrar"), hosted by LoginActivity.
 */
public class LoginFragment extends Fragment {

    private EditText edtUsuario;
    private EditText edtSenha;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        edtUsuario = view.findViewById(R.id.edtUsuarioLogin);
        edtSenha = view.findViewById(R.id.edtSenhaLogin);
        view.findViewById(R.id.btnEntrar).setOnClickListener(v -> entrar());
        return view;
    }

    private void entrar() {
        String usuario = edtUsuario.getText().toString().trim();
        String senha = edtSenha.getText().toString();
        // An empty field is refused on the spot; nothing is sent.
        if (usuario.isEmpty()) {
            edtUsuario.setError(getString(R.string.campo_obrigatorio));
            return;
        }
        if (senha.isEmpty()) {
            edtSenha.setError(getString(R.string.campo_obrigatorio));
            return;
        }
        LoginActivity login = (LoginActivity) getActivity();
        String host = login.prepararLogin();
        new EnviarLoginCentral(host, this).enviarCallback(login.criarEnvelope(usuario, senha));
    }

    /**
     * Called by EnviarLoginCentral; on failure the form stays as typed.
     */
    public void onReturnFromPost(boolean sucesso) {
        if (sucesso) {
            ((LoginActivity) getActivity()).entrar(true);
        } else {
            Toast.makeText(getContext(), R.string.login_falhou, Toast.LENGTH_SHORT).show();
        }
    }
}
