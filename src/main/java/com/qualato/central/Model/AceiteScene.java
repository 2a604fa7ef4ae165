package com.qualato.central.Model;

import java.io.Serializable;

/**
 * One electronic-acceptance step: the contract and its position in the login reply.
 */
public class AceiteScene implements Serializable {

    private int index;
    private ContratoAceite contrato;

    public AceiteScene(int index, ContratoAceite contrato) {
        this.index = index;
        this.contrato = contrato;
    }
}
