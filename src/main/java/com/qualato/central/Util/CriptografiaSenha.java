/*
 * Encrypts and decrypts a password with AES/GCM under a key kept in the Android Keystore, storing
 * the result as one Base64 text. cifrar and decifrar each obtain the key through chave, which
 * creates it under the alias the first time either is called. Both turn every key or cipher
 * failure into an unchecked IllegalStateException, so callers handle no checked exception.
 */
package com.qualato.central.Util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keeps the account password out of the preferences in plain text: AES/GCM with a key that stays
 * in the Android Keystore. The stored text is the Base64 of the 12-byte IV followed by the
 * ciphertext.
 */
public class CriptografiaSenha {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String ALIAS = "senha_central";
    private static final String TRANSFORMACAO = "AES/GCM/NoPadding";
    /**
     * The GCM nonce length; cifrar copies exactly this many IV bytes to the front and decifrar
     * splits the text at the same offset.
     */
    private static final int TAMANHO_IV = 12;

    public static String cifrar(String senha) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
            // No IV is passed, so the provider generates a fresh one for each encryption; that is
            // why it is read back from the cipher afterwards.
            cipher.init(Cipher.ENCRYPT_MODE, chave());
            byte[] cifrada = cipher.doFinal(senha.getBytes(StandardCharsets.UTF_8));
            // IV first, then the ciphertext with its 16-byte GCM tag appended: a 5-byte password
            // gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
            byte[] guardada = new byte[TAMANHO_IV + cifrada.length];
            System.arraycopy(cipher.getIV(), 0, guardada, 0, TAMANHO_IV);
            System.arraycopy(cifrada, 0, guardada, TAMANHO_IV, cifrada.length);
            return Base64.encodeToString(guardada, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decifrar(String guardada) {
        try {
            byte[] bytes = Base64.decode(guardada, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
            // The first 12 bytes are the IV, and the tag length must match the 128 bits encryption
            // appended.
            cipher.init(Cipher.DECRYPT_MODE, chave(), new GCMParameterSpec(128, bytes, 0, TAMANHO_IV));
            // doFinal checks the tag over the remaining bytes; an altered text or one made under
            // another key throws AEADBadTagException, wrapped below.
            return new String(cipher.doFinal(bytes, TAMANHO_IV, bytes.length - TAMANHO_IV), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's key, made in the Keystore on first use.
     */
    private static SecretKey chave() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        // The Keystore provider must be loaded before containsAlias or getKey can be called.
        keyStore.load(null);
        if (!keyStore.containsAlias(ALIAS)) {
            KeyGenerator gerador = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
            gerador.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            // generateKey stores the new key under ALIAS inside the Keystore, so later calls take
            // the getKey branch.
            return gerador.generateKey();
        }
        return (SecretKey) keyStore.getKey(ALIAS, null);
    }
}
