package com.bridato.syncdrive.android.ui.analytics.push;

import app.analytics.ActivityConfig;

import android.content.Context;

import app.auth6.AuthSession;

import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import intents.ViewIntentFactory;

import app.account3.NotificationCenter;

import uri.UriUtils;

/**
 * Creates a new PushActionHandler on every get(), pulling each dependency from its provider at
 * that moment.
 */
public final class PushActionHandler_Factory implements d_2 {
    private final a_2<Context> contextProvider;

    private final a_2<NotificationCenter> notifierProvider;

    private final a_2<AppUpdateHandler> deepLinkHandlerProvider;

    private final a_2<Logger> loggerProvider;

    private final a_2<AuthSession> userSessionProvider;

    private final a_2<DeepLinkRouter> deepLinkIntentFactoryProvider;

    private final a_2<ViewIntentFactory> viewIntentFactoryProvider;

    private final a_2<UriUtils> uriFactoryProvider;

    private final a_2<String> appSchemeProvider;

    private final a_2<ActivityConfig> pushMessageProvider;

    private final a_2<ActivityLauncher> activityLauncherProvider;

    public PushActionHandler_Factory(a_2<Context> contextProvider,
        a_2<NotificationCenter> notifierProvider,
        a_2<AppUpdateHandler> deepLinkHandlerProvider, a_2<Logger> loggerProvider,
        a_2<AuthSession> userSessionProvider,
        a_2<DeepLinkRouter> deepLinkIntentFactoryProvider,
        a_2<ViewIntentFactory> viewIntentFactoryProvider, a_2<UriUtils> uriFactoryProvider,
        a_2<String> appSchemeProvider, a_2<ActivityConfig> pushMessageProvider,
        a_2<ActivityLauncher> activityLauncherProvider) {
    this.contextProvider = contextProvider;
    this.notifierProvider = notifierProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    this.loggerProvider = loggerProvider;
    this.userSessionProvider = userSessionProvider;
    this.deepLinkIntentFactoryProvider = deepLinkIntentFactoryProvider;
    this.viewIntentFactoryProvider = viewIntentFactoryProvider;
    this.uriFactoryProvider = uriFactoryProvider;
    this.appSchemeProvider = appSchemeProvider;
    this.pushMessageProvider = pushMessageProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public Object get() {
    // The argument order must match the PushActionHandler constructor exactly, because the Context
    // and String slots would accept a wrong but type-compatible value.
    return new PushActionHandler(
        contextProvider.get(),
        notifierProvider.get(),
        deepLinkHandlerProvider.get(),
        loggerProvider.get(),
        userSessionProvider.get(),
        deepLinkIntentFactoryProvider.get(),
        viewIntentFactoryProvider.get(),
        uriFactoryProvider.get(),
        appSchemeProvider.get(),
        pushMessageProvider.get(),
        activityLauncherProvider.get());
  }
}
