/*
 * Handles the result of ATP authentication: on success it picks a location URI, refreshes config
 * and cache when the user id or location changed, stores tokens and pushes the refresh token to
 * listeners. Two shared preference keys, is_nabauth_throttle_needed and nab_token_throttle_time,
 * carry throttle state between calls. An error with code 1008 sets the flag, a success or a
 * non-1008 error entry removes both keys, and doAuth turns a set flag into a future time.
 * handleAuthSuccess and doAuth both route through maintainConfigAndCache, which uses
 * detectLcidChange to compare the new id with the one in the token store.
 */
package app.auth6;


import javax.inject.Provider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.manager.PreviewCache;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SyncedList;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

import app.backup.tracking.CompletionCallback;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.model2.NameHolder;
import app.util2.PathUtils;
import errors.ErrorEntry;
import okhttp3.Response;
import text.TextUtils2;

import java.util.ArrayList;
import java.util.List;

public class AtpAuthHelper extends AuthInfo {
    private final Logger logger;
    private final ConfigManager configStore;
    private final EvdaRelRequest evdaRelRequest;
    private final AuthenticationStorage tokenStore;
    private final TextUtils2 sncSettings;
    private final PreferenceManager2 preferences;
    private final PreviewCache cache;
    private final Context context;
    /**
     * Held as a Provider so a FeatureManager is fetched only when handleAuthSuccess finds no
     * location URI.
     */
    private final Provider<FeatureManager> evdaRelProvider;
    /**
     * Notified through onFinished whenever detectLcidChange sees a different user id.
     */
    private final CompletionCallback lcidHandler;

    public AtpAuthHelper(ConfigManager configStore, Logger logger, PreviewCache cache,
            CompletionCallback lcidHandler, AuthenticationStorage authTokenStore,
            TextUtils2 sncSettings, PreferenceManager2 preferences, NetworkManager networkClient,
                         Context context, EvdaRelRequest configRequest, Provider<FeatureManager> evdaRelProvider) {
        super(new ArrayList<>());
        this.configStore = configStore;
        this.logger = logger;
        this.cache = cache;
        this.lcidHandler = lcidHandler;
        this.tokenStore = authTokenStore;
        this.sncSettings = sncSettings;
        this.preferences = preferences;
        this.context = context;
        evdaRelRequest = configRequest;
        this.evdaRelProvider = evdaRelProvider;
    }

    /**
     * Writes the flag only when it is not already true, so repeated 1008 errors do not rewrite the
     * preference; apply() saves asynchronously.
     */
    void markThrottleNeeded() {
        logger.debug("AtpHelper", "saving local snc version as 0 and trying to set IS_NABAUTH_THROTTLE_NEEDED");
        if (!preferences.getChPreferences().getBoolean("is_nabauth_throttle_needed", false)) {
            logger.debug("AtpHelper", "setting IS_NABAUTH_THROTTLE_NEEDED");
            preferences.getChPreferences().edit().putBoolean("is_nabauth_throttle_needed", true).apply();
        }
    }

    /**
     * Returns true when any entry has code "1008", stopping at the first one. Each entry before it
     * clears the throttle keys, so for codes ["500","1008"] the keys are removed and then the flag
     * is set again. A null or empty list returns false and changes nothing.
     */
    boolean handleAtpErrors(List<ErrorEntry> errors) {
        boolean isThrottle = false;
        if (errors != null) {
            for (ErrorEntry e : errors) {
                logger.debug("AtpHelper", "Error code : %s", e.getCode());
                if ("1008".equals(e.getCode())) {
                    isThrottle = true;
                    markThrottleNeeded();
                    break;
                }
                clearThrottleState();
            }
        }
        return isThrottle;
    }

