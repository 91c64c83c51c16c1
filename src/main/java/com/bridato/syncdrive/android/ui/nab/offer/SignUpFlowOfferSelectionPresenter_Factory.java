/*
 * Builds SignUpFlowOfferSelectionPresenter objects through Dagger's Factory contract using field
 * injection. Each presenter is created with its no-argument constructor, and then each of its
 * eight dependencies is assigned by the matching static method of
 * SignUpFlowOfferSelectionPresenter_MembersInjector. The providers are stored at construction and
 * resolved only when get or provideInstance runs, so each get yields a new presenter filled with
 * whatever the providers return at that moment. Static create and provideInstance let callers
 * build the factory or a presenter without an instance of this class.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpFlowOfferSelectionPresenter_Factory implements Factory<SignUpFlowOfferSelectionPresenter> {
    /**
     * Providers are kept unresolved; none is called before a presenter is requested.
     */
    private final Provider<Logger> logProvider;

    private final Provider<AuthenticationStorage> authenticationStorageProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    private final Provider<PreferencesEndPoint> preferencesEndPointProvider;

    private final Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider;

    private final Provider<ActivityLauncher> activityLauncherProvider;

    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

    private final Provider<JsonStore> jsonStoreProvider;

    public SignUpFlowOfferSelectionPresenter_Factory(Provider<Logger> logProvider,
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
    public SignUpFlowOfferSelectionPresenter get() {
        // Delegates to the static provideInstance with this factory's stored providers, so both
        // paths fill the presenter the same way.
        return provideInstance(logProvider, authenticationStorageProvider, analyticsProvider, preferencesEndPointProvider, prepayOfferSelectionRouterProvider, activityLauncherProvider, placeholderHelperProvider, jsonStoreProvider);
    }

    public static SignUpFlowOfferSelectionPresenter provideInstance(
            Provider<Logger> logProvider,
            Provider<AuthenticationStorage> authenticationStorageProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<PreferencesEndPoint> preferencesEndPointProvider,
            Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider,
            Provider<ActivityLauncher> activityLauncherProvider,
            Provider<ApplicationLabelFormatter> placeholderHelperProvider,
            Provider<JsonStore> jsonStoreProvider) {
        // The presenter starts with all eight injected fields unset and is not usable until the
        // assignments below finish. A provider that throws leaves it partly filled, and it is
        // never returned.
        SignUpFlowOfferSelectionPresenter instance = newSignUpFlowOfferSelectionPresenter();
        // Assignments run in this order, log first and jsonStore last, and each provider is asked
        // exactly once per call.
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectLog(instance, logProvider.get());
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectAuthenticationStorage(instance, authenticationStorageProvider.get());
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectPreferencesEndPoint(instance, preferencesEndPointProvider.get());
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectPrepayOfferSelectionRouter(instance, prepayOfferSelectionRouterProvider.get());
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
        // The formatter from placeholderHelperProvider lands in the presenter field named
        // placeholderHelper, which matches the provider's name rather than its type.
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectPlaceholderHelper(instance, placeholderHelperProvider.get());
        SignUpFlowOfferSelectionPresenter_MembersInjector.injectJsonStore(instance, jsonStoreProvider.get());
        return instance;
    }

    /**
     * Only stores the providers; no presenter is built until get is called on the result.
     */
    public static SignUpFlowOfferSelectionPresenter_Factory create(
            Provider<Logger> logProvider,
            Provider<AuthenticationStorage> authenticationStorageProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<PreferencesEndPoint> preferencesEndPointProvider,
            Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider,
            Provider<ActivityLauncher> activityLauncherProvider,
            Provider<ApplicationLabelFormatter> placeholderHelperProvider,
            Provider<JsonStore> jsonStoreProvider) {
        return new SignUpFlowOfferSelectionPresenter_Factory(logProvider, authenticationStorageProvider, analyticsProvider, preferencesEndPointProvider, prepayOfferSelectionRouterProvider, activityLauncherProvider, placeholderHelperProvider, jsonStoreProvider);
    }

    /**
     * Builds a bare presenter with none of its injected fields set; they must be filled
     * afterwards, as provideInstance does through the MembersInjector methods.
     */
    public static SignUpFlowOfferSelectionPresenter newSignUpFlowOfferSelectionPresenter() {
        return new SignUpFlowOfferSelectionPresenter();
    }
}
