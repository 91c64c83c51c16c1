/*
 * Encrypts and decrypts strings with an AES key kept in the Android keystore under the alias
 * "data", using AES/GCM with no padding and a 128-bit tag. The lazy keyStore loads the store once
 * and creates the key if it is absent, and both encrypt and decryptBytes fetch the key from it.
 * encrypt emits Base64 of a random 12-byte nonce followed by ciphertext and tag. decrypt wraps
 * decryptBytes and hands back its input when that input is null, empty or cannot be decrypted.
 */
package com.minonia.android.encryption

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.minonia.android.util.Logger
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import app.crypto.StringCipher

/**
 * An Encryption class intended for encrypting data for storage on device
 * <p>
 * It uses the Android keystore and Android's cipher classes for AES/GCM modes.
 */
@TargetApi(Build.VERSION_CODES.M)
class KeyStoreEncryption (private val log: Logger) : StringCipher{

    /**
     * Built on first access and cached, so a failure is logged once and not retried. The result is
     * whatever was assigned before any exception, which is null if getInstance itself failed.
     */
    internal val keyStore: KeyStore? by lazy {
        var keyStore : KeyStore? = null
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore?.let {
                it.load(null)
                if (!it.containsAlias("data")) {
                    val keyGenerator =
                        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                    // Randomized encryption is turned off because encrypt and decryptBytes pass
                    // their own GCM nonce. The keystore rejects a caller-supplied nonce on
                    // encryption when randomization is required.
                    keyGenerator.init(
                        KeyGenParameterSpec.Builder(
                            "data",
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        )
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .build()
                    )
                    keyGenerator.generateKey()
                }
            }
        } catch (e: Exception) {
            log.e(TAG, "getAndroidKeyStore", e)
        }
        keyStore
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptBytes(encrypted: ByteArray): ByteArray {
        //requires api 23
        val keyStore = keyStore?: throw IllegalStateException("no android key store")
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        // Values are stored as a random 12-byte nonce followed by the ciphertext; those stored
        // before carry none and were encrypted with the fixed nonce, so they are read with it.
        if (encrypted.size > 12) {
            // For example, a 5-byte plaintext sealed by encrypt gives 12 + 5 + 16 = 33 bytes: the
            // first 12 are the nonce and the other 21 are ciphertext plus tag. A tag mismatch is
            // swallowed so the whole array is retried with the fixed nonce below. Inputs of 12
            // bytes or fewer go straight to that fixed-nonce attempt.
            try {
                c.init(Cipher.DECRYPT_MODE, keyStore.getKey("data", null), GCMParameterSpec(128, encrypted, 0, 12))
                return c.doFinal(encrypted, 12, encrypted.size - 12)
            } catch (e: AEADBadTagException) {
            }
        }
        // The fixed nonce is the UTF-8 bytes of a 12-character string. Errors from this attempt,
        // including a second tag mismatch, reach the caller.
        val spec = GCMParameterSpec(128, "abc123efg456".toByteArray(Charset.forName("UTF-8")))
        c.init(Cipher.DECRYPT_MODE, keyStore.getKey("data", null), spec)
        return c.doFinal(encrypted)
    }

    override fun decrypt(encrypted: String?) : String?{
        return if (encrypted != null && encrypted.isNotEmpty()) {
            try {
                // from base64 string
                val encryptedBytes = Base64.decode(encrypted, Base64.NO_PADDING)
                String(decryptBytes(encryptedBytes))
            } catch (e: Exception) {
                log.e(TAG, "decrypt", e)
                // Any failure is logged and the original text is returned, so a caller gets the
                // input back rather than an exception. This covers Base64 errors and a missing
                // keystore.
                encrypted
            }
        } else encrypted
    }

    override fun encrypt(plain: String?) : String?{
        return if (plain != null && plain.isNotEmpty()){
            //requires api 23
            val plainBytes = plain.toByteArray(Charset.forName("UTF-8"))
            // Unlike decrypt, a missing keystore here raises an IllegalStateException that is not
            // caught.
            val keyStore = getKeyStore()?:throw IllegalStateException("no android key store")
            val c = Cipher.getInstance("AES/GCM/NoPadding")
            val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
            c.init(Cipher.ENCRYPT_MODE, keyStore.getKey("data", null), GCMParameterSpec(128, nonce))
            val encryptedBytes = nonce + c.doFinal(plainBytes)
            Base64.encodeToString(encryptedBytes, Base64.NO_PADDING)
        } else plain
    }

    fun getKeyStore(): KeyStore? {
        return keyStore
    }

    companion object {
        private const val TAG = "KeyStoreEncryption"
    }
}
