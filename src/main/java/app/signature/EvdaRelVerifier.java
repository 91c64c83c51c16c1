/*
 * Reads config bytes from a stream and, when the signature response requires it, verifies them
 * with the public key and signature that keyId selects. A false result or a key, key-spec or
 * signature error becomes SncException code 0x37, and any other exception becomes code 552; each
 * of these is logged first. The stream is read in full before the check, so it is consumed even
 * when verification is skipped.
 */
package app.signature;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.exception.SncException;
import com.minonia.mobilecomponents.android.snc.model.SignatureResponseHolder;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import app.util5.EmptyBean;

import org.apache.commons.io.IOUtils;

public class EvdaRelVerifier {
    private Logger logger;
    private SignatureVerifier signatureVerifier;
    private EmptyBean validator;

    public EvdaRelVerifier(Logger logger, SignatureVerifier signatureVerifier, EmptyBean validator) {
        this.logger = logger;
        this.signatureVerifier = signatureVerifier;
        this.validator = validator;
    }

    public byte[] verifyConfigData(SignatureResponseHolder signatureResponse, InputStream inputStream, String keyId) {
        try {
            byte[] configData = IOUtils.toByteArray(inputStream);

            if (!signatureResponse.isSignatureVerificationRequired()) {
                logger.d("ConfigVerifier", "Signature Validation not required = %b ", new Object[]{signatureResponse.isSignatureVerificationRequired()});
                return configData;
            } else {
                try {
                    boolean isVerified = signatureVerifier.verifySignature(configData, signatureResponse.getPublicKey(keyId), signatureResponse.getSignatureValue(keyId));

                    if (!isVerified) {
                        throw new SncException(0x37, "Config Data is not valid");
                    }
                    return configData;
                } catch (Exception e) {
                    logger.e("ConfigVerifier", "ERROR in verifyConfigData() ", e, new Object[0]);

                    // The not-verified SncException thrown just above passes through unchanged,
                    // keeping its code instead of being rewrapped as 552.
                    if (e instanceof SncException) {
                        throw (SncException) e;
                    }

                    if (!((e instanceof InvalidKeyException) || (e instanceof InvalidKeySpecException) || (e instanceof SignatureException))) {
                        throw new SncException(552, e.getMessage());
                    }

                    throw new SncException(0x37, e.getMessage());
                }
            }
        } catch (Throwable throwable) {
            // Catches everything, including the SncExceptions above and any IOException from
            // reading the stream, and rethrows it as-is without declaring checked types.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is what gets thrown; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
