/*
 * Links activity lifecycle callbacks to Localytics. On stop it forces an upload, and on attach it
 * sets the activity the SDK uses to show in-app messages. The start, new-intent and
 * activity-result callbacks do nothing.
 */
package app.analytics2;

import android.app.Activity;
import android.content.Intent;

import app.analytics.ActivityLifecycle;
import app.analytics.AppInfo;
import com.localytics.androidx.Localytics;
import com.minonia.android.util.Logger;

@Deprecated
public class LocalyticsSessionManager implements ActivityLifecycle {

    AppInfo analyticsConfig;

    private final Logger logger;

    private static final String TAG = "LocalyticsSessionManager";

    public LocalyticsSessionManager(Logger log, AppInfo analytics4Config) {
        this.analyticsConfig = analytics4Config;
        this.logger = log;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Flush any pending calls to the Localytics backend.
        logger.debug(TAG, "forceUpload");
        Localytics.upload();
    }

    @Override
    public void onAttach(Activity activity) {
        // Called on every attach, so the most recently attached activity is the one the SDK gets.
        Localytics.setInAppMessageDisplayActivity(activity);

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, Intent data) {
    }
}
