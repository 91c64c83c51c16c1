/*
 * Registers BouncyCastle only when no "BC" provider is present and removes it afterwards only if
 * this test added it, so the provider state other tests see is left as it was. A log line goes
 * through CryptoHelper's encrypting stream into memory. It is then decrypted with a separate
 * AES/CBC/PKCS5Padding cipher that takes the first 16 bytes as the IV and the rest as ciphertext.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App logs: a log written through the encrypting stream reads back whole with its key, its IV taken from its start. */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    @Test
    public void anEncryptedLogReadsBackWholeWithItsKey() throws Exception {
        // addProvider returns -1 when the provider is already installed, so a result above 0 means
        // this call added it.
        boolean added = Security.getProvider("BC") == null && Security.addProvider(new BouncyCastleProvider()) > 0;
        try {
            KeyGenerator keygen = KeyGenerator.getInstance("AES");
            keygen.init(128);
            SecretKey key = keygen.generateKey();
            String log = "12-01 10:00:00.000  100  100 D SyncService: backup started\n";
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            // The stream is closed before the bytes are read, so whatever it writes on close is
            // part of written.
            try (OutputStream out = new CryptoHelper().newEncryptingStream(file, Cipher.ENCRYPT_MODE, key)) {
                out.write(log.getBytes(StandardCharsets.UTF_8));
            }

            byte[] written = file.toByteArray();
            Cipher reader = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // 16 bytes is the AES block size and so the CBC IV length.
            reader.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOfRange(written, 0, 16)));
            // The log line is 59 UTF-8 bytes, which PKCS5 padding raises to 64, so for this to
            // pass written must hold exactly 16 IV bytes plus 64 ciphertext bytes, 80 in all.
            assertEquals(log, new String(reader.doFinal(written, 16, written.length - 16), StandardCharsets.UTF_8));
        } finally {
            if (added) {
                Security.removeProvider("BC");
            }
        }
    }
}
