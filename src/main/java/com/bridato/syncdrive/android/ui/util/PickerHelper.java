/*
 * Coordinates album and playlist pickers for list fragments. It starts the grid or song picker
 * that fits a query type and interprets the picker's result intent. It then either returns a
 * finished group to the calling activity or hands the work to an AlbumActionLauncher, which
 * dispatcherFactory creates anew per call. Selection results take uids and items from the
 * fragment's adapter and route them to private-folder, share or shared-folder actions before the
 * adapter is cleared. Query types are compared as strings such as PICTURE_ALBUMS, and
 * QueryLogicHelper decides the picture, video, gallery and music categories.
 */
package com.bridato.syncdrive.android.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import app.description.GroupDescriptionItemManager;
import intents.IntentFactory;
import app.query2.QueryLogicHelper;
import app.shared.contracts.Navigator;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.SongGroupsQueryDto;
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment;
import com.minonia.android.obtazo.sdk.SelectionSource;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;

public class PickerHelper {
    private final GroupDescriptionItemManager descriptionHelper;
    private final Logger log;
    private final QueryLogicHelper queryHelper;
    private final IntentFactory intentFactory;
    private final PrivateFolderActions privateFolderHandler;
    private final AlbumActionLauncherFactory dispatcherFactory;
    private final Navigator shareHandler;
    private final ObtaZoActions obtaZoHandler;

    public PickerHelper(GroupDescriptionItemManager descriptionHelper,
                 Logger log,
                 QueryLogicHelper queryHelper,
                 AlbumActionLauncherFactory dispatcherFactory,
                 IntentFactory intentFactory,
                 PrivateFolderActions privateFolderHandler,
                 Navigator shareHandler,
                 ObtaZoActions obtaZoHandler) {
        this.descriptionHelper = descriptionHelper;
        this.log = log;
        this.queryHelper = queryHelper;
        this.dispatcherFactory = dispatcherFactory;
        this.intentFactory = intentFactory;
        this.privateFolderHandler = privateFolderHandler;
        this.shareHandler = shareHandler;
        this.obtaZoHandler = obtaZoHandler;
    }

    /**
     * A null list does nothing, and null entries are skipped. The filtered picker gets true only
     * when every item is a favourite, which includes an empty list. The first non-favourite starts
     * it with false and returns at once; for example, in [favourite, non-favourite] that happens
     * at the second item.
     */
    public void launchPickerForFavorites(List<DescriptionItem> uploadingItems,
                                             String itemType,
                                             AbstractDataFragment<DescriptionItem> activity) {
        if(uploadingItems == null){
            return;
        }
        FragmentActivity fragmentActivity = activity.getActivity();
        for (DescriptionItem descriptionItem : uploadingItems) {
            if (descriptionItem != null && !descriptionItem.isFavorite()) {
                PickerGridActivity.startFilteredAlbumPicker(intentFactory, fragmentActivity, itemType, false, false);
                return;
            }
        }
        PickerGridActivity.startFilteredAlbumPicker(intentFactory, fragmentActivity, itemType, true, false);
    }

    public boolean handlePickerSelection(ListQueryDto queryDto, DescriptionItem clicked, String subType, AbstractDataFragment<?> activity) {
        final String searchType = queryDto.getTypeOfItem();
        FragmentActivity fragmentActivity = activity.getActivity();
        // Because && binds tighter than ||, the picture-or-movie check applies only to ALL.
        // Picture, video, gallery and saved-story types open the album picker whatever was
        // clicked, while ALL with a song item falls through to the playlist picker.
        if (queryHelper.isPictureType(searchType)
                || queryHelper.isVideoType(searchType)
                || queryHelper.isGalleryType(searchType)
                || "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(searchType)
                || "ALL".equals(searchType)
                && (clicked instanceof PictureDescriptionItem || clicked instanceof MovieDescriptionItem)) {
            PickerGridActivity.startAlbumPicker(intentFactory, fragmentActivity, subType);
            // Both paths return false, so the return value says nothing about which picker
            // started.
            return false;
        }
        PickerSongsActivity.startPlaylistPicker(intentFactory, fragmentActivity, subType);
        return false;
    }

