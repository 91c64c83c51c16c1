package app.sync.client;

import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.android.util.Logger;

import java.io.IOException;
import java.util.Map;

import app.auth6.AuthSession;
import app.network.headers2.RequestHeaderBuilder;

/**
 * The signed-in user's credentials for the contacts sync: the user id, the short-lived token, the
 * NAB REST request headers and the client headers the SyncML requests carry. SyncClient hands a
 * refused (expired) token back through setServerUrl, which authenticates again; getServerUrl then
 * answers the renewed token, or null when that failed. NabApiClient reports the HTTP status of a
 * failed call through setRetryCount.
 */
public class ContactsSyncSettings implements SyncSettings {
    private static final String TAG = "ContactsSyncSettings";

    private final AuthSession authSession;
    private final RequestHeaderBuilder headerBuilder;
    private final Logger logger;
    private String renewedToken;

    public ContactsSyncSettings(AuthSession authSession, RequestHeaderBuilder headerBuilder, Logger logger) {
        this.authSession = authSession;
        this.headerBuilder = headerBuilder;
        this.logger = logger;
    }

    @Override
    public String getUserId() {
        return authSession.getUserUid();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headerBuilder.buildTokenHeaders();
    }

    @Override
    public void setRetryCount(int retryCount) {
        logger.w(TAG, "NAB request failed with HTTP status %d", retryCount);
    }

    @Override
    public Map<String, String> getParams() {
        return headerBuilder.buildClientHeaders();
    }

    @Override
    public void setServerUrl(String serverUrl) {
        try {
            authSession.reauthenticate(false, false);
            renewedToken = authSession.getShortLivedToken();
        } catch (ModelException | IOException e) {
            logger.e(TAG, "the refused sync token could not be renewed", e);
            renewedToken = null;
        }
    }

    @Override
    public String getServerUrl() {
        return renewedToken;
    }

    @Override
    public String getAccessToken() {
        return authSession.getShortLivedToken();
    }
}
