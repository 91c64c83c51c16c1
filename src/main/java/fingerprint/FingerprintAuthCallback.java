/*
 * Adapts the platform fingerprint authentication callback to the helper's own AuthCallback, so
 * callers never handle FingerprintManager types. Error, failure and help events pass straight
 * through. On success the platform crypto object is rewrapped in a CryptoObjectWrapper and
 * delivered inside an AuthResult.
 */
package fingerprint;

import android.hardware.fingerprint.FingerprintManager;

class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    final FingerprintHelper.AuthCallback callback;

    FingerprintAuthCallback(FingerprintHelper.AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        callback.onError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        callback.onHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
        // Stays null when the result carries no crypto object, so onSucceeded then gets an
        // AuthResult whose getCryptoObject returns null.
        FingerprintHelper.CryptoObjectWrapper cryptoObjectWrapper = null;
        FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
        if (cryptoObject != null) {
            // Checked in the order cipher, signature, mac, and the first non-null one is wrapped.
            if (cryptoObject.getCipher() != null) {
                cryptoObjectWrapper = new FingerprintHelper.CryptoObjectWrapper(cryptoObject.getCipher());
            } else if (cryptoObject.getSignature() != null) {
                cryptoObjectWrapper = new FingerprintHelper.CryptoObjectWrapper(cryptoObject.getSignature());
            } else if (cryptoObject.getMac() != null) {
                cryptoObjectWrapper = new FingerprintHelper.CryptoObjectWrapper(cryptoObject.getMac());
            }
        }
        FingerprintHelper.AuthResult authResult = new FingerprintHelper.AuthResult(cryptoObjectWrapper);
        callback.onSucceeded(authResult);
    }
}
