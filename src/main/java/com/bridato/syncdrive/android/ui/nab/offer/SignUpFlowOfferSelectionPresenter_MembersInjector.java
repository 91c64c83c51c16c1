/*
 * Fills the injected fields of an existing SignUpFlowOfferSelectionPresenter through Dagger's
 * MembersInjector contract. An instance keeps eight providers, and on injectMembers it resolves
 * each one and writes the value straight into the presenter's matching field. The static inject
 * methods do the single assignments and are also called by the presenter's factory, so both routes
 * set the fields identically. Because the fields are assigned directly, they must not be private,
 * and nothing here checks values for null.
 */
package com.bridato.syncdrive.android.ui.nab.offer;

import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.nab.prepay.PrepayOfferSelectionRouter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import app.analytics.AnalyticsTracker;
import com.minonia.android.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFlowOfferSelectionPresenter_MembersInjector implements MembersInjector<SignUpFlowOfferSelectionPresenter> {
    /**
     * Each provider pairs with one presenter field of the same stem. Adding a dependency needs a
     * new provider, a constructor argument, an inject method and a line in injectMembers.
     */
    private final Provider<Logger> logProvider;

    private final Provider<AuthenticationStorage> authenticationStorageProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    private final Provider<PreferencesEndPoint> preferencesEndPointProvider;

    private final Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider;

    private final Provider<ActivityLauncher> activityLauncherProvider;

    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

    private final Provider<JsonStore> jsonStoreProvider;

    /**
     * Stores the providers without resolving them; the same injector can fill any number of
     * presenters.
     */
    public SignUpFlowOfferSelectionPresenter_MembersInjector(Provider<Logger> logProvider,
            Provider<AuthenticationStorage> authenticationStorageProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<PreferencesEndPoint> preferencesEndPointProvider,
            Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider,
            Provider<ActivityLauncher> activityLauncherProvider,
            Provider<ApplicationLabelFormatter> placeholderHelperProvider,
            Provider<JsonStore> jsonStoreProvider) {
        this.logProvider = logProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.analyticsProvider = analyticsProvider;
        this.preferencesEndPointProvider = preferencesEndPointProvider;
        this.prepayOfferSelectionRouterProvider = prepayOfferSelectionRouterProvider;
        this.activityLauncherProvider = activityLauncherProvider;
        this.placeholderHelperProvider = placeholderHelperProvider;
        this.jsonStoreProvider = jsonStoreProvider;
    }

    @Override
    public void injectMembers(SignUpFlowOfferSelectionPresenter instance) {
        injectLog(instance,  logProvider.get());
        injectAuthenticationStorage(instance,  authenticationStorageProvider.get());
        injectAnalytics(instance,  analyticsProvider.get());
        injectPreferencesEndPoint(instance,  preferencesEndPointProvider.get());
        injectPrepayOfferSelectionRouter(instance,  prepayOfferSelectionRouterProvider.get());
        injectActivityLauncher(instance,  activityLauncherProvider.get());
        injectPlaceholderHelper(instance,  placeholderHelperProvider.get());
        injectJsonStore(instance,  jsonStoreProvider.get());
    }

    /**
     * Plain assignment with no check, so a null logger is stored as null.
     */
    public static void injectLog(SignUpFlowOfferSelectionPresenter instance, Logger log) {
        instance.log = log;
    }

    public static void injectAuthenticationStorage(
            SignUpFlowOfferSelectionPresenter instance, AuthenticationStorage authenticationStorage) {
        instance.authenticationStorage = authenticationStorage;
    }

    public static void injectAnalytics(
            SignUpFlowOfferSelectionPresenter instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectPreferencesEndPoint(
            SignUpFlowOfferSelectionPresenter instance, PreferencesEndPoint preferencesEndPoint) {
        instance.preferencesEndPoint = preferencesEndPoint;
    }

    /**
     * Stored in the presenter's prepayOfferSelectionRouter field; like the other inject methods,
     * it overwrites any value already there.
     */
    public static void injectPrepayOfferSelectionRouter(
            SignUpFlowOfferSelectionPresenter instance,
            PrepayOfferSelectionRouter prepayOfferSelectionRouter) {
        instance.prepayOfferSelectionRouter = prepayOfferSelectionRouter;
    }

    public static void injectActivityLauncher(
            SignUpFlowOfferSelectionPresenter instance, ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectPlaceholderHelper(
            SignUpFlowOfferSelectionPresenter instance, ApplicationLabelFormatter placeholderHelper) {
        // The formatter goes into the field named placeholderHelper, matching the provider name
        // rather than the type.
        instance.placeholderHelper = placeholderHelper;
    }

    /**
     * Last of the eight fields that injectMembers sets.
     */
    public static void injectJsonStore(SignUpFlowOfferSelectionPresenter instance, JsonStore jsonStore) {
        instance.jsonStore = jsonStore;
    }

    /**
     * Returns the injector typed as the MembersInjector interface, so a caller holding the result
     * reaches only injectMembers through it.
     */
    public static MembersInjector<SignUpFlowOfferSelectionPresenter> create(Provider<Logger> logProvider,
            Provider<AuthenticationStorage> authenticationStorageProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<PreferencesEndPoint> preferencesEndPointProvider,
            Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider,
            Provider<ActivityLauncher> activityLauncherProvider,
            Provider<ApplicationLabelFormatter> placeholderHelperProvider,
            Provider<JsonStore> jsonStoreProvider) {
        return new SignUpFlowOfferSelectionPresenter_MembersInjector(logProvider, authenticationStorageProvider, analyticsProvider, preferencesEndPointProvider, prepayOfferSelectionRouterProvider, activityLauncherProvider, placeholderHelperProvider, jsonStoreProvider);
    }
}
