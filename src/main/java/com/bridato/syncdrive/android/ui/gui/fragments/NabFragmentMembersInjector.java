/*
 * Static setters that fill HamburgerMenuFragment's package-visible fields, one dependency per
 * method. Each assigns its argument as is, with no null check and no Provider wrapping, and a
 * repeated call overwrites the earlier value. The fragment's later work reads these fields, so
 * each setter it relies on must run before that work; for example, BackupCallback reads
 * fragment.logger on each progress report. Several field names differ from the method names, so
 * trace a dependency by the field it lands in.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.res.Resources;

import app.analytics.AbTestTracker;
import app.analytics.AnalyticsTracker;
import app.analytics4.NavMenuTracker;
import app.account4.AndroidAccountHelper;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.connectivity.ConnectivityState;
import app.contacts.sync.ContactsBackUpService;
import app.contacts.sync.SyncController;
import app.font.FontLoader;
import app.font.FontNames;
import app.lazy.SettingsHolder;
import app.navigation.NavigationDrawerUtilFactory;
import app.config2.AppConfig;
import app.offline.OfflineModeManager;
import app.passwordmanager.PasswordManagerExitHandler;
import app.printing.PrintShopLauncher;
import app.results.IntentFactory;
import app.logout.LogoutHelper;
import app.logout.LogoutTaskFactory;
import app.ui.nav.FragmentCreator;
import app.ui.nav.NavigationHelper;
import app.util.singleton.BooleanToggle;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import dagger.MembersInjector;
import dialog.api.DialogNavigator;
import feature.AppFeature;

public final class NabFragmentMembersInjector {
    public static void injectMenuItemFilterFactory(HamburgerMenuFragment instance, FragmentCreator menuItemFilterFactory) {
        instance.menuItemFilterFactory = menuItemFilterFactory;
    }

    /**
     * The PasswordManagerExitHandler is stored as passwordManagerLauncher.
     */
    public static void injectPasswordManagerLauncher(HamburgerMenuFragment instance, PasswordManagerExitHandler passwordManagerLauncher) {
        instance.passwordManagerLauncher = passwordManagerLauncher;
    }

    public static void injectConnectivityState(HamburgerMenuFragment instance, ConnectivityState connectivityState) {
        instance.connectivityState = connectivityState;
    }

    public static void injectResourceHelper(HamburgerMenuFragment instance, ApplicationLabelFormatter resourceHelper) {
        instance.resourceHelper = resourceHelper;
    }

    /**
     * The PreferenceStore is kept in settings; BackUpStatusFragment keeps its own PreferenceStore
     * in syncPreferences.
     */
    public static void injectSettings(HamburgerMenuFragment instance, PreferenceStore settings) {
        instance.settings = settings;
    }

    public static void injectPrivateFolderLauncher(HamburgerMenuFragment instance, PrivateFolderActions privateFolderLauncher) {
        instance.privateFolderLauncher = privateFolderLauncher;
    }

    /**
     * scanQrLauncher and manageStorageLauncher both take AppFeature, so swapping the two arguments
     * still compiles; the binding must supply the right feature to each.
     */
    public static void injectScanQrLauncher(HamburgerMenuFragment instance, AppFeature scanQrLauncher) {
        instance.scanQrLauncher = scanQrLauncher;
    }

    /**
     * Second AppFeature slot; see injectScanQrLauncher for why the two must not be mixed up.
     */
    public static void injectManageStorageLauncher(HamburgerMenuFragment instance, AppFeature manageStorageLauncher) {
        instance.manageStorageLauncher = manageStorageLauncher;
    }

    /**
     * Resources for the menu fragment, separate from the ones DataFragmentInjector sets on
     * BackUpStatusFragment.
     */
    public static void injectResources(HamburgerMenuFragment instance, Resources resources) {
        instance.resources = resources;
    }

    /**
     * Fills backupController with the BackupController; BackUpStatusFragment receives its
     * controller as syncManager instead.
     */
    public static void injectSyncStatus(HamburgerMenuFragment instance, BackupController syncStatus) {
        instance.backupController = syncStatus;
    }

    /**
     * The IntentFactory passed as trashLauncher is stored in intentFactory.
     */
    public static void injectTrashLauncher(HamburgerMenuFragment instance, IntentFactory trashLauncher) {
        instance.intentFactory = trashLauncher;
    }

    /**
     * dialogNavigator is separate from dialogFactory; both are set by this class and neither
     * setter touches the other field.
     */
    public static void injectDialogNavigator(HamburgerMenuFragment instance, DialogNavigator dialogNavigator) {
        instance.dialogNavigator = dialogNavigator;
    }

    public static void injectAbTestManager(HamburgerMenuFragment instance, AbTestTracker abTestManager) {
        instance.abTestManager = abTestManager;
    }

    /**
     * ActivityLauncher for the menu; TermsAndConditionsFragment gets one separately from
     * DataFragmentInjector.
     */
    public static void injectActivityLauncher(HamburgerMenuFragment instance, ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectScreenTracker(HamburgerMenuFragment instance, NavMenuTracker screenTracker) {
        instance.screenTracker = screenTracker;
    }

    /**
     * eventTracker takes a plain AnalyticsTracker, while screenTracker above takes a
     * NavMenuTracker.
     */
    public static void injectEventTracker(HamburgerMenuFragment instance, AnalyticsTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectAccountHelper(HamburgerMenuFragment instance, AndroidAccountHelper accountHelper) {
        instance.accountHelper = accountHelper;
    }

    /**
     * The AppFeedbackSender lands in analyticsEvents, not in a field named after the sender.
     */
    public static void injectAppFeedbackSender(HamburgerMenuFragment instance, AppFeedbackSender appFeedbackSender) {
        instance.analyticsEvents = appFeedbackSender;
    }

    /**
     * booleanToggle receives a BooleanToggle instance as passed; this setter neither reads nor
     * flips it.
     */
    public static void injectBooleanToggle(HamburgerMenuFragment instance, BooleanToggle booleanToggle) {
        instance.booleanToggle = booleanToggle;
    }

    public static void injectContactsBackUpService(HamburgerMenuFragment instance, ContactsBackUpService contactsBackUpService) {
        instance.contactsBackUpService = contactsBackUpService;
    }

    /**
     * Stores the NavigationDrawerUtilFactory itself; no drawer utility is built by this call.
     */
    public static void injectNavigationDrawerUtilFactory(HamburgerMenuFragment instance, NavigationDrawerUtilFactory navigationDrawerUtilFactory) {
        instance.navigationDrawerUtilFactory = navigationDrawerUtilFactory;
    }

    /**
     * Stores the VaultContract.FileUris value as contentProvider.
     */
    public static void injectContentProvider(HamburgerMenuFragment instance, VaultContract.FileUris contentProvider) {
        instance.contentProvider = contentProvider;
    }

    public static void injectFontProvider(HamburgerMenuFragment instance, FontNames fontProvider) {
        instance.fontProvider = fontProvider;
    }

    /**
     * jsonStore holds the JsonStore; the NabUtil goes in a separate field through injectNabUtil.
     */
    public static void injectJsonStore(HamburgerMenuFragment instance, JsonStore jsonStore) {
        instance.jsonStore = jsonStore;
    }

    /**
     * The LogoutHelper is kept as tokenStore, separate from logoutTaskFactory, which is set
     * further down.
     */
    public static void injectTokenStore(HamburgerMenuFragment instance, LogoutHelper tokenStore) {
        instance.tokenStore = tokenStore;
    }

    /**
     * userState holds a ConfigManager, the same type DataFragmentInjector assigns to
     * BackUpStatusFragment's backUpManager.
     */
    public static void injectUserState(HamburgerMenuFragment instance, ConfigManager userState) {
        instance.userState = userState;
    }

    public static void injectNavigationConfig(HamburgerMenuFragment instance, SettingsHolder navigationConfig) {
        instance.navigationConfig = navigationConfig;
    }

    public static void injectDataClassUtils(HamburgerMenuFragment instance, DataClassUtils dataClassUtils) {
        instance.dataClassUtils = dataClassUtils;
    }

    /**
     * DialogFactory for the menu fragment; BackUpStatusFragment gets its own through
     * DataFragmentInjector.injectDialogFactory.
     */
    public static void injectDialogFactory(HamburgerMenuFragment instance, DialogFactory dialogFactory) {
        instance.dialogFactory = dialogFactory;
    }

    public static void injectFontLoader(HamburgerMenuFragment instance, FontLoader fontLoader) {
        instance.fontLoader = fontLoader;
    }

    /**
     * appConfig receives the AppConfig as given, replacing any value from an earlier call.
     */
    public static void injectAppConfig(HamburgerMenuFragment instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    /**
     * BackupCallback calls fragment.logger.debug in onItemProgress, so this must run before a
     * backup can report progress.
     */
    public static void injectLogger(HamburgerMenuFragment instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectLogoutTaskFactory(HamburgerMenuFragment instance, LogoutTaskFactory logoutTaskFactory) {
        instance.logoutTaskFactory = logoutTaskFactory;
    }

    /**
     * contactSyncState arrives as a SyncController and is kept in syncController.
     */
    public static void injectContactSyncState(HamburgerMenuFragment instance, SyncController contactSyncState) {
        instance.syncController = contactSyncState;
    }

    public static void injectNabUtil(HamburgerMenuFragment instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    /**
     * The OfflineModeManager is stored as configLoader.
     */
    public static void injectConfigLoader(HamburgerMenuFragment instance, OfflineModeManager configLoader) {
        instance.configLoader = configLoader;
    }

    public static void injectPrintShopDelegate(HamburgerMenuFragment instance, PrintShopLauncher printShopDelegate) {
        instance.printShopDelegate = printShopDelegate;
    }

    /**
     * Each setter touches only its own field, so this one, like the rest, can run in any order
     * relative to the others.
     */
    public static void injectNavigationHelper(HamburgerMenuFragment instance, NavigationHelper navigationHelper) {
        instance.navigationHelper = navigationHelper;
    }
}
