/*
 * Counts the activities in the started state and uses changes in that count to drive foreground
 * and background work. onActivityStarted and onActivityStopped maintain startedActivityCount and
 * hasStartedSinceResume. onActivityResumed reads them, and when exactly one activity is started it
 * stops the session timer, notifies listeners, refreshes account data, sets analytics properties
 * and records session days in preferences. When the count falls to zero, the session timer starts,
 * sync suppression is lifted and any pending background work is scheduled. onStart, a
 * LifecycleListener callback, reuses the isFreshLaunch flag set by the latest resume.
 */
package app.analytics4;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;


import app.analytics.AnalyticsTracker;
import app.analytics.Lifecycle;
import app.config4.ConfigManager;
import app.network.converter.LifecycleListener;
import app.flags2.FeatureFlag;
import app.config.PreferenceStore;
import app.sync.listener.SyncStateListener;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.EmptyNabCallback;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.ui.application.ActivityListener;
import com.bridato.syncdrive.android.ui.application.ApplicationStateListener;
import com.bridato.syncdrive.android.ui.nab.AppUpdateActivity;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadFactory;

/**
 * Acts as the activity lifecycle callbacks, and onActivityResumed also hands this same object to
 * the network monitor.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks, LifecycleListener {
    private static final String TAG = AppLifecycleTracker.class.getSimpleName();
    private final EvdaRelRequest configRequest;
    private final AnalyticsTracker analyticsTracker;
    private final SyncStateListener backgroundWorker;
    private final NabUtil nabUtil;
    private final PreferenceStore preferences;
    /**
     * Set on every resume: false when the resuming intent carries FLAG_ACTIVITY_CLEAR_TOP, true
     * otherwise. refreshAccountPropertiesIfNeeded reads it, so onStart sees the value left by the
     * latest resume.
     */
    boolean isFreshLaunch;
    ActivityListener foregroundListener;
    /**
     * Notified in insertion order each time the app enters the foreground; addListener keeps the
     * entries unique by equals.
     */
    List<ApplicationStateListener> listeners = new ArrayList();
    private final Logger logger;
    private final NabSyncServiceHandlerFactory serviceHandlerFactory;
    private final UserAnalyticsTracker userAnalyticsTracker;
    private final SessionTimer sessionMonitor;
    private final ActivityLaunchTracker sessionTracker;
    /**
     * Incremented on each start and decremented on each stop. A value of 1 at resume counts as
     * entering the foreground, and 0 after a stop counts as leaving it.
     */
    private int startedActivityCount;
    private Lifecycle syncStarter;
    private final FeatureFlag featureChecker;
    private final ConfigManager userSettings;
    private final ThreadFactory threadFactory;
    private final AppUpdateHandler updateChecker;
    private final JsonStore jsonStore;
    private final PreferenceManager2 sessionManager;
    private final AuthenticationStorage deviceState;
    private final NetworkManager networkMonitor;

    /**
     * Set by every start and cleared at the end of every resume, so a resume sees it true only
     * when a start came after the previous resume. A resume that follows only a pause finds it
     * false and skips launch tracking.
     */
    private boolean hasStartedSinceResume;

    public AppLifecycleTracker(ActivityLaunchTracker sessionTracker, SyncStateListener backgroundWorker, NabSyncServiceHandlerFactory serviceHandlerFactory, NabUtil nabUtil, UserAnalyticsTracker userAnalyticsTracker, SessionTimer sessionMonitor, AnalyticsTracker analyticsTracker, ConfigManager userSettings, AuthenticationStorage deviceState, PreferenceStore preferences, NetworkManager networkMonitor, AppUpdateHandler updateChecker, ThreadFactory threadFactory, JsonStore jsonStore, Logger logger, Lifecycle syncStarter, FeatureFlag featureChecker, EvdaRelRequest configRequest, PreferenceManager2 sessionManager) {
        this.backgroundWorker = backgroundWorker;
        this.sessionTracker = sessionTracker;
        this.sessionMonitor = sessionMonitor;
        this.serviceHandlerFactory = serviceHandlerFactory;
        this.nabUtil = nabUtil;
        this.analyticsTracker = analyticsTracker;
        this.userSettings = userSettings;
        this.deviceState = deviceState;
        this.userAnalyticsTracker = userAnalyticsTracker;
        this.preferences = preferences;
        this.networkMonitor = networkMonitor;
        this.updateChecker = updateChecker;
        this.threadFactory = threadFactory;
        this.jsonStore = jsonStore;
        this.logger = logger;
        this.featureChecker = featureChecker;
        this.configRequest = configRequest;
        this.sessionManager = sessionManager;
        this.syncStarter = syncStarter;
    }

    /**
     * Does nothing unless the latest resume was a fresh launch, the account is provisioned and
     * isConfigAvailable(true) returns false. In that case it fires service call 26 with
     * appInForeground=true through a handler built with an EmptyNabCallback.
     */
    private void refreshAccountPropertiesIfNeeded() {
        if (this.isFreshLaunch) {
            this.logger.debug(TAG, "getAccountProperties");
            if (this.nabUtil.isStateProvisioned() && !this.configRequest.isConfigAvailable(true)) {
                this.logger.debug(TAG, "isStateProvisioned and global config refresh not started");
                NabSyncServiceHandler serviceHandler = this.serviceHandlerFactory.create(new EmptyNabCallback());
                HashMap<String, Object> params = new HashMap();
                params.put("appInForeground", Boolean.TRUE);
                serviceHandler.makeServiceCall(26, params);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onStart() {
        // Runs first so that it uses the isFreshLaunch value from the last resume; only then is
        // the pin mismatch status reset and syncStarter begun.
        refreshAccountPropertiesIfNeeded();
        this.sessionManager.savePinMismatchStatus(false);
        this.syncStarter.begin();
    }

    /**
     * contains compares with equals, so adding the same listener twice leaves one entry, which is
     * notified once.
     */
    public void addListener(ApplicationStateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void setForegroundListener(ActivityListener foregroundListener) {
        this.foregroundListener = foregroundListener;
    }

    /**
     * Only asks userAnalyticsTracker to tag user attributes; no counter, timer or listener changes
     * here.
     */
    public void stopMonitoring() {
        this.userAnalyticsTracker.tagUserAttributes();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long lastSessionDuration = 0;
        // With FLAG_ACTIVITY_CLEAR_TOP set this is not a fresh launch, so a later
        // refreshAccountPropertiesIfNeeded skips its service call.
        this.isFreshLaunch = !((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) > 0);
        // A non-empty "ll" extra adds opened_from_notification with the string "true" to the same
        // intent.
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("ll"))) {
            activity.getIntent().putExtra("opened_from_notification", "true");
        }
        boolean shouldForceUpgrade = this.updateChecker.isForceUpgradeRequired();
        // AppUpdateActivity itself is never redirected, and an enabled feature flag also keeps the
        // activity open. After finish() the rest of this method still runs.
        if (shouldForceUpgrade && !(activity instanceof AppUpdateActivity) && !this.featureChecker.isEnabled()) {
            this.updateChecker.launchAppUpdateActivity(activity.getApplicationContext());
            activity.finish();
        }
        // Exactly one started activity at resume marks entry into the foreground. When switching
        // between two activities, the new one resumes while the old one is still started, so the
        // count is 2 and this block is skipped.
        if (1 == this.startedActivityCount) {
            this.sessionMonitor.stopTimer();
            if (this.hasStartedSinceResume) {
                this.sessionTracker.trackLaunch(activity);
            }
            if (!(this.listeners == null || this.listeners.size() <= 0)) {
                for (ApplicationStateListener listener : this.listeners) {
                    listener.onStateChanged();
                }
            }
            // A required forced upgrade skips both the blocked-domain ping and the account
            // refresh, even when the feature flag kept the activity open.
            if (!shouldForceUpgrade) {
                if (this.networkMonitor.isReady()) {
                    this.networkMonitor.pingBlockedDomainsAsync(this);
                } else {
                    refreshAccountPropertiesIfNeeded();
                }
            }
            if (this.userSettings.isAppStateRunning()) {
                if (!this.userSettings.isDvGovtAccountActive() && !this.deviceState.getLoginStatus()) {
                    if (this.nabUtil.getLocationServiceStatus()) {
                        this.analyticsTracker.setUserProperty("Location Services", "Disabled");
                    } else {
                        this.analyticsTracker.setUserProperty("Location Services", "Enabled");
                    }
                }
                // Non-premium users, judged from the SignUpObject stored under
                // sign_up_object_13_5, get fetchConfigIfPinsExpired(null) run on a new thread from
                // the injected ThreadFactory, so the resume does not wait for it.
                if (!UserType.isPremiumUser(this.jsonStore.getObject("sign_up_object_13_5", SignUpObject.class), this.nabUtil)) {
                    this.threadFactory.newThread(() -> this.configRequest.fetchConfigIfPinsExpired(null)).start();
                }
            }
            long lastSessionTime = this.preferences.getLong2("last_session_time", 0);
            long currentTime = System.currentTimeMillis();
            // A stored 0 means there was no earlier session, so 0 days is saved. For example, a
            // stored 1,000,000,000 and a current 1,259,205,000 give 259,205,000 / 86,400,000 = 3,
            // because integer division drops the extra 5 seconds.
            if (lastSessionTime != 0) {
                // whole days since the last session
                lastSessionDuration = (currentTime - lastSessionTime) / 86400000;
            }
            this.preferences.putLong("last_session_days", lastSessionDuration);
            // Written after the day count is computed, so the next foreground entry measures from
            // this session.
            this.preferences.putLong("last_session_time", currentTime);
        }
        this.hasStartedSinceResume = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.startedActivityCount++;
        this.hasStartedSinceResume = true;
        this.sessionMonitor.recordActivity(activity);
        // Sync stays suppressed while any activity is started; only the drop to zero in
        // onActivityStopped lifts it.
        this.userSettings.setSyncSuppressed(true);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int i = 1;
        int i2 = this.startedActivityCount - 1;
        this.startedActivityCount = i2;
        // i ends up 1 only when this stop leaves no started activity and the worker reports both
        // enabled and pending; only then is the worker scheduled.
        if (!(i2 == 0 && this.backgroundWorker.isEnabled() && this.backgroundWorker.isPending())) {
            i = 0;
        }
        if (i != 0) {
            this.backgroundWorker.schedule();
        }
        // Zero started activities means the app left the foreground. The session timer starts here
        // and is stopped at the next foreground resume, sync suppression is lifted, and the
        // optional foregroundListener receives the activity that stopped last.
        if (this.startedActivityCount == 0) {
            this.sessionMonitor.startTimer();
            this.userSettings.setSyncSuppressed(false);
            if (this.foregroundListener != null) {
                this.foregroundListener.onActivityChanged(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
