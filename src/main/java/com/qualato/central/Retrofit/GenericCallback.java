package com.qualato.central.Retrofit;

import android.app.ProgressDialog;

import com.qualato.central.BaseActivity;

/**
 * Base of the senders that block their screen with a progress dialog while the call runs.
 */
public abstract class GenericCallback {

    protected BaseActivity mActivity;

    public GenericCallback(BaseActivity activity) {
        this.mActivity = activity;
    }

    public ProgressDialog criarProgressDialog(String titulo, String mensagem) {
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(titulo);
        progressDialog.setMessage(mensagem);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
