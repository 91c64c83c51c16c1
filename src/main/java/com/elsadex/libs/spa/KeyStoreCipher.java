/*
 * Encrypts and decrypts strings with an AES-GCM key held in the Android keystore under KEY_ALIAS,
 * creating the key when the alias is missing. Encrypted values are Base64 text of a 12-byte random
 * IV followed by the ciphertext and tag. Decryption also accepts values stored without that prefix
 * by retrying with initVector. Setup failures are only printed, so fields may stay null; encrypt
 * and decrypt then fail inside their try blocks, reload the key and ciphers through initCiphers,
 * and return null.
 */
package com.elsadex.libs.spa;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

class KeyStoreCipher {
    private static final String KEY_ALIAS = "FujifilmEncryption";

    /**
     * IV for values stored without a prefix. decryptBytes falls back to it, so it must stay
     * unchanged or those values can no longer be decrypted.
     */
    private static final byte[] initVector = {0x37, 0x36, 0x35, 0x34, 0x33, 0x32, 0x31, 0x30, 0x2F, 0x2E, 0x2D, 0x2C};

    private static final int IV_LENGTH = 12;

    private final SecureRandom secureRandom = new SecureRandom();

    private Key secretKey;

    private KeyStore keyStore;

    private Cipher encryptCipher;

    private Cipher decryptCipher;

    private Context context;

    KeyStoreCipher(final Context context) {
        try {
            this.context = context;
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);

            try {
                if(!this.keyStore.containsAlias(KEY_ALIAS)){
                    createKey();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            initCiphers();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void initCiphers() {
        try {
            secretKey = this.keyStore.getKey(KEY_ALIAS, null);

            encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
            decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void createKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        final KeyGenerator kgen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        kgen.init(
                new KeyGenParameterSpec.Builder(KEY_ALIAS,  KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false).build());

        kgen.generateKey();
    }

    String decrypt(final String text) {
        // An empty string yields null. A null text throws NullPointerException here, outside the
        // try.
        if (text.isEmpty()) {
            return null;
        }

        try {
            byte[] decodedText = Base64.decode(text, Base64.DEFAULT);
            final byte[] plainText = decryptBytes(decodedText);
            return new String(plainText, "UTF8");
        } catch (final Exception e) {
            e.printStackTrace();
            // A failure reloads the key and both ciphers from the keystore before null is
            // returned.
            initCiphers();
        }

        return null;
    }

    String encrypt(final String text) {
        try {
            final byte[] plainTextBytes = text.getBytes("UTF8");
            final byte[] iv = new byte[IV_LENGTH];
            secureRandom.nextBytes(iv);
            // A fresh random IV on each call means no two encryptions under this key share one;
            // 128 is the GCM tag length in bits.
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            final byte[] cipherText = encryptCipher.doFinal(plainTextBytes);
            // Layout is IV then ciphertext with tag: "abc" is 3 bytes, giving 19 bytes of
            // ciphertext and 31 bytes before Base64.
            final byte[] output = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, output, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, output, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(output, Base64.DEFAULT);
        } catch (final Exception e) {
            e.printStackTrace();
            initCiphers();
        }

        return null;
    }

    private byte[] decryptBytes(final byte[] data) throws GeneralSecurityException {
        // Data of 12 bytes or fewer cannot hold an IV plus content, so it goes straight to the
        // fallback path.
        if (data.length > IV_LENGTH) {
            try {
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, data, 0, IV_LENGTH));
                return decryptCipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            } catch (final GeneralSecurityException e) {
                // values stored before the IV was prefixed
            }
        }
        // Also reached when the prefixed attempt fails its tag check; if this attempt fails too,
        // the exception propagates to decrypt.
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, initVector));
        return decryptCipher.doFinal(data);
    }
}
