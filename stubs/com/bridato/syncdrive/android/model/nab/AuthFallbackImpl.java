package com.bridato.syncdrive.android.model.nab;

import app.model2.NameHolder;

import java.io.IOException;

/**
 * Stand-in (stubs/) for the account service's interactive sign-in, which the token refresh falls
 * back to when no refresh token is stored. The sign-in is the account provider's service and not part
 * of this app, so it is never reached here: the fallback fails with an IOException, and the token
 * refresh shows its sign-in error (AtpAuthenticationManager.authenticateInteractively).
 */
public class AuthFallbackImpl implements AuthFallback {

    @Override
    public NameHolder doAuthFallback() throws IOException {
        throw new IOException("Interactive sign-in is not available");
    }
}