    /**
     * Always opens the album picker from the StoriesFragment's activity and returns false.
     */
    public <T extends AbstractCursorDescriptionItem> boolean openGridPicker(String subType, StoriesFragment<T> activity) {
        PickerGridActivity.startAlbumPicker(intentFactory, activity.getActivity(), subType);
        return false;
    }

    public void handlePickerResult(int requestCode,
                             int resultCode,
                             Intent data,
                             boolean shouldRefresh,
                             String subType,
                             AbstractDataFragment<DescriptionItem> activity) {
        FragmentActivity fragmentActivity = activity.getActivity();
        // Branch order matters here. The music-category test does not need shouldRefresh and comes
        // before PLAYLISTS, so any subType it accepts never reaches the PLAYLISTS branch. When
        // shouldRefresh is false, every non-music type lands in the else branch.
        if (shouldRefresh && "PICTURE_ALBUMS".equals(subType)) {
            PictureAlbumsDescriptionItem item = new PictureAlbumsDescriptionItem();
            item.setCollectionName(data.getStringExtra("playlist_name"));
            finishWithGroupResult(item, fragmentActivity);
        } else if (shouldRefresh && "GALLERY_ALBUMS".equals(subType)) {
            GalleryAlbumsDescriptionItem item = new GalleryAlbumsDescriptionItem();
            item.setCollectionName(data.getStringExtra("playlist_name"));
            finishWithGroupResult(item, fragmentActivity);
        } else if (shouldRefresh && "COLLECTIONS".equals(subType)) {
            VideoCollectionsDescriptionItem item = new VideoCollectionsDescriptionItem();
            item.setCollectionName(data.getStringExtra("playlist_name"));
            finishWithGroupResult(item, fragmentActivity);
        } else if (queryHelper.isMusicCategoryType(subType)) {
            // The music path rewrites the result intent in place, copying playlist_name into
            // collection_name, and lets the fragment handle it instead of finishing the activity.
            data.putExtra("item_type", "music");
            data.putExtra("collection_name", data.getStringExtra("playlist_name"));
            activity.onAlbumPlaylistPicked(requestCode, resultCode, data);
        } else if (shouldRefresh && "PLAYLISTS".equals(subType)) {
            SongGroupsDescriptionItem item = new SongGroupsDescriptionItem("PLAYLISTS");
            item.setCollectionName(data.getStringExtra("playlist_name"));
            finishWithGroupResult(item, fragmentActivity);
        } else {
            AlbumActionLauncher dispatcher = dispatcherFactory.createAlbumActionLauncher(fragmentActivity);
            // Maps the picked group query type to the media type of the created album
            String groupType;
            // The result must carry group_query_type, because switching on a null string throws
            // NullPointerException; unlisted values reach handleCreatedAlbum as null.
            switch (data.getStringExtra("group_query_type")) {
                case "COLLECTIONS":
                    groupType = "video";
                    break;
                case "PICTURE_ALBUMS":
                    groupType = "image";
                    break;
                case "PLAYLISTS":
                    groupType = "music";
                    break;
                case "GALLERY_ALBUMS":
                    groupType = "image-video";
                    break;
                default:
                    groupType = null;
                    break;
            }
            dispatcher.handleCreatedAlbum(data, groupType, activity);
        }
    }

