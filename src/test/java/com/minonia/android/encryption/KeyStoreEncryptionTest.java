/*
 * Checks that KeyStoreEncryption gives two encryptions of the same text different outputs that
 * both decrypt back, and that it still decrypts a value written the older way: AES/GCM under the
 * keystore's "data" key, a fixed 12-byte nonce, and only the ciphertext with its tag encoded. The
 * keystore is installed inside the test and removed after it.
 */
package com.minonia.android.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AndroidKeyStoreStandIn;

/** Values kept on the phone: each is encrypted under a nonce of its own, and a value stored before still reads. */
@RunWith(RobolectricTestRunner.class)
public class KeyStoreEncryptionTest {

    /**
     * Answers every Logger call with 0 for methods returning int and null otherwise, since null
     * cannot be unboxed to an int.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /**
     * Runs after the test even when an assertion fails, so the installed keystore does not carry
     * into later tests.
     */
    @After
    public void uninstall() {
        AndroidKeyStoreStandIn.uninstall();
    }

    @Test
    public void eachValueTakesANonceOfItsOwnAndAValueStoredBeforeStillReads() throws Exception {
        // Must run before KeyStoreEncryption is built, because the test later reads the "data" key
        // through its getKeyStore().
        AndroidKeyStoreStandIn.install();
        KeyStoreEncryption encryption = new KeyStoreEncryption(logger);
        String first = encryption.encrypt("account-token");
        String second = encryption.encrypt("account-token");
        // Equal inputs giving unequal outputs shows each call picks its own nonce.
        assertNotEquals(first, second);
        assertEquals("account-token", encryption.decrypt(first));
        assertEquals("account-token", encryption.decrypt(second));

        // As the values stored before were written: under the fixed nonce, with none carried.
        Cipher before = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag and the string's 12 UTF-8 bytes as the nonce.
        before.init(Cipher.ENCRYPT_MODE, encryption.getKeyStore().getKey("data", null),
                new GCMParameterSpec(128, "abc123efg456".getBytes(StandardCharsets.UTF_8)));
        // The nonce is not prepended and NO_PADDING drops trailing '=', so decrypt must handle
        // input carrying no nonce.
        String stored = Base64.encodeToString(before.doFinal("account-token".getBytes(StandardCharsets.UTF_8)), Base64.NO_PADDING);
        assertEquals("account-token", encryption.decrypt(stored));
    }
}
