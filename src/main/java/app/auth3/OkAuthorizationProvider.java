/*
 * AuthorizationHandler that declines every request: each method logs, getAuthorizationToken
 * returns null, and shouldProceedAuthorization returns false. Its package-private constructor is
 * reached through OkAuthorizationProviderFactory.
 */
package app.auth3;

import okhttp3.Request;
import okhttp3.Response;

import auth.AuthorizationHandler;

import com.minonia.android.util.Logger;

public class OkAuthorizationProvider implements AuthorizationHandler {

    Logger logger;

    OkAuthorizationProvider(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Request getAuthorizationToken(Response chain) {
        logger.debug("i", " getAuthorizationToken ");
        return null;
    }

    @Override
    public boolean shouldProceedAuthorization(Response request) {
        logger.debug("i", " shouldProceedAuthorization false ");
        return false;
    }

}
