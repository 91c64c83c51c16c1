/*
 * Wipes local account state on logout. clearApplicationData resets sync, caches, preference files,
 * on-disk config and temp files, a database and the message sync stores in a fixed order. Two
 * flags choose whether the LocalFileDao is reset and whether app-level preferences and the NAB
 * auth state are fully cleared. Most collaborators arrive as Providers, so each one is resolved
 * only when its step runs. The other methods send a local exit broadcast, clear the thumbnail
 * cache, and offer two hooks for saving the last user id and backup preferences; here they only
 * log, and WlLogoutHelper overrides them.
 */
package app.logout;

import app.clientsync.query.ClientSyncQueryService;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import app.description.GroupDescriptionItemManager;
import app.rcs.RcsSettings;
import app.sync.api.SyncEngine;
import app.sync4.SyncConfigurationPreferences;
import app.dv.repo.UsageProvider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bridato.syncdrive.android.model.manager.PreviewCache;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.EmptyNabCallback;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageStateStore;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;

import javax.inject.Provider;

import broadcast.LocalBroadcastManager;

public class LogoutHelper
{
  /**
   * Logger, appPreferences and context are protected so subclass overrides can log, reach the
   * preference manager and use the Context without extra constructor parameters.
   */
  protected final Logger logger;
  
  protected final PreferenceManager2 appPreferences;
  
  private final PreferenceStore dataCleaner;
  
  protected final Context context;
  
  private final Provider<FeatureManager> featureFlags;
  
  private final Provider<PreviewCache> managerProvider;
  
  private final Provider<SyncEngine> smartAlbumsProvider;
  
  private final Provider<Resettable> entryCacheProvider;
  
  private final Provider<DataStorage> syncManagerProvider;
  
  private final RcsSettings rcsSupport;
  
  private final UsageProvider fileCleaner;
  
  private final Provider<GroupDescriptionItemManager> albumStoreProvider;
  
  private final Provider<PlayNowDatabase> cacheProvider;
  
  private final SharedPreferences defaultPreferences;
  
  private final Provider<PrivateFolderSyncTask> privateFolderProvider;
  
  private final SyncConfigurationPreferences settingsStore;
  
  /**
   * Four providers share the MessageStateStore type and are told apart only by their position in
   * the constructor. Swapping two arguments would still compile, but the RCS check in
   * clearApplicationData would then gate the wrong store.
   */
  private final Provider<MessageStateStore> rcsSyncStateProvider;
  
  private final Provider<MessageStateStore> smsSyncStateProvider;
  
  private final Provider<MessageStateStore> mmsSyncStateProvider;
  
  private final Provider<MessageStateStore> callSyncStateProvider;
  
  private final Provider<NabSyncServiceHandlerFactory> nabHandlerFactoryProvider;
  
  private final LocalBroadcastManager broadcastManager;
  
  private final ThumbnailManager thumbnailManager;
  
  private final LocalFileDao dataResetter;
  
  private final ConfigManager sessionManager;
  
  private final ClientSyncQueryService messageCleaner;
  
