/*
 * Static setters that put dependencies into the package-visible fields of AboutFragment,
 * BackupActionFragment and LocationReminderFragment. Each method assigns exactly one field on the
 * given fragment with no checks, so a null argument is stored as null and a repeat call overwrites
 * the earlier value. Method names follow the target field names rather than the value types. Where
 * a name is shared across fragment types, the compiler picks the setter from the fragment and
 * value types.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import app.analytics.AnalyticsTracker;
import app.contents.DataHelper;
import dagger.MembersInjector;
import app.lazy.ModelHolder;
import app.permission.PermissionManager;
import app.factory.resources.PromoCardTitleProvider;
import span.SpanTokensHelper;
import app.sync.api.PreferenceStore;
import app.di.placeholder.Placeholder;
import app.sync4.SyncConfigurationPreferences;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

public final class FragmentMembersInjector {

    /**
     * AboutFragment, BackupActionFragment and LocationReminderFragment each have their own
     * activityLauncher field; this method, setLauncher and setSecondaryLauncher each write one of
     * them.
     */
    public static void setActivityLauncher(final AboutFragment fragment, final ActivityLauncher activityLauncher) {
        fragment.activityLauncher = activityLauncher;
    }

    public static void setLauncher(final BackupActionFragment fragment, final ActivityLauncher activityLauncher) {
        fragment.activityLauncher = activityLauncher;
    }

    public static void setSecondaryLauncher(final LocationReminderFragment fragment, final ActivityLauncher activityLauncher) {
        fragment.activityLauncher = activityLauncher;
    }

    /**
     * eventTracker holds an AnalyticsTracker, the same type ItemBackupScreenFragment keeps in its
     * analyticsTracker field.
     */
    public static void setEventTracker(final BackupActionFragment fragment, final AnalyticsTracker eventTracker) {
        fragment.eventTracker = eventTracker;
    }

    /**
     * The licenseHelper field is typed Placeholder, the same type as loginLauncher on
     * BackupActionFragment.
     */
    public static void setLicenseHelper(final AboutFragment fragment, final Placeholder licenseHelper) {
        fragment.licenseHelper = licenseHelper;
    }

    public static void setLoginLauncher(final BackupActionFragment fragment, final Placeholder loginLauncher) {
        fragment.loginLauncher = loginLauncher;
    }

    /**
     * The field is named contactsHelper but holds a DateAndUrlConverter; BackupInfoLoadTask calls
     * formatByteSize on this value to turn sizes into text.
     */
    public static void setContactsHelper(final BackupActionFragment fragment, final DateAndUrlConverter contactsHelper) {
        fragment.contactsHelper = contactsHelper;
    }

    public static void setDialogHelper(final BackupActionFragment fragment, final DialogFactory dialogHelper) {
        fragment.dialogHelper = dialogHelper;
    }

    public static void setErrorDisplayerFactory(final BackupActionFragment fragment, final ErrorDisplayerFactory errorDisplayerFactory) {
        fragment.errorDisplayerFactory = errorDisplayerFactory;
    }

    public static void setMenuHelper(final BackupActionFragment fragment, final ContextMenuVisibilityHelper menuHelper) {
        fragment.menuHelper = menuHelper;
    }

    /**
     * BackupInfoLoadTask reads this dataHelper to load counts, so it must be set before that task
     * runs.
     */
    public static void setDataHelper(final BackupActionFragment fragment, final DataHelper dataHelper) {
        fragment.dataHelper = dataHelper;
    }

    public static void setAsyncHelper(final BackupActionFragment fragment, final ModelHolder asyncHelper) {
        fragment.asyncHelper = asyncHelper;
    }

    public static void setNabSyncServiceHandlerFactory(final BackupActionFragment fragment, final NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory) {
        fragment.nabSyncServiceHandlerFactory = nabSyncServiceHandlerFactory;
    }

    public static void setUiUtils(final BackupActionFragment fragment, final NabUiUtils uiUtils) {
        fragment.uiUtils = uiUtils;
    }

    public static void setNabUtil(final BackupActionFragment fragment, final NabUtil nabUtil) {
        fragment.nabUtil = nabUtil;
    }

    public static void setPermissionChecker(final BackupActionFragment fragment, final PermissionManager permissionChecker) {
        fragment.permissionChecker = permissionChecker;
    }

    public static void setMenuProvider(final BackupActionFragment fragment, final BackupStatusListener menuProvider) {
        fragment.menuProvider = menuProvider;
    }

    public static void setSettings(final BackupActionFragment fragment, final SyncConfigurationPreferences syncConfigurationPreferences) {
        fragment.settings = syncConfigurationPreferences;
    }

    public static void setActionProvider(final BackupActionFragment fragment, final AppInfo actionProvider) {
        fragment.actionProvider = actionProvider;
    }

    /**
     * Overloaded with the LocationReminderFragment setter below; this one stores an
     * ApplicationLabelFormatter, the other a SpanTokensHelper.
     */
    public static void setStringProvider(final BackupActionFragment fragment, final ApplicationLabelFormatter stringProvider) {
        fragment.stringProvider = stringProvider;
    }

    /**
     * linkHelper here and LocationReminderFragment's stringProvider both hold a SpanTokensHelper.
     */
    public static void setLinkHelper(final BackupActionFragment fragment, final SpanTokensHelper linkHelper) {
        fragment.linkHelper = linkHelper;
    }

    public static void setStringProvider(final LocationReminderFragment fragment, final SpanTokensHelper stringProvider) {
        fragment.stringProvider = stringProvider;
    }

    public static void setPromoCardTitleProvider(final BackupActionFragment fragment, final PromoCardTitleProvider promoCardTitleProvider) {
        fragment.promoCardTitleProvider = promoCardTitleProvider;
    }

    /**
     * Takes app.sync.api.PreferenceStore, a different type from the app.config PreferenceStore
     * that ItemBackupScreenFragment uses.
     */
    public static void setPreferences(final LocationReminderFragment fragment, final PreferenceStore preferences) {
        fragment.preferences = preferences;
    }
}