    /**
     * Returns null without storing anything when the step id or the token is empty; otherwise
     * returns a NameHolder carrying the token. Throws ModelException when no location URI can be
     * found, either inside maintainConfigAndCache or at the final check.
     */
    public NameHolder handleAuthSuccess(final String authProcessStepId, final String authToken,
            final String sncLocationUri) throws ModelException {
        // Runs before the arguments are checked, so even a call with empty arguments removes the
        // throttle keys.
        clearThrottleState();
        NameHolder accessToken = null;
        if (!TextUtils.isEmpty(authProcessStepId) && !TextUtils
                .isEmpty(authToken)) {
            logger.debug("AtpHelper", "handleAuthSuccess: lcid and access token found");
            String savedSncLocationUri = configStore.getLocationUri();
            String currentSncLocationUri;
            // A non-empty new URI wins over the saved one: saved "A" and new "B" gives "B", saved
            // "A" and new empty gives "A", both empty gives null.
            if (TextUtils.isEmpty(savedSncLocationUri) && TextUtils.isEmpty(sncLocationUri)) {
                currentSncLocationUri = null;
            } else {
                currentSncLocationUri = TextUtils.isEmpty(sncLocationUri) ? savedSncLocationUri : sncLocationUri;
            }
            if (!TextUtils.isEmpty(currentSncLocationUri)) {
                configStore.setLocationUri(currentSncLocationUri);
                logger.debug("AtpHelper", "handleAuthSuccess: sncLocationUri set to %s", currentSncLocationUri);
            } else {
                // Only with this feature flag on does the configured SNC URL fill the gap; with it
                // off the empty value goes on to maintainConfigAndCache, which then throws.
                if (evdaRelProvider.get().isFeatureEnabled("atpAuthLocationUriEmpty")) {
                    currentSncLocationUri = configStore.getSnCUrl();
                    configStore.setLocationUri(currentSncLocationUri);
                    logger.debug("AtpHelper", "handleAuthSuccess: sncLocationUri is null after atp auth response, assigning sncLocationUri from sncConfiguration");
                }
            }
            // The saved URI was read before setLocationUri, so passing it as the previous value
            // still lets a change from "A" to "B" be seen.
            maintainConfigAndCache(authProcessStepId, savedSncLocationUri, currentSncLocationUri);
            accessToken = new NameHolder();
            accessToken.setName(authToken);
            // Listeners are told only when the token store already holds a refresh token.
            if (!TextUtils.isEmpty(tokenStore.getContextToken())) {
                logger.debug("AtpHelper", "handleAuthSuccess: refresh token found");
                updateRefreshToken();
            } else {
                logger.debug("AtpHelper", "handleAuthSuccess: refresh token not found");
            }
            // Read again from the store because the fallback or maintainConfigAndCache may have
            // set it since.
            if(TextUtils.isEmpty(configStore.getLocationUri())){
                logger.debug("AtpHelper", "handleAuthSuccess: there is no sncLocationUri set at all, the flow can not continue");
                throw new ModelException("err_url", "sncLocationUri is empty in AtpHelper.handleSuccess");
            }
        } else {
            logger.debug("AtpHelper", "handleAuthSuccess: failure, lcid or access token is empty");
        }
        return accessToken;
    }

    /**
     * When maintainConfig is true the config check runs before setDvUserUid, so detectLcidChange
     * still compares against the previous user id.
     */
    public NameHolder doAuth(final String lcid, final String shortLivedToken, final String refreshToken,
            final String currentSncLocationUri, final String previousSncLocationUri, final boolean maintainConfig) throws ModelException {
        // A pending throttle flag becomes an absolute deadline: current time plus
        // getNabGetTokensInterval2, e.g. 1,000,000 + 60,000 gives 1,060,000 ms.
        if (preferences.getChPreferences().getBoolean("is_nabauth_throttle_needed", false)) {
            long nabRequestTime = System.currentTimeMillis() + configStore.getNabGetTokensInterval2();
            preferences.getChPreferences().edit().putLong("nab_token_throttle_time", nabRequestTime).apply();
        }
        if (maintainConfig) {
            maintainConfigAndCache(lcid, previousSncLocationUri, currentSncLocationUri);
        }
        tokenStore.setShortLivedToken(shortLivedToken);
        tokenStore.setExpiry("1209599");
        NameHolder sl = new NameHolder();
        tokenStore.setDvUserUid(lcid);
        if (!TextUtils.isEmpty(refreshToken)) {
            logger.debug("AtpHelper", "doAuth: refresh token found");
            tokenStore.setContextToken(refreshToken);
            updateRefreshToken();
            // Unfinished listeners are gathered first and removed in a second loop, so the
            // collection from getListeners is not changed while it is iterated.
            ArrayList<ChunkProgressState> temp = new ArrayList<>();
            for (ChunkProgressState listener : getListeners()) {
                if (!listener.isFinished()) {
                    temp.add(listener);
                }
            }
            for (ChunkProgressState mAuthListener : temp) {
                SyncedList.SyncedListHelper.removeIfPresent(this, mAuthListener);
            }
        } else {
            logger.debug("AtpHelper", "doAuth: refresh token not found");
        }
        return sl;
    }

