package app.stories2;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.sync.api.SyncEngine;

/**
 * Builds a StoriesSyncListener. FeatureManager and SyncEngine are passed as providers so they
 * resolve lazily; the rest are resolved on each get().
 */
public final class StoryLoaderFactory implements factories.Factory {
   private final providers.Provider<Logger> util;
   private final providers.Provider<NabUtil> nabUtil;
   private final providers.Provider<PreferenceManager2> accountUtil;
   private final providers.Provider<PreferenceStore> config;
   private final providers.Provider<ConfigManager> settings;
   private final providers.Provider<FeatureManager> loader;
   private final providers.Provider<SyncEngine> storyProvider;

   public StoryLoaderFactory(
      providers.Provider<Logger> util,
      providers.Provider<NabUtil> nabUtil,
      providers.Provider<PreferenceManager2> accountUtil,
      providers.Provider<PreferenceStore> config,
      providers.Provider<ConfigManager> settings,
      providers.Provider<FeatureManager> loader,
      providers.Provider<SyncEngine> storyProvider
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
      NabUtil nabUtilInstance = this.nabUtil.get();
      PreferenceManager2 preferenceManager = this.accountUtil.get();
      PreferenceStore preferenceStore = this.config.get();
      ConfigManager configManager = this.settings.get();
      providers.Provider<FeatureManager> featureManagerProvider = this.loader;
      providers.Provider<SyncEngine> syncEngineProvider = this.storyProvider;
      // The argument order must match the StoriesSyncListener constructor.
      return new StoriesSyncListener(logger, nabUtilInstance, preferenceManager, preferenceStore, configManager, featureManagerProvider, syncEngineProvider);
   }
}
