/*
 * Outermost body of the DiasVencimentoListar request: the one field is written under the
 * "DiasVencimentoListar" key.
 */
package com.qualato.central.Model.listarVencimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// JSON: {"DiasVencimentoListar": {"Autenticacao": {...}, "Dados": {...}}}
public class EnvelopeDiasVencimentoListar implements Serializable {

    @SerializedName("DiasVencimentoListar")
    private DiasVencimentoListar diasVencimentoListar;

    public EnvelopeDiasVencimentoListar(DiasVencimentoListar diasVencimentoListar) {
        this.diasVencimentoListar = diasVencimentoListar;
    }
}
