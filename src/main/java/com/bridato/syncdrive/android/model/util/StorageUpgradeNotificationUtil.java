/*
 * Tracks how full online storage is and reports upgrade notifications through NotificationUpdater
 * as usage crosses 80, 90 and 95 percent or becomes full. Its state lives in the private
 * "ch_prefs" SharedPreferences: previous_plan holds the total space at the last report,
 * previous_percentage the last threshold reported, and storage_full_percentage is 100 once full
 * has been reported. The percentage_reduced flag is stored there too. fetchUsage runs a usage task
 * whose result goes to checkUsage, and onUsageUpdated re-runs checkUsage only once a threshold is
 * stored. checkOnlineStorage records the full state, and every report passes through
 * saveNotificationState.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.callback5.AbstractTaskCallback;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import javax.inject.Provider;
import app.account3.NotificationCenter;
import app.account3.NotificationUpdater;
import app.config.PreferenceStore;
import app.usage.UsageTaskFactory;

public class StorageUpgradeNotificationUtil {

    private static final String CH_TAG = "StorageUpgradeNotificationUtil";
    private final Context context;
    private final Logger logger;
    private final UsageTaskFactory usageTaskFactory;
    /**
     * Source of the onlineStorageAll and onlineStorageUsed totals that checkOnlineStorage reads.
     */
    private final PreferenceStore storageInfo;
    private final ConfigManager userSettings;
    private final NotificationCenter notificationHelper;
    private final NotificationUpdater reporter;
    private final JsonStore jsonStore;
    private final NabUtil nabUtil;
    /**
     * Kept as a Provider so each check reads the current FeatureManager rather than one captured
     * at construction.
     */
    private final Provider<FeatureManager> featureFlagsProvider;

    public StorageUpgradeNotificationUtil(Context context, Logger logger, UsageTaskFactory usageTaskFactory,
                                          PreferenceStore storageInfo, ConfigManager userSettings,
                                          NotificationCenter notificationHelper, NotificationUpdater reporter,
                                          JsonStore jsonStore, NabUtil nabUtil,
                                          Provider<FeatureManager> featureFlagsProvider) {
        this.context = context;
        this.logger = logger;
        this.usageTaskFactory = usageTaskFactory;
        this.storageInfo = storageInfo;
        this.userSettings = userSettings;
        this.notificationHelper = notificationHelper;
        this.reporter = reporter;
        this.jsonStore = jsonStore;
        this.nabUtil = nabUtil;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    /**
     * Records the highest threshold at or below usedPercentage: 85 saves 80, 92 saves 90 and 97
     * saves 95. Below 80 nothing is written or reported.
     */
    private void notifyForPercentage(long allSpace, long usedPercentage, SharedPreferences.Editor editor) {
        long prevPercentage = 0;
        if (80 <= usedPercentage) {
            prevPercentage = 80;
            if (90 <= usedPercentage) {
                prevPercentage = 90;
                if (95 <= usedPercentage) {
                    prevPercentage = 95;
                    saveNotificationState(prevPercentage, allSpace, editor);
                } else {
                    saveNotificationState(prevPercentage, allSpace, editor);
                }
            } else {
                saveNotificationState(prevPercentage, allSpace, editor);
            }
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
    }

    public void checkUsage(Usage usage, boolean isResumeOnly) {

        // if already notified 100% -> we return early
        if (100 == getPreferences().getLong("storage_full_percentage", 0)) {
            return;
        }

        // A notification already shown under this id is cleared before usage is evaluated again.
        notificationHelper.cancelNotification(6563584);

        long allSpace = usage.getAllSpace();
        long usedSpace = usage.getUsedSpace();
        // Rounded in float arithmetic, e.g. 45 used of 50 gives 90. An allSpace of zero yields an
        // infinite or NaN quotient, which Math.round turns into Integer.MAX_VALUE or 0.
        long usedPercentage = Math.round((100f * usedSpace) / allSpace);

        logger.debug(CH_TAG, "usage.allSpace: %d, usage.usedSpace: %d, used percentage: %d", allSpace, usedSpace,
                     usedPercentage);

        SharedPreferences prefs = getPreferences();
        long previousPlan = prefs.getLong("previous_plan", 0);
        long previousPercentage = prefs.getLong("previous_percentage", 0);

        // Same plan below the threshold, or a larger plan: reset the stored state
        if ((previousPlan == allSpace && 80 > usedPercentage) || (0 != previousPlan && previousPlan < allSpace)) {
            notificationHelper.cancelNotification(6563584);
            // Clearing the stored plan and threshold means that, if usage is still 80 or more, the
            // block below starts again from the lowest threshold.
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("previous_percentage");
            editor.remove("previous_plan");
            editor.remove("percentage_reduced");
            editor.apply();
        } else if (usedPercentage < previousPercentage && 80 < usedPercentage) {
            // The second check: reduced the percentage
            notificationHelper.cancelNotification(6563584);
            SharedPreferences.Editor editor = prefs.edit();
            // While this flag is set, a later check that climbs back to the stored threshold
            // reports it again in the next branch.
            editor.putBoolean("percentage_reduced", true);
            editor.apply();
        } else if (prefs.getBoolean("percentage_reduced", false) && 0 != previousPercentage && usedPercentage >=
                previousPercentage) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("percentage_reduced", false);
            editor.apply();
            // The editor was already applied with the flag cleared; saveNotificationState reuses
            // it to rewrite the same threshold and plan, which sends the report again.
            saveNotificationState(previousPercentage, allSpace, editor);
        }

        if (80 <= usedPercentage) {
            // Prefs are read again so the removals and flag changes applied above are seen here.
            SharedPreferences preferences = getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            long plan = preferences.getLong("previous_plan", 0);
            long percentage = preferences.getLong("previous_percentage", 0);
            if (0 == plan && 0 == percentage) {
                notifyForPercentage(allSpace, usedPercentage, editor);
            } else if (isResumeOnly && usedPercentage >= percentage) {
                notifyForPercentage(allSpace, usedPercentage, editor);
            } else if (95 != percentage) {
                // advance to the next threshold after the one already notified
                if (80 == percentage) {
                    // E.g. stored 80 with usage 93 picks 90; usage 96 jumps straight to 95.
                    percentage = (95 > usedPercentage) ? 90 : 95;
                } else if (90 == percentage) {
                    percentage = 95;
                }

                // Saves only once the advanced threshold is actually reached, so stored 90 with
                // usage 92 leaves 95 pending.
                if (0 != percentage && percentage <= usedPercentage) {
                    saveNotificationState(percentage, allSpace, editor);
                }
            }
        }
    }

    public void onUsageUpdated(Usage usage, boolean isResumeOnly) {
        if (featureFlagsProvider.get().isStorageUpgradeEnabled()) {
            notificationHelper.cancelNotification(6563584);
            SharedPreferences prefs = getPreferences();

            // storage full was already notified: reset the stored state
            if (100 == prefs.getLong("storage_full_percentage", 0)) {
                // percentage_reduced is left as it is here, unlike in resetState.
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("previous_percentage");
                editor.remove("previous_plan");
                editor.remove("storage_full_percentage");
                editor.apply();
                return;
            }
            // only re-check when a previous plan and percentage are stored
            long previousPlan = prefs.getLong("previous_plan", 0);
            long previousPercentage = prefs.getLong("previous_percentage", 0);
            if (0 != previousPlan && 0 != previousPercentage) {
                checkUsage(usage, isResumeOnly);
            }
        }
    }

    /**
     * Removes every stored key, so the next check starts as if no threshold had ever been
     * reported.
     */
    public void resetState() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("percentage_reduced");
        editor.remove("previous_plan");
        editor.remove("previous_percentage");
        editor.remove("storage_full_percentage");
        editor.apply();
    }

    protected void saveNotificationState(long currentPercentage, long allSpace, SharedPreferences.Editor editor) {
        editor.putLong("previous_plan", allSpace);
        editor.putLong("previous_percentage", currentPercentage);
        editor.apply();
        // 100 percent is reported under its own id; every lower threshold shares the other id.
        int id = (100 == currentPercentage ? 6563601 : 6563600);
        reporter.updateProgress(id, currentPercentage, allSpace);
    }

    /**
     * Requests usage asynchronously. The result reaches checkUsage only on success; errors are
     * only logged, and handleError returns false.
     */
    public void fetchUsage(final boolean isResumeOnly) {
        final AbstractTaskCallback callback = new AbstractTaskCallback() {
            @Override
            public void onSuccess(Object response) {
                Usage usage = (Usage)response;
                checkUsage(usage, isResumeOnly);
            }

            @Override
            public boolean handleError(Exception error) {
                logger.debug(CH_TAG, "Exc: %s", error);
                return false;
            }
        };

        // Runs the task only when isDvLinkedAndConnected is false, the storage upgrade feature is
        // on, and isContactOnlyUserButMediaUpgradeNotAllowed is false for the stored
        // sign_up_object_13_5. Because of short-circuiting, the JSON lookup happens only after the
        // first two checks pass.
        if (!userSettings.isDvLinkedAndConnected() && featureFlagsProvider.get().isStorageUpgradeEnabled() &&
                !UserType.isContactOnlyUserButMediaUpgradeNotAllowed(
                        jsonStore.getObject("sign_up_object_13_5", SignUpObject.class), nabUtil)) {
            usageTaskFactory.create(callback)
                    .execute();
        }
    }

    public void checkOnlineStorage(boolean isResumeOnly) {
        if (featureFlagsProvider.get().isStorageUpgradeEnabled()) {
            SharedPreferences prefs = getPreferences();
            SharedPreferences.Editor editor = prefs.edit();

            long allSpace = storageInfo.getLong("onlineStorageAll", 0l);
            long usedSpace = storageInfo.getLong("onlineStorageUsed", 0l);
            // Uses double division, so Math.round returns a long directly; e.g. 19 of 20 gives 95.
            long usedPercentage = Math.round(usedSpace * 100.0 / allSpace);
            // On resume, usage below the stored threshold removes the stored plan, threshold and
            // full marker, and nothing is reported.
            if (isResumeOnly) {
                long percentage = prefs.getLong("previous_percentage", 0l);
                if (usedPercentage < percentage) {
                    editor.remove("previous_percentage");
                    editor.remove("previous_plan");
                    editor.remove("storage_full_percentage");
                    editor.apply();
                    return;
                }
            } else {
                // storage full was already notified
                if (100 == prefs.getLong("storage_full_percentage", 0)) {
                    return;
                }
            }
            // Every path that reaches this point records and reports the full state as 100,
            // whatever usedPercentage is. The apply inside saveNotificationState also commits
            // storage_full_percentage.
            notificationHelper.cancelNotification(6563584);
            editor.putLong("storage_full_percentage", 100);
            saveNotificationState(100, allSpace, editor);
        }
    }
}