  /**
   * Stores every dependency without calling get() on any Provider, so building the helper resolves
   * none of the caches, databases or stores it later clears. The parameter order differs from the
   * field order, and subclasses must follow this signature exactly.
   */
  public LogoutHelper(final Logger logger, final Context appContext, final ConfigManager sessionManager, final Provider<PreviewCache> managerProvider, final SyncConfigurationPreferences settingsStore, final PreferenceStore dataCleaner, final PreferenceManager2 appPreferences, final Provider<DataStorage> syncManagerProvider, final LocalFileDao dataResetter, final Provider<PlayNowDatabase> cacheProvider, final Provider<GroupDescriptionItemManager> albumStoreProvider, final ClientSyncQueryService messageCleaner, final Provider<PrivateFolderSyncTask> privateFolderProvider, final Provider<SyncEngine> smartAlbumsProvider, final RcsSettings rcsSettings, final Provider<MessageStateStore> callSyncStateProvider, final Provider<MessageStateStore> smsSyncStateProvider, final Provider<MessageStateStore> mmsSyncStateProvider, final SharedPreferences defaultPreferences, final Provider<MessageStateStore> rcsSyncStateProvider, final Provider<NabSyncServiceHandlerFactory> nabHandlerFactoryProvider, final Provider<Resettable> entryCacheProvider, final LocalBroadcastManager broadcastManager, final UsageProvider fileCleaner, final ThumbnailManager thumbnailManager, final Provider<FeatureManager> featureFlags) {
        this.logger = logger;
        this.context = appContext;
        this.sessionManager = sessionManager;
        this.managerProvider = managerProvider;
        this.settingsStore = settingsStore;
        this.dataCleaner = dataCleaner;
        this.appPreferences = appPreferences;
        this.syncManagerProvider = syncManagerProvider;
        this.dataResetter = dataResetter;
        this.cacheProvider = cacheProvider;
        this.smartAlbumsProvider = smartAlbumsProvider;
        this.albumStoreProvider = albumStoreProvider;
        this.messageCleaner = messageCleaner;
        this.rcsSupport = rcsSettings;
        this.privateFolderProvider = privateFolderProvider;
        this.smsSyncStateProvider = smsSyncStateProvider;
        this.mmsSyncStateProvider = mmsSyncStateProvider;
        this.rcsSyncStateProvider = rcsSyncStateProvider;
        this.callSyncStateProvider = callSyncStateProvider;
        this.defaultPreferences = defaultPreferences;
        this.nabHandlerFactoryProvider = nabHandlerFactoryProvider;
        this.thumbnailManager = thumbnailManager;
        this.broadcastManager = broadcastManager;
        this.entryCacheProvider = entryCacheProvider;
        this.featureFlags = featureFlags;
        this.fileCleaner = fileCleaner;
    }
    
