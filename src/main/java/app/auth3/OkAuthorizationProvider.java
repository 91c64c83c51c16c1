package app.auth3;

import okhttp3.a0_2;
import okhttp3.e0_2;

import auth.AuthorizationHandler;

import com.minonia.android.util.Logger;

/**
 * An authorization handler that never authorizes.
 */
public class OkAuthorizationProvider implements AuthorizationHandler {

    Logger logger;

    OkAuthorizationProvider(Logger logger) {
        this.logger = logger;
    }

    @Override
    public a0_2 getAuthorizationToken(e0_2 chain) {
        logger.debug("i", " getAuthorizationToken ");
        // Supplies no token.
        return null;
    }

    @Override
    public boolean shouldProceedAuthorization(e0_2 request) {
        logger.debug("i", " shouldProceedAuthorization false ");
        // Always declines, so no authorization step runs.
        return false;
    }

}
