package com.bridato.syncdrive.android.model.util;

import android.text.TextUtils;

import com.minonia.android.util.Logger;

import app.quanetra.PreferenceUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This class holds authentication and login session info.
 *
 */
public class AuthenticationStorage {

    /**
     * The token expires savedAt + expiresIn milliseconds after the epoch. Both are 0 when unset.
     */
    private long expiresIn; // in milliseconds

    private long savedAt; // in milliseconds

    private String shortLivedToken;

    private boolean loginStatus;

    private boolean debugEnabled;

    /**
     * Volatile so the flag set by one thread is seen by others without locking.
     */
    private volatile boolean refreshing;

    private String emailKey;

    private String dvUserUid;

    private String overlay;
    /*
     * Expired access tokens in FIFO order, the newest added at the end of the list.
     */
    private final ArrayList<String> expiredTokens = new ArrayList<String>();

    private String contextToken;

    private final Logger logger;

    private final PreferenceManager2 preferenceManager;

    public AuthenticationStorage(PreferenceManager2 preferenceManager, Logger logger) {
        this.preferenceManager = preferenceManager;
        this.logger = logger;

        // Tokens are migrated before they are read, so the values read here are the migrated ones.
        preferenceManager.migrateTokens();
        shortLivedToken = preferenceManager.readAccessToken();
        contextToken = preferenceManager.readContextToken();

        dvUserUid = preferenceManager.getGeneralPreferences().getString("UserID", "");
        emailKey = preferenceManager.getGeneralPreferences().getString("emailkey", null);
        // The login status field is loaded from the account-deactivated preference and written
        // back to it by setLoginStatus.
        loginStatus = preferenceManager.isDvAccountDeactivated();
        debugEnabled = preferenceManager.isInDebugMode();
        overlay = preferenceManager.getGeneralPreferences().getString("snc_overlay", null);

    }

    /**
     * Add the next access token to the expired list.
     *
     * @param accessToken - the expired token
     */
    public void addExpiredAccessToken(String accessToken) {
        // Keeps at most 5 distinct tokens, oldest first. Adding a duplicate leaves its position
        // unchanged.
        synchronized (expiredTokens) {
            if (!expiredTokens.contains(accessToken)) {
                expiredTokens.add(accessToken);
                logger.debug("AuthenticationStorage", "addExpiredAccessToken: token added");
            } else {
                logger.debug("AuthenticationStorage", "addExpiredAccessToken: token is on the list already");
            }
            // Limitation of the list size to 5. If it is exceeded, we remove 0 index, which is the oldest token.
            while (5 < expiredTokens.size()) {
                logger.debug("AuthenticationStorage", "addExpiredAccessToken: List is too large. Removing old item");
                expiredTokens.remove(0);
            }
        }
    }

    /**
     * Clears the session by setting the user token, contextToken, dvUserUid, email key and expiry to null or empty.
     *
     */
    public void clearSession() {
        // These setters also persist the empty values to preferences. expiresIn and savedAt stay
        // in memory only.
        setContextToken("");
        setDvUserUid("");
        setShortLivedToken("");
        expiresIn = 0;
        savedAt = 0;
        emailKey = null;
        PreferenceUtils.putString(preferenceManager, "emailkey", null);
    }

    /**
     * Returns the context token.
     *
     * @returns value of the contextToken field
     */
    public String getContextToken() {
        return contextToken;
    }

    public String getDvUserUid() {
        return dvUserUid;
    }

    public String getEmailKey() {
        return emailKey;
    }

    /**
     * Returns the short lived token.
     * @returns value of the shortLivedToken field.
     */
    public String getShortLivedToken() {
        return shortLivedToken;
    }

    public String getOverlay() {
        return overlay;
    }


    /**
     * Checks if token expired previously.
     *
     * @param token the token to look up
     * @return true if the token is on the expired list.
     *
     */
    public boolean isAccessTokenExpired(String token) {
        synchronized (expiredTokens) {
            boolean result = expiredTokens.contains(token);
            if (this.debugEnabled) {
                logger.debug("AuthenticationStorage", "isAccessTokenKnownToBeExpired: returning %b", result);
            }
            return result;
        }
    }

    /**
     * Returns the login status.
     *
     * @return the login status
     */
    public boolean getLoginStatus() {
        return loginStatus;
    }

    /**
     * Return true if token is expired or soon expired by checking the expiry and value provided in the method with
     * current time.
     *
     * @param divisor value the expiry period is divided by
     * @return boolean true or false
     */
    public boolean isTokenExpired(int divisor) {
        // A divisor of 0 is treated as 1 to avoid division by zero. With expiresIn 3600000 and
        // divisor 2, the token counts as expired 1800000 ms after savedAt.
        if (divisor == 0) {
            divisor = 1;
        }

        // After clearSession or a failed setExpiry, both values are 0, so this is always true.
        return System.currentTimeMillis() > (savedAt + (expiresIn / divisor));
    }

    /**
     * A session is authenticated once it holds both the context token and the access token.
     */
    public boolean isAuthenticated() {
        return !TextUtils.isEmpty(contextToken) && !TextUtils.isEmpty(shortLivedToken);
    }

    /**
     * Returns whether the token is currently being refreshed.
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setUserLoginStatus(boolean isLoginSuccess) {
        // Saved only to preferences, as a string; getLoginStatus does not read it.
        PreferenceUtils.putString(preferenceManager, "user_login_status_key", String.valueOf(isLoginSuccess));
    }

    /**
     * The offer the user chose: contacts only, or the full (premium) service. Saved only to
     * preferences, as a string, like the login status.
     */
    public void setContactsOnly(boolean contactsOnly) {
        PreferenceUtils.putString(preferenceManager, "contacts_only_key", String.valueOf(contactsOnly));
    }

    public void setOverlay(String overlay) {
        this.overlay = overlay;
        PreferenceUtils.putString(preferenceManager, "snc_overlay", overlay);
    }

    /**
     * Sets the context token.
     *
     * @param contextToken - token
     */
    public void setContextToken(String contextToken) {
        logger.debug("AuthenticationStorage", "setContextToken changed");
        this.contextToken = contextToken;
        preferenceManager.saveContextToken(contextToken);
    }

    /**
     * Set the login session state.
     *
     * @param loginStatus -
     */
    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
        preferenceManager.saveDvAccountDeactivated(loginStatus);
    }

    public void setDvUserUid(String dvUserUid) {
        logger.debug("AuthenticationStorage", "setDvUserUid was: %s will be: %s", this.dvUserUid, dvUserUid);
        this.dvUserUid = dvUserUid;
        PreferenceUtils.putString(preferenceManager, "UserID", dvUserUid);
    }

    /**
     * Sets the expiry period, counted from now. A value that can't be parsed resets it to zero.
     *
     * @param expiry - expiry period in milliseconds
     */
    public void setExpiry(String expiry) {
        try {
            // A null or non-numeric string resets both values, so the token then counts as
            // expired.
            long e = Long.parseLong(expiry);
            long now = System.currentTimeMillis();
            expiresIn = e;
            savedAt = now;
        } catch (Exception e) {
            expiresIn = 0;
            savedAt = 0;
        }
    }

    /**
     * Sets the token.
     *
     * @param token - token
     */
    public void setShortLivedToken(String token) {
        if (debugEnabled) {
            logger.debug("AuthenticationStorage", "setShortLivedToken changed");
        }
        this.shortLivedToken = token;

        preferenceManager.saveAccessToken(token);
    }

    /**
     * Marks whether the token is being refreshed.
     */
    public void setRefreshing(boolean b) {
        refreshing = b;
    }
}