    /**
     * The log message labels b as deleteFileHashTable and b2 as resetApp. For example, (false,
     * true) empties the whole ch_prefs file and saves the NAB auth status as false, but leaves the
     * LocalFileDao untouched. (true, false) resets that DAO, yet keeps ch_prefs apart from its
     * location.uri entry.
     */
    public void clearApplicationData(final boolean b, final boolean b2) {
        // Runs first, while preferences and config still hold the signed-in values; every clearing
        // step below comes after it.
        this.messageCleaner.refreshSync();
        this.privateFolderProvider.get().reset();
        this.logger.debug("LogoutHelper", "clearApplicationData deleteFileHashTable %b resetApp %b", new Object[] { b, b2 });
        this.sessionManager.resetLocationPrefs();
        this.managerProvider.get().clear();
        final SyncConfigurationPreferences preferences = this.settingsStore;
        // Turns off each sync setting that is currently true; keys already false are not written.
        // For example, with A=true and B=false only A gets a write, and both end up false.
        for (final String key : SyncConfigurationPreferences.allSyncSettingKeys) {
            if (preferences.getSettingAsBoolean(key)) {
                preferences.setSettingAsBoolean(key, false);
            }
        }
        this.dataCleaner.clear();
        this.fileCleaner.clear();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads in this method already see the emptied file.
        final SharedPreferences.Editor edit = this.appPreferences.getGeneralPreferences().edit();
        edit.clear();
        edit.apply();
        this.appPreferences.clearConfig();
        final SharedPreferences.Editor edit2 = this.appPreferences.getAccountLevelPreferences().edit();
        edit2.clear();
        edit2.apply();
        // Full reset: the NAB auth flag is saved as false and a NAB service call is made with an
        // EmptyNabCallback, which means no result is acted on here. After that every ch_prefs
        // entry is removed.
        if (b2) {
            this.appPreferences.saveNabAuthStatus(false);
            this.nabHandlerFactoryProvider.get().create(new EmptyNabCallback()).makeServiceCall(9, null);
            final SharedPreferences.Editor edit3 = this.context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).edit();
            edit3.clear();
            edit3.apply();
        }
        else {
            // Partial reset keeps ch_prefs and drops only its location.uri entry.
            final SharedPreferences.Editor edit4 = this.context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).edit();
            edit4.remove("location.uri");
            edit4.apply();
        }
        // Disk clean-up resolves the DataStorage provider on each line: config files first, then
        // preview directories, then the directory returned by getTempPath().
        this.syncManagerProvider.get().deleteConfigFiles();
        this.syncManagerProvider.get().cleanPreviewDirectories(false);
        this.syncManagerProvider.get().cleanDirectory(this.syncManagerProvider.get().getTempPath(), false);
        // Creates a file named tempupload whose size is ConfigManager's maximum chunk size in
        // bytes. It runs after the directory clean-up above, so that clean-up does not remove it
        // within this call.
        this.syncManagerProvider.get().generateFileWithGivenSize("tempupload", this.sessionManager.getMaxChunkSizeBytes(), "ALL", Boolean.TRUE, true, true);
        if (b) {
            this.dataResetter.reset();
        }
        // The PlayNow database is closed here, not deleted; the entry cache and the album store
        // are cleared after it.
        this.cacheProvider.get().closeDatabase();
        this.entryCacheProvider.get().clear();
        // Skips the clear when the provider yields null; get() is then called a second time for
        // the clear itself.
        if (this.albumStoreProvider.get() != null) {
            this.albumStoreProvider.get().clear();
        }
        // Stories are cleared only while the smartAlbums feature is enabled; otherwise the
        // SyncEngine provider is not resolved at all.
        if (this.featureFlags.get().isFeatureEnabled("smartAlbums")) {
            this.smartAlbumsProvider.get().clearStories();
        }
        // Each message store is cleared in its own try block, so a MessageException from one is
        // logged and the next store is still cleared. Exceptions of other types are not caught and
        // would end the method before the preference files below are cleared.
        try {
            this.callSyncStateProvider.get().clear();
        }
        catch (MessageException ex) {
            this.logger.error("LogoutHelper", "ERROR in clearCallSyncStatsStore()", ex, new Object[0]);
        }
        try {
            this.smsSyncStateProvider.get().clear();
        }
        catch (MessageException ex2) {
            this.logger.error("LogoutHelper", "ERROR in clearSmsSyncStateStore()", ex2, new Object[0]);
        }
        try {
            this.mmsSyncStateProvider.get().clear();
        }
        catch (MessageException ex3) {
            this.logger.error("LogoutHelper", "ERROR in clearMmsSyncStateStore()", ex3, new Object[0]);
        }
        // The RCS store is cleared only while RCS messages are enabled; when they are off, its
        // provider is never resolved.
        if (this.rcsSupport.isRcsMessagesEnabled()) {
            try {
                this.rcsSyncStateProvider.get().clear();
            }
            catch (MessageException ex4) {
                this.logger.error("LogoutHelper", "ERROR in clearRcsSyncStateStore()", ex4, new Object[0]);
            }
        }
        // The default preferences and the sync.prefs file are cleared last, after every store
        // above has been handled.
        final SharedPreferences.Editor edit5 = this.defaultPreferences.edit();
        edit5.clear();
        edit5.apply();
        final SharedPreferences.Editor edit6 = this.context.getSharedPreferences("sync.prefs", Context.MODE_PRIVATE).edit();
        edit6.clear();
        edit6.apply();
    }
    
    /**
     * Delivers the exit action through the injected local broadcast manager; a receiver must be
     * registered there for this exact action string to get it.
     */
    public void sendApplicationExitBroadcast() {
        this.broadcastManager.getLocalBroadcastManager().sendBroadcast(new Intent("com.minonia.android.features.logout.ACTION_APPLICATION_EXIT"));
    }

    /**
     * clearApplicationData does not use the thumbnail manager, so a caller that wants thumbnails
     * gone must call this method as well.
     */
    public void clearThumbnails() {
      this.thumbnailManager.clearCache();
    }

    /**
     * Only logs the id here; WlLogoutHelper overrides it to store the id in backup preferences.
     */
    public void saveLastLoggedInUserId(final String s) {
        this.logger.debug("LogoutHelper", "saveLastLoggedInUserId called with user id %s", s);
    }

    /**
     * Only logs the value here; WlLogoutHelper overrides it to store the value in backup
     * preferences.
     */
    public void storeBackUpPreferences(final String s) {
      this.logger.debug("LogoutHelper", "storeBackUpPreferences: %s ", s);
    }
}
