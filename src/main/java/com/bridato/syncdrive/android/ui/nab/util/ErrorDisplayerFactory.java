/*
 * Builds ErrorDisplayer instances for a given activity from eight injected providers. The
 * constructor rejects any null provider up front. Each create call then asks every provider for an
 * instance, null-checks it and passes it, together with the activity and optionally an mdn string,
 * to an ErrorDisplayer constructor. The two create overloads pass their arguments in different
 * orders because each targets a different ErrorDisplayer constructor.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.app.Activity;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import javax.inject.Provider;

public class ErrorDisplayerFactory {

    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<AnalyticsTracker> analyticsServiceProvider;
    private final Provider<Logger> logProvider;
    private final Provider<EmptyItem> alertDialogBuilderFactoryProvider;
    private final Provider<ConfigManager> apiConfigManagerProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;

    /**
     * The index numbers 1 to 8 follow the parameter order here, so a null
     * placeholderHelperProvider fails with "Argument index: 7".
     */
    public ErrorDisplayerFactory(Provider<DialogFactory> dialogFactoryProvider, Provider<AnalyticsTracker> analyticsServiceProvider, Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider, Provider<ConfigManager> apiConfigManagerProvider, Provider<NabUtil> nabUtilProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<ActivityLauncher> activityLauncherProvider) {
        this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 1);
        this.analyticsServiceProvider = checkNotNull(analyticsServiceProvider, 2);
        this.logProvider = checkNotNull(logProvider, 3);
        this.alertDialogBuilderFactoryProvider = checkNotNull(alertDialogBuilderFactoryProvider, 4);
        this.apiConfigManagerProvider = checkNotNull(apiConfigManagerProvider, 5);
        this.nabUtilProvider = checkNotNull(nabUtilProvider, 6);
        this.placeholderHelperProvider = checkNotNull(placeholderHelperProvider, 7);
        this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 8);
    }

    /**
     * Returns the reference unchanged so it can be used inline in assignments and argument lists;
     * a null throws NullPointerException with the given index in the message.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        } else {
            return reference;
        }
    }

    /**
     * The indices follow the argument positions in this call, so 4, the activity's slot, is
     * skipped and the activity is passed on without a check.
     */
    public ErrorDisplayer create(Activity activity) {
        return new ErrorDisplayer(checkNotNull(this.dialogFactoryProvider.get(), 1), checkNotNull(this.analyticsServiceProvider.get(), 2), checkNotNull(this.logProvider.get(), 3), activity, checkNotNull(this.alertDialogBuilderFactoryProvider.get(), 5), checkNotNull(this.apiConfigManagerProvider.get(), 6), checkNotNull(this.nabUtilProvider.get(), 7), checkNotNull(this.placeholderHelperProvider.get(), 8), checkNotNull(this.activityLauncherProvider.get(), 9));
    }

    /**
     * Here the activity sits at position 5 and goes unchecked, while mdn at position 6 is checked,
     * so a null mdn throws with index 6 before the ErrorDisplayer constructor runs.
     */
    public ErrorDisplayer create(Activity activity, String mdn) {
        return new ErrorDisplayer(checkNotNull(this.dialogFactoryProvider.get(), 1), checkNotNull(this.analyticsServiceProvider.get(), 2), checkNotNull(this.logProvider.get(), 3), checkNotNull(this.nabUtilProvider.get(), 4), activity, checkNotNull(mdn, 6), checkNotNull(this.alertDialogBuilderFactoryProvider.get(), 7), checkNotNull(this.apiConfigManagerProvider.get(), 8), checkNotNull(this.placeholderHelperProvider.get(), 9), checkNotNull(this.activityLauncherProvider.get(), 10));
    }
}
