/*
 * Dagger MembersInjector for ExternalLinkNotificationClickReceiver that fills its three protected
 * fields from providers. injectMembers calls get on each provider once per call, in a fixed order,
 * and assigns each result through the matching static method. The static methods allow a single
 * field to be set on its own.
 */
package com.bridato.syncdrive.android.ui.analytics.push;

import app.analytics.IntentHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

import intents.ViewIntentFactory;

import uri.UriUtils;

public final class ExternalLinkNotificationClickReceiver_MembersInjector implements MembersInjector<ExternalLinkNotificationClickReceiver> {
    private final Provider<IntentHandler> pushTrackerProvider;
    private final Provider<ViewIntentFactory> viewIntentFactoryProvider;
    private final Provider<UriUtils> uriFactoryProvider;

    public ExternalLinkNotificationClickReceiver_MembersInjector(Provider<IntentHandler> pushTrackerProvider, Provider<ViewIntentFactory> viewIntentFactoryProvider, Provider<UriUtils> uriFactoryProvider) {
        this.pushTrackerProvider = pushTrackerProvider;
        this.viewIntentFactoryProvider = viewIntentFactoryProvider;
        this.uriFactoryProvider = uriFactoryProvider;
    }

    /**
     * Each call pulls values from the providers afresh. Whether those values are new instances or
     * shared ones depends on how the providers are bound.
     */
    @Override
    public void injectMembers(ExternalLinkNotificationClickReceiver instance) {
        injectPushTracker(instance, pushTrackerProvider.get());
        injectViewIntentFactory(instance, viewIntentFactoryProvider.get());
        injectUriFactory(instance, uriFactoryProvider.get());
    }


  /**
   * Writes the field directly, which requires the field to be visible from this package. The field
   * is protected, and this class is in the same package.
   */
  public static void injectPushTracker(ExternalLinkNotificationClickReceiver instance,
      IntentHandler pushTracker) {
    instance.pushTracker = pushTracker;
  }

  public static void injectViewIntentFactory(ExternalLinkNotificationClickReceiver instance,
      ViewIntentFactory viewIntentFactory) {
    instance.viewIntentFactory = viewIntentFactory;
  }

  public static void injectUriFactory(ExternalLinkNotificationClickReceiver instance,
      UriUtils uriFactory) {
    instance.uriFactory = uriFactory;
  }
}