    /**
     * Does nothing when the fragment has no adapter or is not in selection mode. With no picked
     * uids, the host is finished without setting a result, so the caller gets the default
     * cancelled result.
     */
    public void finishPickerWithSelection(AbstractDataFragment<DescriptionItem> activity,
                                          boolean isPrivateFolder,
                                          boolean isSharing,
                                          boolean isSharingExpressAlbumFromHome,
                                          SelectionSource selectionSource) {
        Activity hostActivity = activity.getActivity();
        AbstractDescriptionItemAdapter<DescriptionItem, ?> adapter = activity.descriptionItemAdapter;
        if(adapter == null) {
            return;
        }
        if (!activity.isSelectionMode()) {
            return;
        }
        List<String> uids = adapter.getUids();
        // Uids and items are read before the handlers run and before clearAndNotify at the end.
        // That clear runs whenever at least one uid was picked, even when there is no host
        // activity.
        List<DescriptionItem> items = adapter.getItems();
        if (uids == null || uids.isEmpty()) {
            if (hostActivity != null) {
                hostActivity.finish();
            }
            return;
        }
        log.d("FragmentAlbumHelper", "Picked %d items", uids.size());
        Intent result = new Intent();
        if (!uids.isEmpty()) {
            result.putExtra(
                    "repos_path",
                    uids.toArray(new String[uids.size()]));
        }

        if (hostActivity != null) {
            // Only one action runs, in this priority: private folder, sharing, shared-folder
            // album, plain result. The private-folder and share paths neither set a result nor
            // finish here. The shared-folder path sets RESULT_OK but leaves the activity open, and
            // only the last path both sets the result and finishes.
            if (isPrivateFolder) {
                privateFolderHandler.moveToPrivateFolder(items, hostActivity);
            } else if (isSharing) {
                shareHandler.shareItems(items, hostActivity);
            } else if (isSharingExpressAlbumFromHome) {
                obtaZoHandler.addItemsToSharedFolder(hostActivity, items, uids, true, selectionSource);
                hostActivity.setResult(Activity.RESULT_OK, result);
            } else {
                hostActivity.setResult(Activity.RESULT_OK, result);
                hostActivity.finish();
            }
        }
        adapter.clearAndNotify();
    }

    public int getTitleResId(ListQueryDto queryDto) {
        // A null type, or any type other than the two album types, yields the playlist-name title.
        String searchType = queryHelper.resolveTypeOfItem(queryDto, null);
        if ("PICTURE_ALBUMS".equals(searchType) || "GALLERY_ALBUMS".equals(searchType)) {
            return R.string.create_new_album;
        } else {
            return R.string.playlist_name;
        }
    }

    public void openGroupItems(ListQueryDto originalDto, ArrayList<DescriptionItem> items, GroupDescriptionItem groupItem, AbstractDataFragment<?> activity) {
        FragmentActivity fragmentActivity = activity.getActivity();
        // Music categories are rebuilt as a song-groups query whose total comes from
        // queryHelper.totalElements over the items; other types pass the items and the fragment's
        // item count straight to the launcher.
        if (queryHelper.isMusicCategoryType(originalDto.getTypeOfItem())) {
            ListQueryDto songGroups = queryHelper.buildSongGroupsQuery(items);
            int totalSongs = queryHelper.totalElements(items);
            dispatcherFactory.createAlbumActionLauncher(fragmentActivity)
                    .launchListQuery(songGroups, groupItem, totalSongs, activity);
        } else {
            dispatcherFactory.createAlbumActionLauncher(fragmentActivity)
                    .launchWithList(originalDto.getTypeOfItem(), items, groupItem, activity.getItemCount2(), activity);
        }
    }

    /**
     * Adds the repository paths a picker returned (nothing selected on screen) to the picked group,
     * through the launcher's array variant; the list on screen is not the group, so no forced refresh.
     */
    public void addPathsToAlbum(ListQueryDto originalDto, String[] paths, GroupDescriptionItem groupItem, AbstractDataFragment<?> activity) {
        dispatcherFactory.createAlbumActionLauncher(activity.getActivity())
                .launchWithRefresh(originalDto.getTypeOfItem(), paths, groupItem, activity.getItemCount2(), activity, false);
    }

