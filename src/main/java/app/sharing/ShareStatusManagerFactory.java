/*
 * Dagger factory that builds a new ShareStatusManager on every get() call, resolving the logger,
 * preference store and model holder first, in that order.
 */
package app.sharing;

import app.config.PreferenceStore;
import app.lazy.ModelHolder;

import com.minonia.android.util.Logger;

public final class ShareStatusManagerFactory implements dagger.internal.Factory {
   private final javax.inject.Provider<Logger> utilProvider;
   private final javax.inject.Provider<PreferenceStore> configProvider;
   private final javax.inject.Provider<ModelHolder> statusProvider;

   public ShareStatusManagerFactory(javax.inject.Provider<Logger> utilProvider, javax.inject.Provider<PreferenceStore> configProvider, javax.inject.Provider<ModelHolder> statusProvider) {
      this.utilProvider = utilProvider;
      this.configProvider = configProvider;
      this.statusProvider = statusProvider;
   }

   @Override
   public Object get() {
      Logger logger = this.utilProvider.get();
      PreferenceStore preferenceStore = this.configProvider.get();
      ModelHolder modelHolder = this.statusProvider.get();
      return new ShareStatusManager(logger, preferenceStore, modelHolder);
   }
}
