/*
 * Holds the logger, context, session storage and cipher that all handlers share, and hands out a
 * NabSyncServiceHandler on each call to create. Each handler then differs from the others only by
 * the callback it was given.
 */
package com.bridato.syncdrive.android.model.nab;

import android.content.Context;

import app.crypto.StringCipher;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

/**
 * Makes a {@link NabSyncServiceHandler} for each caller's callback.
 */
public class NabSyncServiceHandlerFactory {

    private final Logger log;
    private final Context context;
    private final AuthenticationStorage session;
    private final StringCipher cipher;

    public NabSyncServiceHandlerFactory(Logger log, Context context, AuthenticationStorage session, StringCipher cipher) {
        this.log = log;
        this.context = context;
        this.session = session;
        this.cipher = cipher;
    }

    public NabSyncServiceHandler create(NabCallback callback) {
        // A new handler is built on every call and none is cached, so two callers never share a
        // callback.
        return new NabSyncServiceHandler(log, context, session, cipher, callback);
    }
}
