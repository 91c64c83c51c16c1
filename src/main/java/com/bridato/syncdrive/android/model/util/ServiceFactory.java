/*
 * A Dagger Factory that builds one of four kinds of object, chosen by the int passed at
 * construction, from two injected providers. Each get call creates a new instance rather than
 * reusing an earlier one.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory {

   private final Provider<PreferenceManager2> firstProvider;
   private final Provider<AppInfo> secondProvider;
   public final int kind;

   public ServiceFactory(Provider pm2Provider,
                         Provider appInfoProvider, int fromClone) {
      this.kind = fromClone;
      // Every kind stores both providers the same way. Only kind, which is set first, changes what
      // get builds.
      switch (fromClone) {
         case 0:
            this.firstProvider = pm2Provider;
            this.secondProvider = appInfoProvider;
            return;
         case 1:
            this.firstProvider = pm2Provider;
            this.secondProvider = appInfoProvider;
            return;
         case 2:
            this.firstProvider = pm2Provider;
            this.secondProvider = appInfoProvider;
            return;
         case 3:
            this.firstProvider = pm2Provider;
            this.secondProvider = appInfoProvider;
            return;
         default:
            this.firstProvider = pm2Provider;
            this.secondProvider = appInfoProvider;
            return;
      }
   }

   @Override
   public Object get() {
      // Kind 0 builds an AppVersionUpdater, 1 an AuthenticationStorage, 2 an AppInfo, and any
      // other value a SignatureVerifier. Provider values are cast to the types the chosen
      // constructor takes, so the providers passed in must supply those types.
      switch (kind) {
         case 0:
            return new AppVersionUpdater(firstProvider.get(), secondProvider.get());
         case 1:
            return new AuthenticationStorage(firstProvider.get(), (Logger) secondProvider.get());
         case 2:
            return new AppInfo((Logger) firstProvider.get(), (Context) (Object) secondProvider.get());
         default:
            return new SignatureVerifier((Context) (Object) firstProvider.get(), (Logger) secondProvider.get());
      }
   }
}
