/*
 * Registers a JCA provider named "AndroidKeyStore" that offers a KeyStore of that type and an AES
 * KeyGenerator, both backed by one static map from alias to key. Gerador puts each key it makes
 * into the map under the alias from its KeyGenParameterSpec. Loja reads, lists and deletes the
 * same entries, so a key made through KeyGenerator is then found through KeyStore. instalar must
 * run before the code under test asks for either service; it empties the map and replaces any
 * provider already registered under that name.
 */
package com.qualato.central;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's Android Keystore, which Robolectric doesn't have: a JCA provider named
 * "AndroidKeyStore" whose AES keys are kept in memory under their alias. Installed anew before each test.
 */
class ChaveiroDeTeste extends Provider {

    /**
     * Because it is static, it is shared by every Gerador, every Loja and every provider instance,
     * and only instalar empties it.
     */
    private static final Map<String, Key> CHAVES = new HashMap<>();

    private ChaveiroDeTeste() {
        super("AndroidKeyStore", "1.0", "Android Keystore de teste");
        // newInstance is overridden to build the object directly instead of by reflection on the
        // class name; the parameter is ignored.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Loja.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parametro) {
                return new Loja();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Gerador.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parametro) {
                return new Gerador();
            }
        });
    }

    static void instalar() {
        // Clearing first keeps keys made in an earlier test out of the next one.
        CHAVES.clear();
        // Security.addProvider returns -1 and installs nothing while a provider of the same name
        // is registered, so the old one is removed first. The new provider goes to the end of the
        // preference list.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new ChaveiroDeTeste());
    }

    /** Makes a random AES key and keeps it under the spec's alias. */
    static class Gerador extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only a KeyGenParameterSpec is accepted, and any other spec type fails here with a
            // ClassCastException. Only the alias is read from it.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("o Keystore pede um KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int tamanho, SecureRandom random) {
            throw new UnsupportedOperationException("o Keystore pede um KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes make a 256-bit AES key. Generating again under the same alias
            // replaces the earlier key in the map.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey chave = new SecretKeySpec(bytes, "AES");
            CHAVES.put(alias, chave);
            return chave;
        }
    }

    /** The keys by alias; no certificates. */
    static class Loja extends KeyStoreSpi {
        /**
         * Entries live only in CHAVES and the password is ignored; an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] senha) { return CHAVES.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key chave, char[] senha, Certificate[] cadeia) { CHAVES.put(alias, chave); }
        @Override public void engineSetKeyEntry(String alias, byte[] chave, Certificate[] cadeia) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate certificado) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { CHAVES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(CHAVES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return CHAVES.containsKey(alias); }
        @Override public int engineSize() { return CHAVES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return CHAVES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate certificado) { return null; }
        /**
         * store and load do nothing, so KeyStore.load(null) succeeds and the entries persist only
         * in the static map.
         */
        @Override public void engineStore(OutputStream saida, char[] senha) { }
        @Override public void engineLoad(InputStream entrada, char[] senha) { }
    }
}
