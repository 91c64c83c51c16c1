package com.bridato.syncdrive.android.ui.analytics.push;

import app.analytics.IntentHandler;

import b10.a_2;

import intents.ViewIntentFactory;

import uri.UriUtils;

/**
 * Sets each injectable field of the receiver directly, which is why those fields cannot be
 * private.
 */
public final class ExternalLinkNotificationClickReceiver_MembersInjector implements a_2<ExternalLinkNotificationClickReceiver> {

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
