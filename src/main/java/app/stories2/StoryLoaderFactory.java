/*
 * Dagger factory that builds a new StoriesSyncListener on each get(). Logger, NabUtil,
 * PreferenceManager2, PreferenceStore and ConfigManager are resolved up front, in that order. The
 * FeatureManager and SyncEngine providers are handed over unresolved, so those objects are created
 * only when the listener asks for them.
 */
package app.stories2;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.sync.api.SyncEngine;

public final class StoryLoaderFactory implements dagger.internal.Factory {
   /**
    * Field names do not follow their types: accountUtil yields a PreferenceManager2, loader a
    * FeatureManager and storyProvider a SyncEngine.
    */
   private final javax.inject.Provider<Logger> util;
   private final javax.inject.Provider<NabUtil> nabUtil;
   private final javax.inject.Provider<PreferenceManager2> accountUtil;
   private final javax.inject.Provider<PreferenceStore> config;
   private final javax.inject.Provider<ConfigManager> settings;
   private final javax.inject.Provider<FeatureManager> loader;
   private final javax.inject.Provider<SyncEngine> storyProvider;

   public StoryLoaderFactory(
      javax.inject.Provider<Logger> util,
      javax.inject.Provider<NabUtil> nabUtil,
      javax.inject.Provider<PreferenceManager2> accountUtil,
      javax.inject.Provider<PreferenceStore> config,
      javax.inject.Provider<ConfigManager> settings,
      javax.inject.Provider<FeatureManager> loader,
      javax.inject.Provider<SyncEngine> storyProvider
   ) {
      this.util = util;
      this.nabUtil = nabUtil;
      this.accountUtil = accountUtil;
      this.config = config;
      this.settings = settings;
      this.loader = loader;
      this.storyProvider = storyProvider;
   }

   @Override
   public Object get() {
      Logger logger = this.util.get();
      // If an eagerly resolved provider throws, the later ones are not called and no listener is
      // built.
      NabUtil nabUtilInstance = this.nabUtil.get();
      PreferenceManager2 preferenceManager = this.accountUtil.get();
      PreferenceStore preferenceStore = this.config.get();
      ConfigManager configManager = this.settings.get();
      javax.inject.Provider<FeatureManager> featureManagerProvider = this.loader;
      javax.inject.Provider<SyncEngine> syncEngineProvider = this.storyProvider;
      // Argument order must match the StoriesSyncListener constructor; the two deferred providers
      // come last, FeatureManager before SyncEngine.
      return new StoriesSyncListener(logger, nabUtilInstance, preferenceManager, preferenceStore, configManager, featureManagerProvider, syncEngineProvider);
   }
}
