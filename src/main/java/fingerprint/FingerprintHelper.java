/*
 * Wraps the platform FingerprintManager behind a small API that still works on devices without the
 * fingerprint feature. Each call looks the manager up again through the context. When the feature
 * is absent, authenticate does nothing and both queries return false. authenticate converts the
 * caller's CryptoObjectWrapper and androidx cancellation signal into platform types, and
 * FingerprintAuthCallback converts the platform results back into AuthResult and
 * CryptoObjectWrapper.
 */
package fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;


@Deprecated
public class FingerprintHelper {

    private final Context context;

    private FingerprintHelper(Context context) {
        this.context = context;
    }

    public static FingerprintHelper create(Context context) {
        return new FingerprintHelper(context);
    }

    /**
     * Returns null unless the package manager reports the fingerprint feature, so every caller
     * tests for null before use.
     */
    private static FingerprintManager getFingerprintManager(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return context.getSystemService(FingerprintManager.class);
        } else {
            return null;
        }
    }

    /**
     * When the feature is missing, nothing is started and no callback fires. The flags and handler
     * go to the platform unchanged.
     */
    public void authenticate(final FingerprintHelper.CryptoObjectWrapper wrapper, int flags, androidx.core.os.CancellationSignal cancel, FingerprintHelper.AuthCallback callback, Handler handler) {
        FingerprintManager mngr = getFingerprintManager(context);

        if (mngr != null) {
            FingerprintManager.CryptoObject cryptoObject = null;

            CancellationSignal signal = null;
            if (cancel != null) {
                // The androidx signal exposes the platform CancellationSignal as a plain Object,
                // hence the cast. A null cancel passes null to the platform.
                signal = (CancellationSignal) cancel.getCancellationSignalObject();
            }

            // A null wrapper, or one whose three fields are all null, yields a null crypto object,
            // which means authentication runs without crypto.
            if (wrapper != null) {
                if (wrapper.getCipher() != null) {
                    cryptoObject = new FingerprintManager.CryptoObject(wrapper.getCipher());
                } else if (wrapper.getSignature() != null) {
                    cryptoObject = new FingerprintManager.CryptoObject(wrapper.getSignature());
                } else if (wrapper.getMac() != null) {
                    cryptoObject = new FingerprintManager.CryptoObject(wrapper.getMac());
                }
            }

            // The handler argument is forwarded; a null handler lets the platform pick the thread
            // for callbacks.
            mngr.authenticate(cryptoObject, signal, flags, new FingerprintAuthCallback(callback), handler);

        }
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager mngr = getFingerprintManager(context);

        // Short-circuits to false when the feature is absent, so the platform is not queried then.
        return (mngr != null) && mngr.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        FingerprintManager mngr = getFingerprintManager(context);

        return (mngr != null) && mngr.isHardwareDetected();
    }

    /**
     * Holds at most one non-null Cipher, Signature or Mac, because each constructor sets its own
     * field and nulls the other two. Both conversion sites test them in the order cipher,
     * signature, mac.
     */
    public static class CryptoObjectWrapper {

        private final Cipher cipher;
        private final Signature signature;
        private final Mac mac;

        public CryptoObjectWrapper(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CryptoObjectWrapper(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }

        public CryptoObjectWrapper(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public Cipher getCipher() {
            return this.cipher;
        }

        public Mac getMac() {
            return this.mac;
        }

        public Signature getSignature() {
            return this.signature;
        }
    }

    /**
     * Receives the four events forwarded by FingerprintAuthCallback. The result passed to
     * onSucceeded may hold a null crypto wrapper.
     */
    public static abstract class AuthCallback {

        public abstract void onError(int errMsgId, CharSequence errString);

        public abstract void onFailed();

        public abstract void onHelp(int helpMsgId, CharSequence helpString);

        public abstract void onSucceeded(FingerprintHelper.AuthResult result);
    }

    public static final class AuthResult {
        private final CryptoObjectWrapper cryptoObject;

        public AuthResult(CryptoObjectWrapper cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public CryptoObjectWrapper getCryptoObject() {
            return this.cryptoObject;
        }
    }
}
