package com.bridato.syncdrive.android.model.nab;

import app.model2.NameHolder;

import java.io.IOException;

/**
 * Stand-in for the interactive sign-in of the account service, which this app does not contain:
 * the fallback always fails, so the token refresh reports the sign-in failure to the user.
 */
public class AuthFallbackImpl implements AuthFallback {

    @Override
    public NameHolder doAuthFallback() throws IOException {
        throw new IOException("Interactive sign-in is not available");
    }
}
