package com.bridato.syncdrive.android.model.nab;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

/**
 * The token that media download URLs carry (their NWB parameter): the signed-in session's
 * short-lived token.
 */
public class TokenProviderImpl {

    private final AuthenticationStorage authenticationStorage;

    public TokenProviderImpl(AuthenticationStorage authenticationStorage) {
        this.authenticationStorage = authenticationStorage;
    }

    public String getNwbToken() {
        return authenticationStorage.getShortLivedToken();
    }
}
