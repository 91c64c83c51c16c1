package app.auth.network;

import auth.AuthorizationHandler;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp authenticator for a 401 answer: the handler decides whether to sign the request again and
 * gives the request carrying the new token; otherwise the 401 is returned to the caller.
 */
public class TokenAuthenticator implements Authenticator {
    private final AuthorizationHandler handler;

    private TokenAuthenticator(AuthorizationHandler handler) {
        this.handler = handler;
    }

    public static TokenAuthenticator getInstance(AuthorizationHandler handler) {
        return new TokenAuthenticator(handler);
    }

    @Override
    public Request authenticate(Route route, Response response) {
        if (!handler.shouldProceedAuthorization(response)) {
            return null;
        }
        return handler.getAuthorizationToken(response);
    }
}
