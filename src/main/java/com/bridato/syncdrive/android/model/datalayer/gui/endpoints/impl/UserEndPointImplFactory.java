/*
 * Dependency-injection factory that builds a new UserEndPointImpl on each get() call. Most
 * providers are resolved once per get() and their values passed in. The AuthStateController and
 * RepositoryProvider providers are passed as providers instead, so the endpoint resolves them
 * itself each time ConfigReloadThread or ensureDefaultRepo needs them.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl;

import android.content.Context;

import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.dv.repo.RepositoryProvider;
import dagger.internal.Factory;
import app.offline.AuthStateController;
import javax.inject.Provider;
import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

/**
 * Factory class for UserEndPointImpl class objects.
 */
public final class UserEndPointImplFactory implements Factory {
   private final Provider<Context> contextProvider;

   private final Provider<ModelHolder> executorProvider;

   private final Provider<AuthStateController> authResponseProvider;

   private final Provider<AuthSession> sessionProvider;

   private final Provider<Logger> loggerProvider;

   private final Provider<AuthenticationStorage> userSessionProvider;

   private final Provider<PreferenceStore> settingsProvider;

   private final Provider<RepositoryProvider> repoFactoryProvider;

   private final Provider<NabUtil> nabUtilProvider;

   private final Provider<EvdaRelRequest> configRequestProvider;

   /**
    * Only stores the providers; nothing is resolved until get().
    */
   public UserEndPointImplFactory(
            Provider<Context> contextProvider,
            Provider<ModelHolder> executorProvider,
            Provider<AuthStateController> authResponseProvider,
            Provider<AuthSession> sessionProvider,
            Provider<Logger> loggerProvider,
            Provider<AuthenticationStorage> userSessionProvider,
            Provider<PreferenceStore> settingsProvider,
            Provider<RepositoryProvider> repoFactoryProvider,
            Provider<NabUtil> nabUtilProvider,
            Provider<EvdaRelRequest> configRequestProvider) {
      this.contextProvider = contextProvider;
      this.executorProvider = executorProvider;
      this.authResponseProvider = authResponseProvider;
      this.sessionProvider = sessionProvider;
      this.loggerProvider = loggerProvider;
      this.userSessionProvider = userSessionProvider;
      this.settingsProvider = settingsProvider;
      this.repoFactoryProvider = repoFactoryProvider;
      this.nabUtilProvider = nabUtilProvider;
      this.configRequestProvider = configRequestProvider;
   }

   /**
    * Not cached: each call yields a separate endpoint, with its own auth task slot and its own
    * observer registration.
    */
   @Override
   public UserEndPointImpl get() {
      contextProvider.get();
      // Each new endpoint registers itself during construction with the EvdaRelRequest supplied
      // here.
      return new UserEndPointImpl(executorProvider.get(), authResponseProvider, sessionProvider.get(), loggerProvider.get(), userSessionProvider.get(), settingsProvider.get(), repoFactoryProvider, nabUtilProvider.get(), configRequestProvider.get());
   }
}
