/*
 * Keeps the ATP session tokens usable. reauthenticate either returns the cached short-lived token
 * or starts a refresh with the stored context token, and falls back to an interactive login when
 * no context token is stored. The refresh result arrives through onSuccess or onFailure while this
 * object is registered as an observer on the AuthSdkManager. onSuccess stores the new authToken,
 * and onFailure turns errors into dialogs and throttle state. getAuthorizationToken handles a 401
 * response by marking the rejected token expired and rebuilding the request with the current
 * token. The static LOCK serializes token checks, cancelled stops pending work, and retryAllowed
 * carries the caller's choice into authenticateInteractively.
 */
package app.auth6;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.nab.AuthFallback;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.network.exceptions.OperationException;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.authentication.atpapi.exception.AtpException;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.feature.FeatureView;
import javax.inject.Provider;
import auth.AuthorizationHandler;
import callback2.ResultListener;
import app.auth3.AuthCallback;
import app.auth3.SyncTriggerCallback;
import app.config4.ConfigManager;
import app.authsdk.AuthSdkManager;
import text.TextUtils2;
import app.model2.NameHolder;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;

public class AtpAuthenticationManager
        implements AuthSession, AuthorizationHandler, ResultListener {
    private final AuthenticationStorage userDataHelper;
    private final AtpAuthHelper atpRefresher;
    private final ConfigManager locationProvider;
    private final TextUtils2 stringChecker;
    private final ThreadUtils threadUtils;
    private AuthSdkManager loginHelper;
    private ChangeListener tokenRefreshHelper;
    private SyncTriggerCallback interactiveAuthHelper;
    private final Provider<AuthCallback> tokenProvider;
    /**
     * Set by cancel(), possibly from another thread, so it is volatile. reauthenticate resets it
     * to false on entry, so a cancel only affects the call in progress.
     */
    private volatile boolean cancelled;
    /**
     * Holds the last token stored by onSuccess or authenticateInteractively. reauthenticate
     * returns it on the refresh path, so it keeps an earlier value if no new result has been
     * stored by then.
     */
    private NameHolder authToken;
    /**
     * Copied from reauthenticate's allowRetry. authenticateInteractively reads it later to decide
     * whether a failed interactive login shows the error dialog.
     */
    private boolean retryAllowed;
    /**
     * Lets a 5xx ATP error show its dialog only once until onSuccess resets it. For example, two
     * 503 failures in a row give one dialog.
     */
    private AtomicBoolean serverErrorHandled = new AtomicBoolean(false);
    private FeatureView sessionHelper;

    private static final String TAG = "ATPAuthenticationManagerImpl";
    /**
     * Static, so all instances share it. isAuthenticated calls reauthenticate while holding it,
     * and this works because Java monitors are reentrant.
     */
    private static final Object LOCK = new Object();

    AuthFallback authFallback;

    private final Logger logger;

    public AtpAuthenticationManager(AtpAuthHelper atpRefresher,
                                    ConfigManager locationProvider,
                                    Logger logger,
                                    Provider<AuthCallback> tokenProvider,
                                    AuthenticationStorage userDataHelper,
                                    TextUtils2 stringChecker,
                                    ThreadUtils threadUtils,
                                    AuthFallback authFallback,
                                    AuthSdkManager loginHelper,
                                    FeatureView sessionHelper,
                                    ChangeListener tokenRefreshHelper,
                                    SyncTriggerCallback interactiveAuthHelper) {
        this.atpRefresher = atpRefresher;
        this.locationProvider = locationProvider;
        this.logger = logger;
        this.tokenProvider = tokenProvider;
        this.userDataHelper = userDataHelper;
        this.stringChecker = stringChecker;
        this.threadUtils = threadUtils;
        this.authFallback = authFallback;
        this.loginHelper = loginHelper;
        this.sessionHelper = sessionHelper;
        this.tokenRefreshHelper = tokenRefreshHelper;
        this.interactiveAuthHelper = interactiveAuthHelper;
    }

    /**
     * Returns false once the account is logged out. In that case reauthenticate returns null
     * without reading tokens, and a failed interactive login shows no dialog.
     */
    private boolean canPerformAuth() {
        boolean result = !locationProvider.isLoggedOut();

        logger.d(TAG, "canPerformAuth: %b", result);

        return result;
    }

    /**
     * True when the thread was interrupted or cancel() was called after the current reauthenticate
     * began. It is checked just before a cached token is returned and before each auth attempt.
     */
    private boolean isInterrupted() {
        return threadUtils.interrupted() || cancelled;
    }

    /**
     * Returns true when the short-lived token, user uid or context token is null or empty, and in
     * that case first tries to get a token. A ModelException from that attempt is only logged, so
     * the result stays true.
     */
    @Override
    public boolean isAuthenticated() {
        logger.d(TAG, "> getAuthTokenIfNeeded()");

        synchronized (LOCK) {
            final boolean isSltNull = userDataHelper.getShortLivedToken() == null ||
                    userDataHelper.getShortLivedToken().isEmpty();
            final boolean isUserUidNull = userDataHelper.getDvUserUid() == null ||
                    userDataHelper.getDvUserUid().isEmpty();
            final boolean isLltNull = userDataHelper.getContextToken() == null ||
                    userDataHelper.getContextToken().isEmpty();
            boolean atpAuth = isSltNull || isUserUidNull || isLltNull;
            if (atpAuth) {
                logger.d(TAG, "isSltNull = %b, isUserUidNull = %b, isLltNull = %b",
                        isSltNull, isUserUidNull, isLltNull);
                try {
                    getAuthToken();
                } catch (ModelException e) {
                    logger.e(TAG, "getAuthToken failed", e);
                }
            }

            logger.d(TAG, "< getAuthTokenIfNeeded(): %b", atpAuth);

            return atpAuth;
        }
    }

    /**
     * Uses no forced reconnect, and allows a failed interactive login to show the error dialog.
     */
    @Override
    public NameHolder getAuthToken() throws ModelException {
        return reauthenticate(false, true);
    }

    /**
     * Result callback for a refresh started in reauthenticate. It resets the 5xx flag and the
     * throttle, detaches this observer, and builds authToken from the stored uid, short-lived
     * token and location uri. If building the token throws, the error goes through onFailure.
     */
    @Override
    public void onSuccess() {
        serverErrorHandled.set(false);
        atpRefresher.clearThrottleState();
        loginHelper.removeObserver(this);
        try {
            authToken = atpRefresher.handleAuthSuccess(userDataHelper.getDvUserUid(),
                    userDataHelper.getShortLivedToken(), locationProvider.getLocationUri());
        } catch (ModelException ex) {
            onFailure(ex);
        }
    }

    /**
     * Only sets the flag; work already past its isInterrupted check goes on.
     */
    @Override
    public void cancel() {
        logger.d(TAG, "cancel.called");

        cancelled = true;
    }

    /**
     * Maps a failed refresh to throttle state and an error dialog, then always tries interactive
     * login. That login does nothing while a context token is still stored.
     */
    @Override
    public void onFailure(Throwable e) {
        ModelException model;
        loginHelper.removeObserver(this);
        if (e instanceof AtpException) {
            // For a 401, handleAtpErrors decides from the listed errors whether further attempts
            // are throttled; otherwise the throttle is cleared.
            if (401 == (((AtpException) e).getCode().intValue())) {
                if (atpRefresher.handleAtpErrors(((AtpException) e).getListOfError())) {
                    atpRefresher.markThrottleNeeded();
                } else {
                    atpRefresher.clearThrottleState();
                }
            } else if (((AtpException) e).getCode().intValue() >= 500 &&
                    ((AtpException) e).getCode().intValue() <= 505) {
                // Codes 500 through 505 show a dialog only on the first failure since the last
                // success. For example, 502 followed by 504 gives one dialog, for 502.
                if (!serverErrorHandled.get()) {
                    Integer errorCode = ((AtpException) e).getCode();
                    atpRefresher.clearThrottleState();
                    model = new ModelException(errorCode.intValue());
                    handleModelException2(model);
                    serverErrorHandled.set(true);
                }
            } else {
                // Any other ATP code, for example 403, clears the throttle and shows the dialog
                // for that code every time.
                Integer errorCode = ((AtpException) e).getCode();
                atpRefresher.clearThrottleState();
                model = new ModelException(errorCode.intValue());
                handleModelException2(model);
            }
        } else if (e instanceof IOException) {
            loginHelper.removeObserver(this);
            logger.e(TAG, "IO Exception while refreshing atp ", e);
            // A network failure shows the error dialog with code 0.
            atpRefresher.showAuthErrorDialog(0);
        } else if (e instanceof ModelException) {
            ModelException modEx = (ModelException) e;
            handleModelException2(modEx);
        } else {
            // Any other throwable only clears the throttle.
            atpRefresher.clearThrottleState();
        }

        authenticateInteractively();
    }

    /**
     * Returns the cached short-lived token when a location uri, a user uid and an unexpired
     * short-lived token exist and no reconnect is forced. Otherwise it refreshes with the context
     * token, or logs in interactively when there is none, and returns authToken. It returns null
     * when logged out, the account is deactivated, no location uri is known, or the call is
     * interrupted.
     */
    @Override
    public NameHolder reauthenticate(boolean forceReconnectSessionId, boolean allowRetry) throws ModelException {
        NameHolder rc = null;
        logger.d(TAG, "> getAuthenticationToken");

        // Cleared on each call so that an earlier cancel() does not block this attempt.
        cancelled = false;
        if (!canPerformAuth()) {
            return null;
        }

        synchronized (LOCK) {
            boolean isAccountDeactivated = userDataHelper.getLoginStatus();

            String sltString = userDataHelper.getShortLivedToken();
            String lltString = userDataHelper.getContextToken();

            boolean hasDvUserId = !TextUtils.isEmpty(userDataHelper.getDvUserUid());
            boolean hasRefreshToken = !TextUtils.isEmpty(lltString);
            boolean hasShortLivedToken = !TextUtils.isEmpty(sltString);
            // Expiry is checked only when a short-lived token exists; an empty token counts as
            // missing, not expired.
            boolean isSLTExpired = hasShortLivedToken && userDataHelper.isAccessTokenExpired(sltString);

            boolean hasLocationUri = !TextUtils.isEmpty(locationProvider.getLocationUri());
            if (!hasLocationUri) {
                logger.d(TAG, "locationUri is not set yet. " +
                        "Refresh auth will not be attempted as it must be done against the local ATP instance (unknown).");
            }

            logger.d(TAG, "Tokens: hasDvUserId=%b hasRefreshToken=%b, hasShortLivedToken=%b; "
                            + "SLTExpired=%b, hasLocationUri=%b",
                    hasDvUserId, hasRefreshToken, hasShortLivedToken,
                    isSLTExpired, hasLocationUri);

            // When getLoginStatus is true, the account is treated as deactivated and rc stays
            // null.
            if (isAccountDeactivated) {
                logger.d(TAG, "DV Account is deactivated, returning null #authflow");
            } else if (!forceReconnectSessionId &&
                    hasLocationUri &&
                    hasDvUserId &&
                    hasShortLivedToken &&
                    !isSLTExpired) {
                // Return the (existing) short lived token
                boolean cannotProceed = isInterrupted();

                logger.d(TAG, "isInterrupted=%b before returning cached tokens", cannotProceed);

                // On interruption rc stays null even though valid tokens are stored.
                if (!cannotProceed) {
                    logger.d(TAG, "Returning cached tokens #authflow");
                    rc = new NameHolder();
                    rc.setName(userDataHelper.getShortLivedToken());
                }
            } else {
                logger.d(TAG, "Performing auth (can not use cached tokens) #authflow");
                // Stored so that authenticateInteractively, whether reached directly or through
                // onFailure, knows whether to show the error dialog.
                this.retryAllowed = allowRetry;
                boolean cannotProceed = isInterrupted();

                logger.d(TAG, "isInterrupted=%b before possibly(!) attempting auth with the refreshToken", cannotProceed);

                // Without a location uri, or after an interruption, nothing is attempted and rc
                // stays null.
                if (hasLocationUri && !cannotProceed) {
                    if (hasRefreshToken) {
                        // Registered before the refresh starts so its result reaches onSuccess or
                        // onFailure, which both remove this observer again.
                        loginHelper.addObserver(this);
                        // Emptying the stored short-lived token keeps the cached path from being
                        // taken until a new token is stored.
                        userDataHelper.setShortLivedToken("");
                        try {
                            tokenRefreshHelper.onChanged();
                            loginHelper.registerAtpConfigurable(sessionHelper);
                        } catch (IOException e) {
                            // The IOException is routed through onFailure, which shows the network
                            // error dialog; onTrigger below still runs.
                            onFailure(e);
                        }
                        interactiveAuthHelper.onTrigger();
                    } else {
                        authenticateInteractively();
                    }
                    // Whatever onSuccess or the interactive login stored last.
                    rc = authToken;
                }
            }
            // A non-null token reports that auth started. A null token reports that auth finished,
            // but only when no context token is stored either.
            if (rc != null) {
                tokenProvider.get().onAuthStarted();
            } else {
                String token = userDataHelper.getContextToken();
                if (TextUtils.isEmpty(token)) {
                    tokenProvider.get().onAuthFinished();
                }
            }
            return rc;
        }
    }

    /**
     * Interactive login fallback, skipped whenever a context token is stored. Its result replaces
     * authToken. An IOException shows the dialog only if its cause is not an OperationException,
     * retry was allowed, the call was not interrupted and the account is not logged out.
     */
    void authenticateInteractively() {
        boolean isLogin = !TextUtils.isEmpty(userDataHelper.getContextToken());
        if (isLogin) {
            return;
        }

        boolean cannotProceed = isInterrupted();

        logger.d(TAG, "isInterrupted=%b before possibly(!) attempting interactive auth", cannotProceed);

        if (!cannotProceed) {
            try {
                // Perform an interactive login
                authToken = authFallback.doAuthFallback();
            } catch (IOException ioe) {
                boolean clearAuthFailure;
                if (ioe.getCause() instanceof OperationException) {
                    ((OperationException) ioe.getCause()).getCode();
                    clearAuthFailure = false;
                } else {
                    clearAuthFailure = true;
                }
                if (clearAuthFailure) {
                    // Checked again after the failed login, because cancel() or an interrupt may
                    // have arrived during it.
                    cannotProceed |= isInterrupted();
                    if (!retryAllowed || cannotProceed) {
                        logger.d(TAG, "retry is not allowed, ignore 2, interrupted: %b, appForeground: %b", cannotProceed, locationProvider.isSyncSuppressed());
                    } else if (canPerformAuth()) {
                        atpRefresher.showAuthErrorDialog(0);
                    }
                }
            }
        }
    }

    /**
     * Takes the text between the first two double quotes of the Authorization header, records it
     * as expired and reauthenticates. For example, NWB token="abc" authVersion="1.0" gives abc.
     * Returns a copy of the request carrying the current short-lived token, or null when no token
     * is obtained.
     */
    @Override
    public Request getAuthorizationToken(Response response) {
        logger.d(TAG, " 401 received for :" + response.request().url());
        Request request = response.request();
        String authHeader = request.header("Authorization");
        String expiredToken =
                authHeader.substring(authHeader.indexOf("\"") + 1, authHeader.indexOf("\"", authHeader.indexOf("\"") + 1));
        userDataHelper.addExpiredAccessToken(expiredToken);
        NameHolder rc;
        try {
            rc = reauthenticate(false, true);
        } catch (ModelException e) {
            logger.e(TAG, "caught model exception : " + e.getMessage());
            return null;
        }
        if (rc != null) {
            logger.d(TAG, "> after getAuthenticationToken");
            // Reads the stored token rather than rc, so the header carries whatever the refresh
            // last stored.
            String token = userDataHelper.getShortLivedToken();

            Request.Builder builder = request.newBuilder();
            builder.header("Authorization", String.format("NWB token=\"%s\" authVersion=\"1.0\"", token));

            // Count the authentication attempts on the retried request
            String attempt = request.header("Client-Auth-Attempt");
            // Counts retries: a header of 2 becomes 3, and a request without the header gets 1.
            if (attempt != null && !attempt.isEmpty()) {
                builder.header("Client-Auth-Attempt", String.valueOf(Integer.parseInt(attempt) + 1));
            } else {
                builder.addHeader("Client-Auth-Attempt", String.valueOf(1));
            }
            return builder.build();
        }
        return null;
    }

    @Override
    public String getShortLivedToken() {
        return userDataHelper.getShortLivedToken();
    }

    @Override
    public String getUserUid() {
        return userDataHelper.getDvUserUid();
    }

    /**
     * A code that can't be parsed as an integer leaves errorCode at 0, so the dialog still
     * appears, with code 0.
     */
    public void handleModelException2(ModelException ex) {
        int errorCode = 0;

        try {
            errorCode = Integer.valueOf(ex.getCode());
        } catch (NumberFormatException nfe) {
            logger.e(TAG, "ERROR in handleModelException()", nfe);
        }
        atpRefresher.showAuthErrorDialog(errorCode);
    }

    @Override
    public boolean shouldProceedAuthorization(Response response) {
        return atpRefresher.isBelowAttemptLimit(response);
    }
}
