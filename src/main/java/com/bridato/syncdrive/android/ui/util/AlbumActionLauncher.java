/*
 * Builds the bundles and intents behind album and playlist actions and hands them to action
 * objects bound to one Activity. Each launch method takes a BundleBuilder from the provider and
 * builds a group bundle. It then passes that bundle and the listener to an action that the update
 * factory makes for the given group item. The intent methods wrap a ZenvaRaAction in an intent
 * from the intent factory, with a localized title. handleCreatedAlbum turns a result intent's
 * extras into the bundle that starts a CreateAlbumAction.
 */
package com.bridato.syncdrive.android.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.album.action.CreateAlbumAction;
import app.album.action.CreateAlbumActionFactory;
import app.album.action.UpdatePlaylistsAlbumsActionFactory;
import app.bundle.BundleBuilder;
import app.services.WelbeVikIntentFactory;
import app.zenvara.ZenvaRaAction;
import transfer.BundleTaskListener;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.welbevik.model.payload.AlbumType;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.List;

@AutoFactory(allowSubclasses = true)
public class AlbumActionLauncher {

  /**
   * Kept as a provider, so each launch method calls get() and builds its bundle with whatever
   * BundleBuilder the provider returns at that moment.
   */
  private final Provider<BundleBuilder> bundleFactoryProvider;
  private final UpdatePlaylistsAlbumsActionFactory dialogFactory;
  private final Activity activity;
  private final CreateAlbumActionFactory createAlbumActionFactory;
  private final WelbeVikIntentFactory intentFactory;

  /**
   * AlbumActionLauncherFactory calls this package-private constructor after null-checking every
   * argument.
   */
  AlbumActionLauncher(@Provided Provider<BundleBuilder> bundleFactoryProvider,
      @Provided CreateAlbumActionFactory createAlbumActionFactory,
      @Provided UpdatePlaylistsAlbumsActionFactory dialogFactory,
      @Provided WelbeVikIntentFactory intentFactory,
      Activity activity) {
    this.activity = activity;
    this.bundleFactoryProvider = bundleFactoryProvider;
    this.createAlbumActionFactory = createAlbumActionFactory;
    this.dialogFactory = dialogFactory;
    this.intentFactory = intentFactory;
  }

    /**
     * Starts the update action from a list query rather than from concrete items. The batch bundle
     * gets an empty item list, and updateId is stored both as the bundle id and under
     * updated_item_count.
     */
    public void launchListQuery(ListQueryDto listQuery, GroupDescriptionItem item, int updateId,
      BundleTaskListener listener) {
    Bundle bundle = bundleFactoryProvider.get().createGroupBatchBundle(
            listQuery.getTypeOfItem(), new ArrayList<>(), item, 0,
            updateId, false);

    bundle.putInt("updated_item_count", updateId);
    // Unlike the other launch methods, this one calls startWithQuery, which receives the query
    // together with the bundle.
    dialogFactory.create(activity, item, false).startWithQuery(bundle, listQuery, listener);

  }

  /**
   * Single-item variant: one DescriptionItem goes into an update bundle, which is handed to
   * canStart with the listener.
   */
  public void launchWithDescription(String typeOfItem, DescriptionItem updateItem,
                                    GroupDescriptionItem addItem, int id, BundleTaskListener listener) {
    Bundle b = bundleFactoryProvider.get()
            .createGroupUpdateBundle(typeOfItem, updateItem, addItem, 0, id, false);

    dialogFactory.create(activity, addItem, false).canStart(b, listener);
  }

  public void launchWithList(String typeOfItem, List<DescriptionItem> updateItems,
                             GroupDescriptionItem addItem, int id, BundleTaskListener listener) {
    Bundle b = bundleFactoryProvider.get()
            .createGroupBatchBundle(typeOfItem, updateItems, addItem, 0, id, false);

    dialogFactory.create(activity, addItem, false).canStart(b, listener);
  }