    /**
     * Same routing as openGroupItems, but for a StoriesFragment instead of an
     * AbstractDataFragment.
     */
    public void openGroupItemsFromFragment(ListQueryDto originalDto, ArrayList<DescriptionItem> items, GroupDescriptionItem groupItem, StoriesFragment activity) {
        FragmentActivity fragmentActivity = activity.getActivity();
        if (queryHelper.isMusicCategoryType(originalDto.getTypeOfItem())) {
            ListQueryDto songGroups = queryHelper.buildSongGroupsQuery(items);
            int totalSongs = queryHelper.totalElements(items);
            dispatcherFactory.createAlbumActionLauncher(fragmentActivity)
                    .launchListQuery(songGroups, groupItem, totalSongs, activity);
        } else {
            dispatcherFactory.createAlbumActionLauncher(fragmentActivity)
                    .launchWithList(originalDto.getTypeOfItem(), items, groupItem, activity.getItemCount2(), activity);
        }
    }

    public void openSongGroups(
            ListQueryDto originalDto,
            String[] songGroupNames,
            GroupDescriptionItem clickedItem,
            AbstractDataFragment<DescriptionItem> activity) {
        FragmentActivity fragmentActivity = activity.getActivity();
        // Non-music types do nothing. The query sorts by name in ascending order from start item 1
        // and lists each given group name; an empty array gives a query with no names.
        if (queryHelper.isMusicCategoryType(originalDto.getTypeOfItem())) {
            SongGroupsQueryDto songGroups = new SongGroupsQueryDto();
            SortInfoDto sortInfo = new SortInfoDto();
            sortInfo.setField("name");
            sortInfo.setSortType("asc");
            songGroups.setSorting(sortInfo);
            songGroups.setStartItem(1);
            for (String songGroupName : songGroupNames) {
                songGroups.addSongGroupName(songGroupName);
            }
            songGroups.setTypeOfItem(originalDto.getTypeOfItem());
            songGroups.setArtistName(originalDto.getArtistName());
            // The clicked item's repository paths are replaced by an empty list and the total
            // passed is 0, so the launcher receives the item with no paths.
            clickedItem.setReposPath(new ArrayList<>());
            dispatcherFactory.createAlbumActionLauncher(fragmentActivity)
                    .launchListQuery(songGroups, clickedItem, 0, activity);
        }
    }

    public void finishWithGroupResult(GroupDescriptionItem item, Activity activity) {
        // Only the four group types produce a result; any other type, or null, leaves the activity
        // untouched.
        if (item instanceof PictureAlbumsDescriptionItem
                || item instanceof GalleryAlbumsDescriptionItem
                || item instanceof VideoCollectionsDescriptionItem
                || item instanceof SongGroupsDescriptionItem) {
            Intent response = new Intent();
            // A non-empty group UID means the group already exists, so its full data comes from
            // the cached copy, including repository paths, group number and category. A new group
            // returns only its type and name.
            boolean isItemAlreadyAvailable = !TextUtils.isEmpty(item.getGroupUID());
            if (isItemAlreadyAvailable) {
                GroupDescriptionItem actualItem = descriptionHelper.resolveFromCache(item);
                // getReposPath must hold an ArrayList at runtime for this cast to succeed.
                response.putStringArrayListExtra("repos_path",
                        (ArrayList<String>) actualItem.getReposPath());
                response.putExtra("item_type", actualItem.getKeyOfGroupDescriptionItemType());
                response.putExtra("collection_name", actualItem.getCollectionName());
                response.putExtra("group_number", actualItem.getGroupUID());
                response.putExtra("Category", actualItem.getCollectionCategory());
            } else {
                response.putExtra("item_type", item.getKeyOfGroupDescriptionItemType());
                response.putExtra("collection_name", item.getCollectionName());
            }
            // With a null activity the response is built but never delivered.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, response);
                activity.finish();
            }
        }
    }
}
