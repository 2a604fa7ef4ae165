/*
 * Binds the activity's nine label TextViews into its txtDadosCadastrais list and clears that list
 * on unbind. The constructor looks each id up in a source view, by default the window's decor
 * view, and findRequiredViewAsType throws if a view is missing or of another type.
 */
package com.qualato.central;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DadosCadastraisActivity_ViewBinding implements Unbinder {

    private DadosCadastraisActivity target;

    @UiThread
    public DadosCadastraisActivity_ViewBinding(DadosCadastraisActivity target){
        // The decor view is used so ids anywhere in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DadosCadastraisActivity_ViewBinding(DadosCadastraisActivity target, View source){
        this.target = target;
        // The list order follows the @BindViews ids: bairro, endereco, numero, complemento, cep,
        // celular, comercial, residencial, email.
        target.txtDadosCadastrais = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.txtBairroDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtEnderecoDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtNumeroDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtComplementoDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtCepDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtTelCelularDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtTelComercialDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtTelResidencialDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txtEmailDadosCadastrais, "field 'txtDadosCadastrais'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind(){
        DadosCadastraisActivity activity = target;
        // A second unbind finds target null and throws; target is cleared before the list so that
        // check holds on every later call.
        if(activity == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        activity.txtDadosCadastrais = null;
    }

}
