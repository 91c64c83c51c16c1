package app.sync4;

import tracking.BackupAnalyticsTracker;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config5.SelectionController;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory shared by two bindings; the kind field decides which object get() builds and how
 * the two providers are cast, so the providers must be passed in the order that kind expects.
 */
public final class ProviderPair implements Factory {
   // 0 builds a ClientSyncConfig, any other value a BackupStatusStore
   public final int kind;
   private final Provider firstProvider;
   private final Provider secondProvider;

   public ProviderPair(Provider first, Provider second, int kind) {
      this.kind = kind;
      this.firstProvider = first;
      this.secondProvider = second;
   }

   @Override
   public Object get() {
      // Every kind other than 0 falls to the default branch, so an unexpected value builds a
      // BackupStatusStore and fails with a ClassCastException if the providers do not match.
      switch (kind) {
         case 0:
            // For kind 0 the first provider must supply a ConfigManager and the second a
            // SelectionController.
            ConfigManager configManager = (ConfigManager) this.firstProvider.get();
            SelectionController selectionManager = (SelectionController) this.secondProvider.get();

            ClientSyncConfig clientSyncConfig = new ClientSyncConfig(configManager, selectionManager);
            return clientSyncConfig;
         default:
            // For the default kind the first provider must supply a PreferenceStore and the second
            // a BackupAnalyticsTracker.
            PreferenceStore preferenceStore = (PreferenceStore) this.firstProvider.get();
            BackupAnalyticsTracker backupAnalytics = (BackupAnalyticsTracker) this.secondProvider.get();

            BackupStatusStore backupStatusStore = new BackupStatusStore(preferenceStore, backupAnalytics);
            return backupStatusStore;
      }
   }
}