  /**
   * Variant for items given as a String array: they go through createGroupArrayBundle, and
   * isToRefreshAlways is added under refresh_always after the builder returns.
   */
  public void launchWithRefresh(String typeOfItem, String[] updateItems,
                                GroupDescriptionItem addItem, int id, BundleTaskListener listener,
                                boolean isToRefreshAlways) {
    Bundle bundle = bundleFactoryProvider.
            get().createGroupArrayBundle(typeOfItem, updateItems, addItem, 0, id, true, false);
    bundle.putBoolean("refresh_always", isToRefreshAlways);
    dialogFactory.create(activity, addItem, false).canStart(bundle, listener);
  }

  /**
   * Uses the localized OK string as the positive button label. For example,
   * createAlbumIntent(name, AlbumType.IMAGES) behaves like createAlbumIntentWithTitles(name,
   * getString(R.string.ok), AlbumType.IMAGES).
   */
  public Intent createAlbumIntent(String albumPrefName, AlbumType albumType) {
    return createAlbumIntentWithTitles(albumPrefName, activity.getString(R.string.ok),
        albumType);
  }

  public Intent createAlbumIntentWithTitles(String albumPrefName,
        String positiveButtonName, AlbumType albumType) {
    ZenvaRaAction.CreateAlbumAction action =
            new ZenvaRaAction.CreateAlbumAction(albumPrefName, positiveButtonName, albumType);
    // Only AlbumType.IMAGES gets the create-new-album title; every other album type gets the
    // playlist-name title.
    String title = albumType == AlbumType.IMAGES ? 
            activity.getString(R.string.create_new_album)
                : activity.getString(R.string.playlist_name);
    return intentFactory.createIntent(activity, title, action);
  }
  
  public Intent createRenameIntent(String albumPrefName) {
    ZenvaRaAction.RenameAction action = new ZenvaRaAction.RenameAction(albumPrefName);
    return intentFactory.createIntent(activity, activity.getString(R.string.rename_album), action);
  }

  /**
   * Copies the result extras into a new bundle for CreateAlbumAction and applies defaults where an
   * extra is absent: is_to_show_toast false, is_first_album_created true and Category 0. Name and
   * AlbumCreatedFrom are copied as they are and may be null.
   */
  public void handleCreatedAlbum(Intent data, String groupType,
                                 BundleTaskListener listener) {
    String name = data.getStringExtra("playlist_name");
    boolean isToShowToast = data.getBooleanExtra("is_to_show_toast", false);
    boolean isFirstAlbumCreated = data.getBooleanExtra("is_first_album_created", true);
    String albumCreatedFrom = data.getStringExtra("AlbumCreatedFrom");

    CreateAlbumAction createAlbum =
            createAlbumActionFactory.create(activity);

    Bundle bundle = new Bundle();
    bundle.putString("name", name);
    bundle.putString("group_type", groupType);
    bundle.putBoolean("is_to_show_toast", isToShowToast);
    bundle.putBoolean("is_first_album_created", isFirstAlbumCreated);
    bundle.putString("AlbumCreatedFrom", albumCreatedFrom);
    String[] revPaths = data.getStringArrayExtra("repos_path");
    // A missing repos_path becomes an empty array, so the bundle always carries an array, and
    // allowed_empty_repos_path is always set to true alongside it.
    bundle.putStringArray("repos_path",
        (revPaths != null) ? revPaths : new String[0]);
    bundle.putBoolean("allowed_empty_repos_path", true);
    bundle.putInt("Category", data.getIntExtra("Category", 0));

    createAlbum.canStart(bundle, listener);
  }

  /**
   * requestId is a string resource id used for the title, not a request code. The result always
   * comes back to the activity's onActivityResult with request code 4.
   */
  public void startRenameActivity(int requestId, String oldName) {
    ZenvaRaAction.GroupQueryAction action = new ZenvaRaAction.GroupQueryAction(oldName);
    Intent intent = intentFactory.createIntent(activity, activity.getString(requestId), action);
    activity.startActivityForResult(intent, 4);
  }
}
