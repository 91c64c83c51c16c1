/*
 * Fills the seven dependency fields of a SettingsIntervalDialog from Providers held by this
 * injector. injectMembers calls get() on each provider once per injection and passes the result to
 * a static setter. The keyboard helper goes through AbsSettingsDialogFragment_MembersInjector,
 * while the other six use this class's setters, which assign the dialog's fields directly.
 * Injection must finish before the dialog's onCreateView, which uses the font, logging,
 * activity-utility and sync-preference objects.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.android.util.Logger;

import app.font.FontLoader;
import app.font.FontNames;

import app.analytics4.SettingsTracker;

import app.ui.keyboard.KeyboardHelper;

import app.sync4.SyncConfigurationPreferences;

public final class SettingsIntervalDialog_MembersInjector implements MembersInjector<SettingsIntervalDialog> {
    private final Provider<FontNames> fontNamesProvider;
    private final Provider<SettingsTracker> analyticsSettingsProvider;
    private final Provider<KeyboardHelper> mKeyboardHelperProvider;
    private final Provider<FontLoader> mFontUtilProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<Logger> mLogProvider;
    private final Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider;
    /**
     * Argument order differs from field order, and create forwards its arguments in this same
     * order. Each parameter has a distinct type, so a misordered call fails to compile.
     */
    public SettingsIntervalDialog_MembersInjector(Provider<KeyboardHelper> mKeyboardHelperProvider, Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<Logger> mLogProvider, Provider<FontLoader> mFontUtilProvider, Provider<SettingsTracker> analyticsSettingsProvider, Provider<FontNames> fontNamesProvider) {
        this.mKeyboardHelperProvider = mKeyboardHelperProvider;
        this.mSyncConfigurationPrefHelperProvider = mSyncConfigurationPrefHelperProvider;
        this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider;
        this.mLogProvider = mLogProvider;
        this.mFontUtilProvider = mFontUtilProvider;
        this.analyticsSettingsProvider = analyticsSettingsProvider;
        this.fontNamesProvider = fontNamesProvider;
    }
    public static MembersInjector<SettingsIntervalDialog> create(Provider<KeyboardHelper> mKeyboardHelperProvider, Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<Logger> mLogProvider, Provider<FontLoader> mFontUtilProvider, Provider<SettingsTracker> analyticsSettingsProvider, Provider<FontNames> fontNamesProvider) {
        return new SettingsIntervalDialog_MembersInjector(mKeyboardHelperProvider, mSyncConfigurationPrefHelperProvider, mBaseActivityUtilsProvider, mLogProvider, mFontUtilProvider, analyticsSettingsProvider, fontNamesProvider);
    }
    @Override
    public  void injectMembers(SettingsIntervalDialog instance) {
        // The keyboard helper is the one dependency set through AbsSettingsDialogFragment's
        // injector; this class declares no setter for it.
        AbsSettingsDialogFragment_MembersInjector.injectMKeyboardHelper(instance, mKeyboardHelperProvider.get());
        injectMSyncConfigurationPrefHelper(instance, mSyncConfigurationPrefHelperProvider.get());
        injectMBaseActivityUtils(instance, mBaseActivityUtilsProvider.get());
        injectMLog(instance, mLogProvider.get());
        injectMFontUtil(instance, mFontUtilProvider.get());
        injectAnalyticsSettings(instance, analyticsSettingsProvider.get());
        injectFontNames(instance, fontNamesProvider.get());
    }
    /**
     * Each setter only assigns one package-visible field of the dialog, letting callers inject an
     * object they already hold without wrapping it in a Provider.
     */
    public static void injectAnalyticsSettings(SettingsIntervalDialog instance, SettingsTracker analyticsSettings) {
        instance.analyticsSettings = analyticsSettings;
    }
    public static void injectFontNames(SettingsIntervalDialog instance, FontNames fontNames) {
        instance.fontNames = fontNames;
    }
    public static void injectMBaseActivityUtils(SettingsIntervalDialog instance, BaseActivityUtils mBaseActivityUtils) {
        instance.mBaseActivityUtils = mBaseActivityUtils;
    }
    public static void injectMFontUtil(SettingsIntervalDialog instance, FontLoader mFontUtil) {
        instance.mFontUtil = mFontUtil;
    }
    public static void injectMLog(SettingsIntervalDialog instance, Logger mLog) {
        instance.mLog = mLog;
    }
    /**
     * This preference helper must be set before onCreateView, which reads the stored sync interval
     * from it to choose the checked button.
     */
    public static void injectMSyncConfigurationPrefHelper(SettingsIntervalDialog instance, SyncConfigurationPreferences mSyncConfigurationPrefHelper) {
        instance.mSyncConfigurationPrefHelper = mSyncConfigurationPrefHelper;
    }
}
