package com.qualato.central.Util;

/**
 * Card-type option flags; callers only construct it. The brand is detected by prefix in the card screen.
 */
public class CreditCardValidator {

    public CreditCardValidator(int opcoes) {
    }
}
