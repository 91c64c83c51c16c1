/*
 * LogoutHelper variant with two extra dependencies. Its clearApplicationData first stores 0 under
 * app.state through SettingsStore and clears the data of the profile manager held in featureReset,
 * then runs the base wipe. It also stores the two values the base hooks only log, the last
 * logged-in user id and the selected data classes, in the backup preferences from
 * PreferenceManager2.
 */
package app.logout;

import app.clientsync.query.ClientSyncQueryService;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import app.description.GroupDescriptionItemManager;
import app.rcs.RcsSettings;
import app.storage4.SettingsStore;
import app.sync.api.SyncEngine;
import app.sync4.SyncConfigurationPreferences;
import app.dv.repo.UsageProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.manager.PreviewCache;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageStateStore;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;

import javax.inject.Provider;

import broadcast.LocalBroadcastManager;
import com.minonia.android.features.obtazo.ObtaZoProfileManager;
import text.TextUtils2;

public class WlLogoutHelper extends LogoutHelper {
  private final TextUtils2 userIdStore;
  private final ObtaZoProfileManager featureReset;
  
  /**
   * Takes its parameters in a different order from LogoutHelper and maps them in the super call.
   * There, privateFolderSyncTask comes before smartAlbums to match the base signature, even though
   * this constructor lists them the other way round.
   */
  public WlLogoutHelper(final Logger logger, final Context context, final ConfigManager configManager, final Provider<PreviewCache> manager, final SyncConfigurationPreferences preferences, final PreferenceStore store, final PreferenceManager2 appPreferences, final Provider<DataStorage> dataStorage, final LocalFileDao dao, final Provider<PlayNowDatabase> db, final Provider<GroupDescriptionItemManager> manager2, final ClientSyncQueryService clientSyncQueryService, final Provider<SyncEngine> smartAlbums, final Provider<PrivateFolderSyncTask> privateFolderSyncTask, final RcsSettings rcsSupport, final Provider<MessageStateStore> store2, final Provider<MessageStateStore> store3, final Provider<MessageStateStore> store4, final SharedPreferences sharedPreferences, final Provider<MessageStateStore> store5, final Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactory, final Provider<Resettable> resettables, final LocalBroadcastManager localBroadcastManager, final TextUtils2 store6, final UsageProvider usageProvider, final ObtaZoProfileManager featureReset, final ThumbnailManager thumbnailManager, final Provider<FeatureManager> featureManager) {
    super(logger, context, configManager, manager, preferences, store, appPreferences, dataStorage, dao, db, manager2, clientSyncQueryService, privateFolderSyncTask, smartAlbums, rcsSupport, store2, store3, store4, sharedPreferences, store5, nabSyncServiceHandlerFactory, resettables, localBroadcastManager, usageProvider, thumbnailManager, featureManager);
    this.userIdStore = store6;
    this.featureReset = featureReset;
  }
  
  @Override
  public void clearApplicationData(final boolean b, final boolean b2) {
    // Both extra steps run before super.clearApplicationData, so they complete before the base
    // class clears its preference files, databases and message stores.
    SettingsStore.saveSetting("app.state", 0, super.context);
    this.featureReset.clearFeatureData();
    super.clearApplicationData(b, b2);
  }
  
  @Override
  public void saveLastLoggedInUserId(final String s) {
    super.logger.debug("WlLogOutHelper", "saveLastLoggedInUserId called with userId %s", s);
    // TextUtils.isEmpty treats both null and "" as empty, so such ids are skipped and any
    // previously saved id stays in place.
    if (!TextUtils.isEmpty(s)) {
      final SharedPreferences.Editor edit = super.appPreferences.getBackUpPreferences().edit();
      edit.putString("last_logged_in_user_id", s);
      edit.apply();
    }
  }

  @Override
  public void storeBackUpPreferences(final String s) {
    super.logger.debug("LogoutHelper", "storeBackUpPreferences: %s ", s);
    // Written without an emptiness check, unlike saveLastLoggedInUserId, so an empty string
    // replaces any stored selection.
    final SharedPreferences.Editor edit = super.appPreferences.getBackUpPreferences().edit();
    edit.putString("selected_dataclasses",s);
    edit.apply();
  }
}
