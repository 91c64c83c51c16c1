/*
 * Only onSyncFinished acts; the start and failure callbacks just log. A finished sync passes its
 * checks in order: a logged-out client stops everything, and a home screen never shown only
 * records whether changes came. After that, stories regenerate when this sync or an earlier held
 * one found changes, and the flashbacks step is checked on every call. The pendingStoriesRegen
 * field carries held changes from one call to the next on the same instance. Two stored booleans
 * keep flashback generation from repeating.
 */
package app.stories2;

import android.content.SharedPreferences;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;

import java.util.List;

import javax.inject.Provider;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.sync.api.SyncEngine;
import clientsync.ClientSyncListener;

/**
 * Registered with every vault sync (VaultSyncManager.addListener). A finished sync with changes
 * regenerates the stories, and the first flashbacks generation starts once the backup allows it.
 * Story work waits until the home screen has been shown once; changes seen before that stay pending
 * for the next finished sync.
 */
public class StoriesSyncListener implements ClientSyncListener {
   private static final String TAG = "StoriesSyncListener";

   private final Logger logger;
   private final NabUtil nabUtil;
   private final PreferenceManager2 preferenceManager;
   private final PreferenceStore preferenceStore;
   private final ConfigManager configManager;
   private final Provider<FeatureManager> featureManagerProvider;
   private final Provider<SyncEngine> syncEngineProvider;
   /**
    * Held only in memory, not in preferences, so it lives as long as this listener instance.
    */
   private boolean pendingStoriesRegen;

   public StoriesSyncListener(Logger logger, NabUtil nabUtil, PreferenceManager2 preferenceManager,
         PreferenceStore preferenceStore, ConfigManager configManager,
         Provider<FeatureManager> featureManagerProvider, Provider<SyncEngine> syncEngineProvider) {
      this.logger = logger;
      this.nabUtil = nabUtil;
      this.preferenceManager = preferenceManager;
      this.preferenceStore = preferenceStore;
      this.configManager = configManager;
      this.featureManagerProvider = featureManagerProvider;
      this.syncEngineProvider = syncEngineProvider;
   }

   @Override
   public void onSyncStarted2(ClientSyncManager clientSyncManager) {
      logger.d(TAG, "onSyncStarted");
   }

   @Override
   public void onSyncFinished(ClientSyncManager clientSyncManager, boolean changesFound) {
      if (configManager.isLoggedOut()) {
         return;
      }
      if (!nabUtil.getNabPreferences().getBoolean("home_screen_ever_shown", false)) {
         // ORing keeps it true once set: syncs reporting true, then false, still leave it true.
         pendingStoriesRegen |= changesFound;
         return;
      }
      FeatureManager featureManager = featureManagerProvider.get();
      if (changesFound || pendingStoriesRegen) {
         logger.d(TAG, "Regenerating stories since sync has changed");
         if (featureManager.isFeatureEnabled("smartAlbums")) {
            // Passes this sync's own flag, so a regeneration driven only by held changes passes
            // false.
            syncEngineProvider.get().generateStories2(changesFound);
         }
         // Cleared even when smartAlbums is off, so held changes are dropped rather than replayed
         // if the feature is switched on later.
         pendingStoriesRegen = false;
      }
      // Flashbacks are generated once, after the media backup finished (backup_status 2) or when
      // the backup is not required for them.
      SharedPreferences prefs = preferenceManager.getChPreferences();
      boolean triggered = prefs.getBoolean("FLASHBACK_TRIGGRED_ON_UPGRADE", false)
            || prefs.getBoolean("FLASHBACK_TRIGGRED_ABSTRACTLAUNCHER", false);
      // The -1 default means a missing backup status never counts as a finished backup.
      boolean backupAllows = 2 == preferenceStore.getInt("backup_status", -1)
            || !featureManager.isFeatureEnabled("backupRequiredForFlashbacks");
      if (!triggered && backupAllows && featureManager.isFlashbacksEnabled()) {
         logger.d(TAG, "Generating flashbacks after sync");
         syncEngineProvider.get().generateFlashbacks2();
         // Stored after the generation call, so later finished syncs skip this step; either stored
         // flag being true blocks it.
         prefs.edit().putBoolean("FLASHBACK_TRIGGRED_ABSTRACTLAUNCHER", true).apply();
      }
   }

   @Override
   public void onSyncFailed2(ClientSyncManager clientSyncManager, List<? extends Exception> e) {
      logger.d(TAG, "onSyncFailed: %s", e);
   }
}
