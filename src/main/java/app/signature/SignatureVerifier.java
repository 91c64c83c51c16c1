/*
 * Verifies a SHA256withRSA signature over a byte array using a PEM public key passed as UTF-8
 * bytes. The PEM header and footer are stripped, the Base64 body becomes an X.509 key spec and
 * then an RSA public key, and the Base64 signature is checked against the data. A null argument
 * yields false; Base64 decoding errors become SignatureException, and other security exceptions
 * propagate to the caller.
 */
package app.signature;

import android.util.Base64;

import com.minonia.android.util.Logger;

import app.util5.EmptyMarker;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    private Logger logger;
    private EmptyMarker keyEncoder;

    SignatureVerifier(Logger logger, EmptyMarker encoder) {
        this.logger = logger;
        this.keyEncoder = encoder;
    }

    public boolean verifySignature(byte[] data, byte[] publicKey, String signatureValue) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        try {
            if (signatureValue == null || data == null || publicKey == null) {
                logger.d("c", "verify :: signature value || carrierData || public key is null ");
                return false;
            }

            String keyText = new String(publicKey, "UTF-8");
            // The header is matched together with its trailing newline and the footer without one;
            // trim() below then drops whitespace left at either end.
            String publicKeyPEM = keyText.replace("-----BEGIN PUBLIC KEY-----\n", "").replace("-----END PUBLIC KEY-----", "");

            byte[] keyBytes = Base64.decode(publicKeyPEM.trim().getBytes(), 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(pubKey);
            signature.update(data);
            byte[] sigBytes = Base64.decode(signatureValue, 0);
            boolean verified = signature.verify(sigBytes);

            return verified;
        } catch(IllegalArgumentException e) {
            logger.e("c", "verify caught ", e, new Object[0]);
            // Rethrown as SignatureException so that EvdaRelVerifier maps bad Base64 input to code
            // 0x37 rather than 552.
            throw new SignatureException(e);
        }
    }
}
