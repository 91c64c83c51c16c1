/*
 * Dagger members injector for WhatsNewActivity that fills six of its fields from providers.
 * injectMembers calls get() on each provider once per call, in a fixed order, and hands each value
 * to a static setter. The static setters can also be used on their own to set a single field.
 * Direct assignment works only because the target fields are not private and the classes share a
 * package.
 */
package com.minonia.android.whatsnew;

import app.accessibility.AccessibilityHelper;
import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.whatsnew.WhatsNewPanelSettings;
import app.whatsnew2.WhatsNewViewFactory;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhatsNewActivityMembersInjector implements MembersInjector<WhatsNewActivity> {
    private final Provider<AccessibilityHelper> announcerProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<PreferenceStore> settingsProvider;
    private final Provider<ApplicationLabelFormatter> preferencesProvider;
    private final Provider<WhatsNewPanelSettings> whatsNewSettingProvider;
    private final Provider<WhatsNewViewFactory> panelProviderProvider;

    /**
     * The argument order must match the field order expected by the code that builds this
     * injector, because every parameter is a Provider and a swap would still compile if the types
     * happened to line up.
     */
    public WhatsNewActivityMembersInjector(Provider<AccessibilityHelper> announcerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<PreferenceStore> settingsProvider, Provider<ApplicationLabelFormatter> preferencesProvider, Provider<WhatsNewPanelSettings> whatsNewSettingProvider, Provider<WhatsNewViewFactory> panelProviderProvider) {
        this.announcerProvider = announcerProvider;
        this.analyticsProvider = analyticsProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.whatsNewSettingProvider = whatsNewSettingProvider;
        this.panelProviderProvider = panelProviderProvider;
    }

    @Override
    public void injectMembers(WhatsNewActivity instance) {
        // Each get() follows the provider's binding, so whether every activity receives a shared
        // instance or a new one depends on how that binding is scoped.
        injectAnnouncer(instance, announcerProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectWhatsNewSetting(instance, whatsNewSettingProvider.get());
        injectPanelProvider(instance, panelProviderProvider.get());
    }

    public static void injectAnnouncer(WhatsNewActivity instance, AccessibilityHelper announcer) {
        instance.announcer = announcer;
    }

    /**
     * analytics is protected, but the assignment compiles because this class is in the same
     * package as the activity.
     */
    public static void injectAnalytics(WhatsNewActivity instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectSettings(WhatsNewActivity instance, PreferenceStore settings) {
        instance.settings = settings;
    }

    public static void injectPreferences(WhatsNewActivity instance, ApplicationLabelFormatter preferences) {
        instance.preferences = preferences;
    }

    /**
     * The parameter named settings goes into whatsNewSetting, not into the activity's settings
     * field.
     */
    public static void injectWhatsNewSetting(WhatsNewActivity instance, WhatsNewPanelSettings settings) {
        instance.whatsNewSetting = settings;
    }

    /**
     * Fills the panelProvider field, which onCreate passes to the ViewPagerAdapter.
     */
    public static void injectPanelProvider(WhatsNewActivity instance, WhatsNewViewFactory panelProvider) {
        instance.panelProvider = panelProvider;
    }
}
