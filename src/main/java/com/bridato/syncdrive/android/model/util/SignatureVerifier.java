/*
 * Reads the running app's first signing certificate from PackageManager, caches its bytes and
 * compares other byte arrays against them. getSignature() performs the lookup on first use.
 * matchesSignature() calls getSignature() and then compares lengths and each byte.
 */
package com.bridato.syncdrive.android.model.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import com.minonia.android.util.Logger;

public class SignatureVerifier {
    private final Context context;
    private final Logger logger;
    /**
     * Stays null until a lookup finds a signature. A failed or empty lookup leaves it null, so the
     * next call tries again.
     */
    private byte[] cachedSignature;

    public SignatureVerifier(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    /**
     * @return the signature of the signing certificate of this APK as a byte array
     */
    @SuppressLint("PackageManagerGetSignatures")
    public byte[] getSignature() {
        if (cachedSignature == null) {
            try {
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (pkgInfo != null) {
                    Signature[] signatures = pkgInfo.signatures;
                    // Only the first entry is used. A missing or empty array leaves the cache
                    // unset, and the method returns null.
                    if (signatures != null && signatures.length > 0) {
                        cachedSignature = signatures[0].toByteArray();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                logger.error("SignatureVerifier", "Invalid package name", e, new Object[0]);
            }
        }
        return cachedSignature;
    }

    public boolean matchesSignature(byte[] sig) {
        byte[] signature = getSignature();
        //noinspection ConstantConditions
        if (sig == null || signature == null) {
            return false;
        }
        if (signature.length != sig.length) {
            return false;
        }
        // Returns at the first differing byte. For example, arrays of length 3 that differ at
        // index 1 stop after two comparisons.
        for (int i = 0; i < signature.length; ++i) {
            if (signature[i] != sig[i]) {
                return false;
            }
        }
        return true;
    }
}
