/*
 * Dagger factory that builds a PushActionHandler from eleven providers. Each get call reads every
 * provider once and constructs a new handler, so this class caches nothing itself. The Factory
 * type is used raw, so get returns Object and callers must cast the result.
 */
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

public final class PushActionHandler_Factory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<NotificationCenter> notifierProvider;

    private final Provider<AppUpdateHandler> deepLinkHandlerProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<AuthSession> userSessionProvider;

    private final Provider<DeepLinkRouter> deepLinkIntentFactoryProvider;

    private final Provider<ViewIntentFactory> viewIntentFactoryProvider;

    private final Provider<UriUtils> uriFactoryProvider;

    private final Provider<String> appSchemeProvider;

    /**
     * The handler keeps the ActivityConfig it is given and writes each bundle into it. Whether
     * handlers share that state depends on this provider's binding.
     */
    private final Provider<ActivityConfig> pushMessageProvider;

    private final Provider<ActivityLauncher> activityLauncherProvider;

    public PushActionHandler_Factory(Provider<Context> contextProvider,
        Provider<NotificationCenter> notifierProvider,
        Provider<AppUpdateHandler> deepLinkHandlerProvider, Provider<Logger> loggerProvider,
        Provider<AuthSession> userSessionProvider,
        Provider<DeepLinkRouter> deepLinkIntentFactoryProvider,
        Provider<ViewIntentFactory> viewIntentFactoryProvider, Provider<UriUtils> uriFactoryProvider,
        Provider<String> appSchemeProvider, Provider<ActivityConfig> pushMessageProvider,
        Provider<ActivityLauncher> activityLauncherProvider) {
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
    // Arguments follow the constructor's parameter order, which is not the field order here:
    // notifier comes before deepLinkHandler. Reordering them would not compile where the types
    // differ, but the code would compile silently if two parameters shared a type.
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
