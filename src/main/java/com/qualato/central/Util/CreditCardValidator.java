package com.qualato.central.Util;

/**
 * Holds card-type option flags. The brand itself is detected by prefix in the card screen.
 */
public class CreditCardValidator {

    private int opcoes;

    public CreditCardValidator(int opcoes) {
        this.opcoes = opcoes;
    }
}
