/*
 * Builds Android Bundle objects of string, number and flag extras that describe description items
 * for folder browsing, deletion, download, album art, sharing and group membership updates. Each
 * public method starts from a new Bundle, so no state passes between calls, and the four
 * constructor-injected collaborators are only read. Folder items get a repository path from
 * buildRepositoryPath instead of their id path. The three group methods share one flow: resolve
 * the group through the cache, deduplicate its repository paths, apply additions or removals, then
 * publish the resulting paths as an array with counts of items already present.
 */
package app.bundle;

import android.os.Bundle;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.util.bundlehelper.DeleteFileMetaData;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.config4.ConfigManager;
import app.description.GroupDescriptionItemManager;
import app.util2.PathUtils;
import app.lazy.SettingsHolder;

public class BundleBuilder {
    /**
     * Passed to the items' thumbnail size getters and to the download URL lookup.
     */
    protected final ConfigManager configManager;
    /**
     * Used by the three group methods to look up the cached instance of the group passed in before
     * its paths are read.
     */
    protected final GroupDescriptionItemManager groupDescriptionItemManager;
    protected final Logger logger;
    /**
     * Never read for a value; each public builder only requires it to be non-null, so a null here
     * makes every public builder throw NullPointerException before it creates a bundle.
     */
    private final SettingsHolder looperSettings;

    public BundleBuilder(ConfigManager configManager, GroupDescriptionItemManager groupDescriptionItemManager, Logger logger, SettingsHolder looperSettings) {
        this.configManager = configManager;
        this.groupDescriptionItemManager = groupDescriptionItemManager;
        this.logger = logger;
        this.looperSettings = looperSettings;
    }