    /**
     * Reads the attempt count from the Client-Auth-Attempt header of the request behind the
     * response; a missing header counts as 0 and a non-numeric one throws NumberFormatException.
     * With a limit of 3, counts 0 to 2 return true and 3 returns false.
     */
    public boolean isBelowAttemptLimit(final Response r) {
        int i = 0;
        String limitAttempt = r.request().header("Client-Auth-Attempt");
        if (limitAttempt != null) {
            i = Integer.valueOf(limitAttempt).intValue();
        }
        return i < configStore.getHttpRetryLimit2();
    }

    void maintainConfigAndCache(final String lcid, final String prevSncUrl, final String curSncUrl) throws ModelException {
        boolean didRemoteConfigChanged = detectLcidChange(lcid);
        logger.debug("AtpHelper", "maintainConfigAndCache , prevSnc : %s currentSNC : %s cleared : %s", prevSncUrl,
                     curSncUrl, didRemoteConfigChanged);
        // Same user but a different, previously known location: the cache is cleared and the rest
        // of the method treats it like a user change, e.g. previous "A", current "B".
        if (!TextUtils.isEmpty(curSncUrl) && !didRemoteConfigChanged && !TextUtils.isEmpty(prevSncUrl)
                && !curSncUrl.equals(prevSncUrl)) {
            logger.debug("AtpHelper", "maintainConfigAndCache");
            logger.debug("AtpHelper", "maintainConfigAndCache , clearConfigSensitiveCache");
            didRemoteConfigChanged = true;
            cache.clear();
        }
        // Nothing to refresh when neither the user nor the location changed and a location is already known
        if (!didRemoteConfigChanged && !TextUtils.isEmpty(prevSncUrl)) {
            return;
        }
        // Reached after a user or location change or when no previous location exists, so a
        // current location is required; previous and current both empty throws here.
        if (TextUtils.isEmpty(curSncUrl)) {
            logger.debug("AtpHelper",
                    "maintainConfigAndCache: The new sncLocationUri is null and it has never been set before, can not download local config, the flow can not continue");
            throw new ModelException("err_url", "sncLocationUri is empty in AtpHelper.maintainConfigAndCache");
        }
        // Only a change stores the URI here; with no previous URI the config is fetched without
        // saving it in this method.
        if (didRemoteConfigChanged) {
            logger.debug("AtpHelper", PathUtils.concat("maintainConfigAndCache , saveSncLocationUri::", curSncUrl));
            configStore.setLocationUri(curSncUrl);
        }
        logger.debug("AtpHelper", "maintainConfigAndCache , calling downloadConfig");
        evdaRelRequest.fetchLocalConfig(true);
    }

    /**
     * True only when both ids are non-empty and differ, so a first login with no stored id is not
     * a change.
     */
    public boolean detectLcidChange(String currentLcid) {
        String previousLcid = tokenStore.getDvUserUid();
        boolean lcidChanged = !TextUtils.isEmpty(previousLcid)
                && !TextUtils.isEmpty(currentLcid) && !currentLcid.equals(previousLcid);
        if (lcidChanged) {
            logger.debug("AtpHelper", "LCID change detected");
            lcidHandler.onFinished();
        }
        return lcidChanged;
    }

    public void updateRefreshToken() {
        // Each listener receives the token currently in the store, read again on every iteration.
        for (ChunkProgressState c : getListeners()) {
            String refToken = tokenStore.getContextToken();
            c.onContextTokenChanged(refToken);
        }
    }

    /**
     * Both keys are removed through one editor and saved together by a single apply().
     */
    void clearThrottleState() {
        logger.debug("AtpHelper", "Since ATP is success we don't need any throttle, removing " + "NAB_TOKEN_THROTTLE_TIME , IS_NABAUTH_THROTTLE_NEEDED");
        SharedPreferences.Editor editor = preferences.getChPreferences().edit();
        editor.remove("nab_token_throttle_time");
        editor.remove("is_nabauth_throttle_needed");
        editor.apply();
    }

    /**
     * The retry dialog starts only when configStore.isSyncSuppressed() returns true; otherwise the
     * call only logs.
     */
    public void showAuthErrorDialog(int nabErrorCode) {
        if (configStore.isSyncSuppressed()) {
            logger.debug("AtpHelper", "show Auth ErrorDialog");
            Intent errorMessageIntentDialog = new Intent("com.bridato.syncdrive.intent.action.AUTH_RETRY");
            errorMessageIntentDialog.setPackage(context.getPackageName());
            errorMessageIntentDialog.putExtra("errorCode", nabErrorCode);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity Context, and
            // setPackage keeps the intent inside this app.
            errorMessageIntentDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(errorMessageIntentDialog);
            return;
        }
        logger.debug("AtpHelper", "not in foreground not showing Auth ErrorDialog");
    }
}
