package com.bridato.syncdrive.android.model.nab;

import app.model2.NameHolder;

import java.io.IOException;

/**
 * The interactive sign-in that token refresh falls back to when the stored credentials are refused.
 */
public interface AuthFallback {

    /** Signs the user in again and returns the new token; IOException when that fails. */
    NameHolder doAuthFallback() throws IOException;
}
