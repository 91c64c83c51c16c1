package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import com.minonia.android.util.Logger;

/**
 * The app's signing certificate, for broadcasts whose receivers check the sender.
 */
public class PackageSignatureHelper extends SignatureVerifier {

    public PackageSignatureHelper(Context context, Logger logger) {
        super(context, logger);
    }

    /** The first signing certificate of this app, null when it can't be read. */
    public byte[] getCertificateBytes() {
        return getSignature();
    }
}
