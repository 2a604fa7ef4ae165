/*
 * Derives the integration key by hashing only the digits of the given text with SHA-256, so masked
 * and unmasked forms of one number give the same key.
 */
package com.qualato.central.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The web service's integration key: the SHA-256 of the CNPJ's digits, as lower-case hex.
 */
public class ChaveIntegracao {

    public String criarChaveIntegracao(String cnpj) {
        // A null input returns null instead of throwing.
        if (cnpj == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(cnpj.replaceAll("[^0-9]", "").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps the leading zero, so 0x0a becomes "0a" and the key is always 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
