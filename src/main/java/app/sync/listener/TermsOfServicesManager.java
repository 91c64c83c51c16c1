package app.sync.listener;

import android.content.SharedPreferences;

import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

import app.analytics.AnalyticsTracker;

/**
 * The app's terms-of-service manager, the {@link SyncStateListener} the screens take for the terms. A sign-up that
 * comes back with the terms not accepted leaves a terms update waiting, kept in the preferences across starts; while
 * it waits, the screens with the terms bar's container show the bar (they ask each time they resume). Accepting clears
 * it: the mandatory terms screen's accept, or the bar's close button. A passive update the user declined keeps waiting.
 * The bar's shown and closed reports go to the app's analytics. The sync-state members answer as
 * {@link NoOpSyncStateListener} does.
 */
public class TermsOfServicesManager extends NoOpSyncStateListener {

    private static final String KEY_UPDATE_AVAILABLE = "tos_update_available";

    private final SharedPreferences preferences;
    private final AnalyticsTracker analyticsTracker;

    public TermsOfServicesManager(SharedPreferences preferences, AnalyticsTracker analyticsTracker) {
        this.preferences = preferences;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public boolean isUpdateAvailable() {
        return preferences.getBoolean(KEY_UPDATE_AVAILABLE, false);
    }

    @Override
    public void onTermsNotAccepted() {
        preferences.edit().putBoolean(KEY_UPDATE_AVAILABLE, true).apply();
    }

    @Override
    public void onMandatoryUpdateAccepted() {
        preferences.edit().remove(KEY_UPDATE_AVAILABLE).apply();
    }

    @Override
    public void reportShown() {
        analyticsTracker.trackEvent(R.string.event_terms_update_header_shown, new HashMap<String, String>());
    }

    /**
     * The bar was closed with its own button, which accepts the updated terms: the update no longer waits.
     */
    @Override
    public void reportClosed() {
        preferences.edit().remove(KEY_UPDATE_AVAILABLE).apply();
        analyticsTracker.trackEvent(R.string.event_terms_update_header_closed, new HashMap<String, String>());
    }
}
