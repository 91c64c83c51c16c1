/*
 * Two encryption helpers backed by the "BC" provider: an AES-CBC stream wrapper that prefixes a
 * random IV, and RSA-OAEP encryption of a byte array with an X.509 public key given as Base64,
 * with or without PEM markers.
 */
package app.crypto;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CryptoHelper {

    public CryptoHelper() {

    }

    /**
     * A new random 16-byte IV is created on each call and written to the wrapped stream ahead of
     * the ciphertext, so a reader takes it from the first 16 bytes. Uses the "BC" provider.
     */
    public CipherOutputStream newEncryptingStream(OutputStream wrappedStream, int mode, SecretKey key) throws  InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException,  NoSuchPaddingException, IOException {
        // A fresh Cipher per call keeps each stream's state and IV separate.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
        byte[] iv = new byte[16];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(mode, key, ivSpec);
        wrappedStream.write(iv);
        return new CipherOutputStream(wrappedStream, cipher);
    }

    public byte[] encryptWithPublicKey(byte[] inputData, String publicKeyStr) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = null;
        // The header is removed only together with its trailing newline and the footer without
        // one; a key lacking these markers passes through unchanged.
        publicKeyStr = publicKeyStr.replace("-----BEGIN PUBLIC KEY-----\n", "").replace("-----END PUBLIC KEY-----", "");
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey key = keyFactory.generatePublic(x509KeySpec);
        // OAEP with SHA-256 limits input to the key length minus 66 bytes, e.g. 256 - 66 = 190
        // bytes for a 2048-bit key; longer input makes doFinal throw.
        cipher = Cipher.getInstance("RSA/NONE/OAEPwithSHA-256andMGF1Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(inputData);
    }

}