    /**
     * Describes a single item. Folders get the repository path, their file name and the BROWSE
     * FOLDER type; other items get their id path, extension, thumbnail size and URL, content
     * token, and an item_type derived from dtoType. The count and the dismiss flag are added for
     * every item, and for songs also a one-element list holding the item's hash code.
     */
    public Bundle createItemBundle(DescriptionItem descriptionItem, String dtoType, int itemCount, boolean delayedDismiss) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        if (descriptionItem instanceof FolderDescriptionItem) {
            bundle.putString("path", this.buildRepositoryPath(descriptionItem));
            bundle.putString("name", descriptionItem.getFileName());
            bundle.putString("item_type", "BROWSE FOLDER");
        } else {
            // For the movie and gallery list types, an item with a story identifier is named by
            // its title and any other by its file name; all other list types use the displayed
            // title.
            if (dtoType.equals("MOVIE") || dtoType.equals("MOVIES_WITH_SPECIFIC_COLLECTION") || dtoType.equals("GALLERY") || dtoType.equals("GALLERY_WITH_SPECIFIC_ALBUM") || dtoType.equals("GALLERY_FAVORITES") || dtoType.equals("PICTURE_SCREENSHOTS_ALBUM") || dtoType.equals("GALLERY_SCAN_PATH_ALBUMS")) {
                if (descriptionItem.getStoryIdentifier() != null) {
                    bundle.putString("name", descriptionItem.getTitle());
                } else {
                    bundle.putString("name", descriptionItem.getFileName());
                }
            } else {
                String name = descriptionItem instanceof FolderDescriptionItem ? descriptionItem.getTitle() : descriptionItem.getDisplayedTitle();
                bundle.putString("name", name);
            }
            bundle.putString("path", descriptionItem.getIdPathFile());
            bundle.putString("extension", descriptionItem.getExtension());
            // The three picture list types collapse to PICTURE, RECENT takes the item's own file
            // type, and any other value, ALL included, is stored as given; for example dtoType
            // PICTURE_FAVORITES yields item_type PICTURE.
            switch (dtoType) {
                case "PICTURES_WITH_SPECIFIC_ALBUM":
                case "PICTURE_FAVORITES":
                case "PICTURE":
                    bundle.putString("item_type", "PICTURE");
                    break;
                case "RECENT":
                    bundle.putString("item_type", descriptionItem.getFileType());
                    break;
                case "ALL":
                    bundle.putString("item_type", dtoType);
                    break;
                default:
                    bundle.putString("item_type", dtoType);
                    break;
            }
            // Thumbnail sizes are computed with the config manager at the moment the bundle is
            // built.
            bundle.putInt("thumbnail_height", descriptionItem.getThumbnailHeight(this.configManager));
            bundle.putInt("thumbnail_width", descriptionItem.getThumbnailWidth(this.configManager));
            bundle.putString("content_token", descriptionItem.getContentToken());
            bundle.putString("thumbnail_url", descriptionItem.getThumbnailUrl());
        }
        bundle.putInt("list item count", itemCount);
        bundle.putBoolean("delayed_dismiss_dialog", delayedDismiss);
        // The list uses the same key and shape that createDeleteBundle fills for several songs.
        if (descriptionItem instanceof SongDescriptionItem) {
            ArrayList<Integer> arrayList = new ArrayList<Integer>();
            arrayList.add(descriptionItem.hashCode());
            bundle.putIntegerArrayList("song_items_hashcodes", arrayList);
        }
        return bundle;
    }

    /**
     * Packs one DeleteFileMetaData per item, in list order, into a serializable list: folders
     * carry the repository path and the BROWSE FOLDER type with no thumbnail, other items carry
     * their id path, no type and their thumbnail URL. Song hash codes are collected alongside and
     * stored only when at least one song is present, so an empty list yields an empty metadata
     * list and no hash code key.
     */
    public Bundle createDeleteBundle(List<DescriptionItem> items, String itemType, boolean delayedDismiss) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        ArrayList<DeleteFileMetaData> metaDataList = new ArrayList<DeleteFileMetaData>();
        ArrayList<Integer> songHashCodes = new ArrayList<Integer>();
        for (DescriptionItem descriptionItem : items) {
            if (descriptionItem instanceof FolderDescriptionItem) {
                metaDataList.add(new DeleteFileMetaData(this.buildRepositoryPath(descriptionItem), "BROWSE FOLDER", null));
            } else {
                metaDataList.add(new DeleteFileMetaData(descriptionItem.getIdPathFile(), null, descriptionItem.getThumbnailUrl()));
            }
            if (!(descriptionItem instanceof SongDescriptionItem)) continue;
            songHashCodes.add(descriptionItem.hashCode());
        }
        bundle.putSerializable("myfiles_serializable", metaDataList);
        bundle.putString("item_type", itemType);
        bundle.putBoolean("delayed_dismiss_dialog", delayedDismiss);
        if (!songHashCodes.isEmpty()) {
            bundle.putIntegerArrayList("song_items_hashcodes", songHashCodes);
        }
        return bundle;
    }

    /**
     * Uses the item's download URL as path when it is non-null and falls back to the id path
     * otherwise; getDownloadUrl is called once for the test and again for the stored value.
     */
    public Bundle createDownloadBundle(DescriptionItem descriptionItem) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        if (descriptionItem.getDownloadUrl(this.configManager) != null) {
            bundle.putString("path", descriptionItem.getDownloadUrl(this.configManager));
        } else {
            bundle.putString("path", descriptionItem.getIdPathFile());
        }
        String fileType = descriptionItem.getFileType();
        bundle.putString("path_transcoded", descriptionItem.getTranscodedPath());
        bundle.putString("mime_type", descriptionItem.getContentType().getType());
        // The content token is only included when the file type contains MOVIE or PICTURE; a null
        // file type skips it and is still stored as item_type.
        if (fileType != null && (fileType.contains("MOVIE") || fileType.contains("PICTURE"))) {
            bundle.putString("content_token", descriptionItem.getContentToken());
        }
        bundle.putString("item_type", fileType);
        bundle.putLong("size", descriptionItem.getContentType().getSize());
        // title follows the same story identifier rule as createItemBundle, while name is always
        // the file name.
        if (descriptionItem.getStoryIdentifier() != null) {
            bundle.putString("title", descriptionItem.getTitle());
        } else {
            bundle.putString("title", descriptionItem.getFileName());
        }
        bundle.putString("name", descriptionItem.getFileName());
        bundle.putString("share_uid", descriptionItem.getShareUid());
        bundle.putString("server", descriptionItem.getServer());
        bundle.putString("itemUid", descriptionItem.getItemUid());
        bundle.putSerializable("connection_wrapper", descriptionItem.getMediaImageFactory());
        return bundle;
    }

    /**
     * Requests album art from the given path and marks it to use the cache folder. The stored name
     * is the decimal hashCode of the file name followed by the file size, extended with the
     * displayed title and element count for song groups; for example file name a.mp3 and size 10
     * hash the string a.mp310.
     */
    public Bundle createAlbumArtBundle(DescriptionItem item, String path) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("item_type", "SONG_ALBUM_ART");
        String name = new StringBuilder().append(item.getFileName()).append(item.getFileSize()).toString();
        if (item instanceof SongGroupsDescriptionItem) {
            SongGroupsDescriptionItem songItem = (SongGroupsDescriptionItem)item;
            name = new StringBuilder().append(name).append(songItem.getDisplayedTitle()).append(songItem.getNumberOfElements()).toString();
        }
        name = String.valueOf(name.hashCode());
        bundle.putString("name", name);
        bundle.putString("content_token", item.getContentToken());
        bundle.putSerializable("connection_wrapper", item.getMediaImageFactory());
        bundle.putBoolean("use_cache_folder", true);
        return bundle;
    }

    /**
     * Carries only the dismiss flag, under the same key the other builders use.
     */
    public Bundle createDismissBundle(boolean delay) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        bundle.putBoolean("delayed_dismiss_dialog", delay);
        return bundle;
    }

    /**
     * With shareParentFolder false the item itself is shared by id path with the caller's type;
     * with true its parent path is shared as a folder, together with the item's name and
     * repository. Server is the DV server when that is non-empty, otherwise the plain server.
     */
    public Bundle createShareBundle(DescriptionItem item, boolean shareParentFolder, String type) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        if (!shareParentFolder) {
            bundle.putString("path", item.getIdPathFile());
            bundle.putString("item_type", type);
        } else {
            bundle.putString("path", item.getParentPath());
            bundle.putString("item_type", "BROWSE FOLDER");
            String name = item instanceof FolderDescriptionItem ? item.getTitle() : item.getDisplayedTitle();
            bundle.putString("name", name);
            bundle.putString("repository", item.getRepoName());
        }
        String server = TextUtils.isEmpty(item.getDvServer()) ? item.getServer() : item.getDvServer();
        bundle.putString("server", server);
        bundle.putString("share_uid", item.getShareUid());
        bundle.putString("mime_type", item.getContentType().getType());
        bundle.putString("extension", item.getExtension());
        bundle.putSerializable("connection_wrapper", item.getMediaImageFactory());
        return bundle;
    }

    /**
     * Recomputes a group's repository path list after one item changed. If the group cannot be
     * resolved the bundle stays empty; if it resolves but has no path list, only item_type is set.
     * Otherwise the paths are deduplicated, a deleted item's path is removed, with a warning
     * logged when it is absent, an already present path marks the item as existing, and a new path
     * is appended.
     */
    public Bundle createGroupUpdateBundle(String adapterType, DescriptionItem item, GroupDescriptionItem group, int index, int listItemCount, boolean delayedDismiss) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        GroupDescriptionItem realGroup = this.groupDescriptionItemManager.resolveFromCache(group);
        String currentRepoPath = item.getSingleDescriptionItemRepoPath();
        String currentTitle = item.getTitle();
        List<String> data = null;
        if (realGroup != null) {
            data = realGroup.getReposPath();
            bundle.putString("item_type", realGroup.getKeyOfGroupDescriptionItemType());
        }
        boolean existingItem = false;
        if (data != null) {
            // Passing through a HashSet drops duplicate paths and does not keep their stored
            // order.
            ArrayList<String> dataArrayList = new ArrayList<String>(new HashSet<String>(data));
            if (item.isDeleted()) {
                if (!dataArrayList.remove(currentRepoPath)) {
                    this.logger.w("BundleHelper", "can't find path: %s, newList: %s", currentRepoPath, new ObjectArray(dataArrayList));
                }
            } else if (dataArrayList.contains(currentRepoPath)) {
                existingItem = true;
            } else {
                dataArrayList.add(currentRepoPath);
            }
            int size = dataArrayList.size();
            String[] strings = new String[size];
            int i = 0;
            for (String path : dataArrayList) {
                strings[i] = path;
                ++i;
            }
            this.logger.d("BundleHelper", "data.size: %d, containerItem: %s, dataToUpdate: %s", size, realGroup, new ObjectArray<String>(strings));
            if (!TextUtils.isEmpty(adapterType)) {
                bundle.putString("adapter_type", adapterType);
            }
            bundle.putStringArray("repos_path", strings);
            // Movies whose title is the literal Unknown Title are reported by file name instead.
            bundle.putString("updated_item_name", item instanceof MovieDescriptionItem && "Unknown Title".equals(item.getTitle()) ? item.getFileName() : currentTitle);
            bundle.putString("collection_name", realGroup.getCollectionName());
            bundle.putString("group_number", realGroup.getGroupUID());
            bundle.putInt("list item count", listItemCount);
            bundle.putInt("deleted_items_index", index);
            bundle.putBoolean("delayed_dismiss_dialog", delayedDismiss);
            bundle.putString("extension", item.getExtension());
            bundle.putString("details_type", item.getFileType());
            bundle.putInt("thumbnail_height", item.getThumbnailHeight(this.configManager));
            bundle.putInt("thumbnail_width", item.getThumbnailWidth(this.configManager));
            bundle.putString("content_token", item.getContentToken());
            bundle.putString("thumbnail_url", item.getThumbnailUrl());
            // 1 only when the item was not deleted and its path was already in the group,
            // otherwise 0.
            bundle.putInt("existing_item_count", existingItem ? 1 : 0);
        }
        return bundle;
    }

    /**
     * Same flow as createGroupUpdateBundle for several items: paths are split by the deleted flag,
     * all removals run before any addition, and additions already present are counted. Example:
     * stored paths [a, b, b] with items delete b, add c, add a give the set {a, b}; removing b
     * leaves [a], c is appended and a counts as existing, so repos_path holds a and c,
     * existing_item_count is 1 and updated_item_count is 3.
     */
    public Bundle createGroupBatchBundle(String adapterType, List<DescriptionItem> items, GroupDescriptionItem group, int index, int listItemCount, boolean delayedDismiss) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        GroupDescriptionItem realGroup = this.groupDescriptionItemManager.resolveFromCache(group);
        ArrayList<String> addPaths = new ArrayList<String>();
        ArrayList<String> deletePaths = new ArrayList<String>();
        for (DescriptionItem item : items) {
            if (item.isDeleted()) {
                deletePaths.add(item.getSingleDescriptionItemRepoPath());
            } else {
                addPaths.add(item.getSingleDescriptionItemRepoPath());
            }
        }
        List<String> data = null;
        if (realGroup != null) {
            data = realGroup.getReposPath();
            bundle.putString("item_type", realGroup.getKeyOfGroupDescriptionItemType());
        }
        if (data != null) {
            ArrayList<String> dataArrayList = new ArrayList<String>(new HashSet<String>(data));
            for (String path : deletePaths) {
                if (dataArrayList.remove(path)) continue;
                this.logger.d("BundleHelper", "can't find path: %s, newList: %s", path, new ObjectArray(dataArrayList));
            }
            int existingItemCount = 0;
            for (String path : addPaths) {
                if (dataArrayList.contains(path)) {
                    ++existingItemCount;
                    continue;
                }
                if (dataArrayList.add(path)) continue;
                this.logger.w("BundleHelper", "can't add path: %s, newList: %s", path, new ObjectArray(dataArrayList));
            }
            // A second HashSet pass removes duplicates again, and the array order can differ from
            // the list order.
            ArrayList<String> dataArrayList2 = new ArrayList<String>(new HashSet<String>(dataArrayList));
            int size = dataArrayList2.size();
            String[] strings = new String[size];
            int i = 0;
            for (String path : dataArrayList2) {
                strings[i] = path;
                ++i;
            }
            this.logger.d("BundleHelper", "data.size: %d, dataToUpdate: %s", size, new ObjectArray(strings));
            if (!TextUtils.isEmpty(adapterType)) {
                bundle.putString("adapter_type", adapterType);
            }
            bundle.putStringArray("repos_path", strings);
            bundle.putString("collection_name", realGroup.getCollectionName());
            bundle.putString("group_number", realGroup.getGroupUID());
            bundle.putInt("list item count", listItemCount);
            bundle.putInt("deleted_items_index", index);
            // Counts every item passed in, whether deleted, added, already present or not.
            bundle.putInt("updated_item_count", items.size());
            bundle.putInt("existing_item_count", existingItemCount);
            bundle.putBoolean("delayed_dismiss_dialog", delayedDismiss);
        }
        return bundle;
    }

    /**
     * Variant for raw repository paths: the adding flag sends every path either to the add list or
     * to the delete list, then the same remove, add and count steps as createGroupBatchBundle run.
     * updated_item_count is the length of the array with duplicates included; an empty array
     * leaves the group's paths unchanged apart from deduplication.
     */
    public Bundle createGroupArrayBundle(String adapterType, String[] paths, GroupDescriptionItem group, int index, int listItemCount, boolean adding, boolean delayedDismiss) {
        Objects.requireNonNull(this.looperSettings);
        Bundle bundle = new Bundle();
        GroupDescriptionItem realGroup = this.groupDescriptionItemManager.resolveFromCache(group);
        ArrayList<String> addPaths = new ArrayList<String>();
        ArrayList<String> deletePaths = new ArrayList<String>();
        for (String path : paths) {
            if (adding) {
                addPaths.add(path);
                continue;
            }
            deletePaths.add(path);
        }
        List<String> data = null;
        if (realGroup != null) {
            data = realGroup.getReposPath();
            bundle.putString("item_type", realGroup.getKeyOfGroupDescriptionItemType());
        }
        if (data != null) {
            ArrayList<String> dataArrayList = new ArrayList<String>(new HashSet<String>(data));
            for (String path : deletePaths) {
                if (dataArrayList.remove(path)) continue;
                this.logger.d("BundleHelper", "can't find path: %s, newList: %s", path, new ObjectArray(dataArrayList));
            }
            int existingItemCount = 0;
            for (String path : addPaths) {
                if (dataArrayList.contains(path)) {
                    ++existingItemCount;
                    continue;
                }
                if (dataArrayList.add(path)) continue;
                this.logger.w("BundleHelper", "can't add path: %s, newList: %s", path, new ObjectArray(dataArrayList));
            }
            ArrayList<String> dataArrayList2 = new ArrayList<String>(new HashSet<String>(dataArrayList));
            int size = dataArrayList2.size();
            String[] strings = new String[size];
            int i = 0;
            for (String path : dataArrayList2) {
                strings[i] = path;
                ++i;
            }
            this.logger.d("BundleHelper", "data.size: %d, dataToUpdate: %s", size, new ObjectArray(strings));
            if (!TextUtils.isEmpty(adapterType)) {
                bundle.putString("adapter_type", adapterType);
            }
            bundle.putStringArray("repos_path", strings);
            bundle.putString("collection_name", realGroup.getCollectionName());
            bundle.putString("group_number", realGroup.getGroupUID());
            bundle.putInt("list item count", listItemCount);
            bundle.putInt("deleted_items_index", index);
            bundle.putInt("updated_item_count", paths.length);
            bundle.putInt("existing_item_count", existingItemCount);
            bundle.putBoolean("delayed_dismiss_dialog", delayedDismiss);
        }
        return bundle;
    }

    /**
     * Builds the literal " /repository/", the repository name, "/path=" and the parent path, then
     * appends the title. When the path does not end with a slash and the title does not start with
     * one, the path is first passed through PathUtils.concat with a slash. For example repository
     * r, parent /a/ and title b give " /repository/r/path=/a/b".
     */
    String buildRepositoryPath(DescriptionItem item) {
        String path = new StringBuilder().append(" /repository/").append(item.getRepoName()).append("/path=").append(item.getParentPath()).toString();
        if (!(path.endsWith("/") || item.getTitle().startsWith("/"))) {
            path = PathUtils.concat(path, "/");
        }
        return new StringBuilder().append(path).append(item.getTitle()).toString();
    }

    /**
     * Checks the settings holder like every other builder, so a null holder fails here too.
     */
    public Bundle createEmptyBundle() {
        Objects.requireNonNull(this.looperSettings);
        return new Bundle();
    }
}
