/*
 * Encrypts and decrypts strings with an AES-GCM key kept under one alias in the Android keystore,
 * and encodes results as unpadded Base64. encrypt puts a fresh random 12-byte IV in front of the
 * ciphertext. decrypt first reads that prefix and, if that fails, retries the whole payload with a
 * constant IV. Both go through getCipher, which gets the key from the lazily created, cached
 * keyStore. On a key-related init failure it deletes and regenerates the key once, as recorded in
 * shared preferences. createAndroidKeyStore generates the key from buildKeySpec when the alias is
 * absent.
 */
package app.crypto

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.minonia.android.util.Logger
import feature.keystore.KeystoreFeatureFlag
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.ProviderException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

/** The Keyring encrypter. */
@TargetApi(Build.VERSION_CODES.M)
internal class AnalyticsReporter(
        private val log: Logger,
        private val context: Context,
        private val encryptionConfigurable: KeystoreFeatureFlag,
) : StringCipher
{
    // Null until getKeyStore first loads it. getCipher resets it to null after deleting the key,
    // so the next getKeyStore call builds a keystore with a newly generated key.
    private var keyStore: KeyStore? = null

    // Null and empty text come back unchanged. The output is the IV, then the ciphertext, then a
    // 16-byte GCM tag: 2 bytes of text give 12 + 2 + 16 = 30 bytes, which is 40 Base64 characters.
    // Returns null when getCipher returns null.
    override fun encrypt(text: String?): String? {
        if (text == null || text.isEmpty()) return text
        val textBytes: ByteArray? = text.toByteArray(Charset.forName("UTF-8"))

        // Each call gets a new random IV, stored in front of the output so decrypt can recover it.
        val iv = ByteArray(GCM_IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher: Cipher? = getCipher(Cipher.ENCRYPT_MODE, iv)
        val resultBytes = cipher?.doFinal(textBytes)
        return if (resultBytes != null) {
            Base64.encodeToString(iv + resultBytes, Base64.NO_PADDING)
        } else {
            null
        }
    }

    // Null and empty input come back unchanged. Any exception, such as bad Base64 or a failed tag
    // check on the fallback path, is logged and yields null.
    override fun decrypt(encrypted: String?): String? {
        if (encrypted == null || encrypted.isEmpty()) return encrypted

        try {
            val decodedBytes = Base64.decode(encrypted, Base64.NO_PADDING)

            // The fallback runs when the prefixed-IV attempt yields null. That happens when the
            // payload is 12 bytes or shorter, on a tag mismatch, or when there is no cipher. The
            // whole payload is then decrypted with the constant IV from getCipher(mode).
            val decryptedBytes: ByteArray? = decryptWithPrefixedIv(decodedBytes)
                    ?: getCipher(Cipher.DECRYPT_MODE)?.doFinal(decodedBytes)
            if (decryptedBytes != null) {
                return String(decryptedBytes)
            }
        } catch (e: Exception) {
            log.error(TAG, "decrypt", e)
        }
        return null
    }

    // Treats the first 12 bytes as the IV and the rest as ciphertext plus tag. Only
    // AEADBadTagException maps to null, which lets decrypt try the constant-IV path. Other
    // exceptions reach decrypt's catch.
    private fun decryptWithPrefixedIv(data: ByteArray): ByteArray? {
        if (data.size <= GCM_IV_LENGTH) return null
        return try {
            getCipher(Cipher.DECRYPT_MODE, data.copyOfRange(0, GCM_IV_LENGTH))
                    ?.doFinal(data, GCM_IV_LENGTH, data.size - GCM_IV_LENGTH)
        } catch (e: AEADBadTagException) {
            null
        }
    }

    // Describes one key for both encryption and decryption, in GCM with no padding. Randomized
    // encryption is turned off because encrypt supplies its own IV, which the Android keystore
    // otherwise refuses for encryption.
    fun buildKeySpec(): KeyGenParameterSpec {
        return KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
        ).setBlockModes(BLOCK_MODE)
                .setEncryptionPaddings(ENCRYPT_PADDING)
                .setRandomizedEncryptionRequired(false)
                .build()
    }

    // Uses the UTF-8 bytes of a fixed literal as the IV. decrypt uses this cipher for payloads
    // that have no IV prefix.
    fun getCipher(mode: Int): Cipher? {
        return getCipher(mode, "abc123efg456".toByteArray(Charset.forName("UTF-8")))
    }

    private fun getCipher(mode: Int, iv: ByteArray): Cipher? {
        val result: Cipher = Cipher.getInstance(AES_MODE)
        // The 128-bit tag length is why every ciphertext carries 16 extra bytes.
        val parameterSpec = GCMParameterSpec(
                128,
                iv
        )
        try {
            val key = getKeyStore().getKey(KEY_ALIAS, null)
            result.init(mode, key, parameterSpec)
        } catch (e: Exception) {
            log.error(TAG, "encryptByteArray(): " + e.javaClass.name + ": " + e)
            var regenerated = false
            // Only key-related failures are retried; any other exception is logged and rethrown.
            if (e is InvalidKeyException || e is UnrecoverableKeyException || e is ProviderException) {
                log.error(TAG, "canRetryAfterInvalidKeyException(): ${context.getSharedPreferences("KeyStoreEncryption", Context.MODE_PRIVATE).getBoolean(KEY_STORE_REGENERATED_KEY, false)}")
                // The preference flag limits regeneration to one time. The first key-related
                // failure deletes the alias, clears keyStore and sets the flag, so the retry below
                // generates a fresh key. Data encrypted under the old key can then no longer be
                // decrypted.
                if (!context.getSharedPreferences("KeyStoreEncryption", Context.MODE_PRIVATE).getBoolean(KEY_STORE_REGENERATED_KEY, false)) {
                    keyStore?.deleteEntry(KEY_ALIAS)
                    keyStore = null
                    regenerated = true
                    context.getSharedPreferences("KeyStoreEncryption", Context.MODE_PRIVATE).edit()
                            .putBoolean(KEY_STORE_REGENERATED_KEY, true).apply()
                }
                // Once the flag is set there is no further regeneration. The exception is rethrown
                // when the feature flag is disabled; otherwise null is returned, and encrypt or
                // decrypt then yields null.
                if (!regenerated) {
                    if (!encryptionConfigurable.isEnabled()) {
                        throw e
                    }
                    return null
                }
                // A failure in this second init is not caught here and reaches the caller.
                result.init(mode, getKeyStore().getKey(KEY_ALIAS, null), parameterSpec)
            } else {
                throw e
            }
        }
        return result
    }

    // Serializes lazy creation. Throws IllegalStateException when createAndroidKeyStore returns
    // null.
    @Synchronized
    fun getKeyStore(): KeyStore {
        if (keyStore == null) {
            keyStore = createAndroidKeyStore()
        }
        return keyStore ?: throw IllegalStateException("no android key store")
    }

    /**
     * This creates an Android KeyStore and generate an encryption key
     * if this needs to be generated
     *
     * @return The KeyStore
     */
    fun createAndroidKeyStore(): KeyStore? {
        // ProviderException is rethrown, so getCipher can treat it as a key failure. Any other
        // exception is logged and null is returned.
        try {
            val androidKeyStore = KeyStore.getInstance(KEYSTORE_ANDROID)
            // We must initialize the keystore before using it
            androidKeyStore.load(null)
            // Now that we have the keyring initialized by accessing it
            // It is time to generate a new key if we need it
            if (!androidKeyStore.containsAlias(KEY_ALIAS)) {
                val keyAlgorithm = KeyProperties.KEY_ALGORITHM_AES
                val keyGenerator = KeyGenerator.getInstance(keyAlgorithm, KEYSTORE_ANDROID)
                // KeySpec is a opaque descriptor necessary for creating
                // a key, we're also forcing no encryption padding
                val keySpec = buildKeySpec()
                // Initialize the key with the rules from the KeySpec
                keyGenerator.init(keySpec)
                // Now generate the key
                keyGenerator.generateKey()
            }
            return androidKeyStore
        } catch (e: ProviderException) {
            throw e
        } catch (e: Exception) {
            log.error(TAG, "getAndroidKeyStore", e)
        }
        return null
    }

    companion object {
        private val TAG = "KeyStoreEncryption"
        private val KEYSTORE_ANDROID = "AndroidKeyStore"
        private val KEY_ALIAS = "data"
        private val BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM
        private val ENCRYPT_PADDING = KeyProperties.ENCRYPTION_PADDING_NONE
        /**
         * Evaluates to AES/GCM/NoPadding from the block-mode and padding constants above.
         */
        private val AES_MODE = "${KeyProperties.KEY_ALGORITHM_AES}/" +
                "$BLOCK_MODE/$ENCRYPT_PADDING"
        /**
         * This preferences key, in the KeyStoreEncryption file, records that the key has already
         * been regenerated once.
         */
        private val KEY_STORE_REGENERATED_KEY = "pref_key_keystore_regenerated"
        /**
         * IV length in bytes. encrypt uses it to generate the IV and decryptWithPrefixedIv uses it
         * to split the payload.
         */
        private const val GCM_IV_LENGTH = 12
    }
}
