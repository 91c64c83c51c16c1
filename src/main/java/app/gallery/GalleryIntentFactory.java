/*
 * Builds the Intents that open gallery content. GalleryViewActivity shows a single movie or
 * picture, GridActivity shows picture albums, video collections and gallery albums, and
 * SongsActivity or ArtistViewPager shows song groups. MusicService plays a song, and there are
 * warning and slideshow screens too. Each method reads fields from a description item and picks an
 * adapter type string and options menu, from the item's adapter type or a caller-given type. It
 * packs these into extras. The viewer intents carry the item in a one-element DescriptionContainer
 * with a query and paging uids from the load listener. Nothing is kept between calls.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.config4.ConfigManager;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import text.TextUtils2;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.ArtistViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.CreateSlideshowActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SongsActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.features.obtazo.ui.ObtaZoActivity;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryIntentFactory {
    private final Placeholder navigator;
    private final ConfigManager config;
    private final SettingsHolder resolver;
    private final TextUtils2 shareHelper;
    private final MediaHelper helper;

    public GalleryIntentFactory(Placeholder navigator, ConfigManager config, SettingsHolder resolver, TextUtils2 shareHelper, MediaHelper helper) {
        this.navigator = navigator;
        this.config = config;
        this.resolver = resolver;
        this.shareHelper = shareHelper;
        this.helper = helper;
    }

    /**
     * Builds the viewer intent for one movie. Width and Height are fixed at 0 for movies. Sort
     * field, direction and total count are added only when the caller did not come from the
     * recently uploaded view.
     */
    public Intent movieIntent(DescriptionView descriptionView,
         DescriptionLoadListener loadListener,
         MovieDescriptionItem item,
         boolean fromRecentlyUploadedView,
         int totalItemsCount,
         String localPath,
         String storyGroupUid,
         String groupUid) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", descriptionView.getContentType());
        bundle.putString("collection_name", descriptionView
                .getTitle() != null ? descriptionView.getTitle().toString() : null);
        if (localPath != null) {
            bundle.putString("localPath", localPath);
        }
        bundle.putString("path", item.getIdPathFile());
        bundle.putInt("position", item.getContentNumber());
        bundle.putInt("Width", 0);
        bundle.putInt("Height", 0);
        bundle.putString("item_type", "MOVIE");
        bundle.putString("title", item.getTitle());
        bundle.putString("name", item.getFileName());
        bundle.putLong("size", item.getContentType().getSize());
        bundle.putString("mime_type", item.getContentType().getType());
        bundle.putString("parentView", item.getParentView());
        bundle.putString("thumbnail_path", item
                .getThumbNailFolderPath() + item.getThumbNailFileName());

        if (!fromRecentlyUploadedView) {
            if (item.getSortInfo() != null) {
                bundle.putString("field", item.getSortInfo().getField());
                bundle.putString("direction", item.getSortInfo()
                        .getSortType());
            }
            bundle.putInt("total count", totalItemsCount);
        }
        bundle.putString("content_token", item.getContentToken());
        bundle.putString("itemUid", item.getItemUid());
        bundle.putBoolean("content_permission", false);
        bundle.putBoolean("permission_detail", item.getPending());
        bundle.putBoolean("recently uploaded", fromRecentlyUploadedView);
        bundle.putString("adapter_type", item.getAdapterType());
        bundle.putString("share_uid", item.getShareUid());
        bundle.putBoolean("is_public_share", item.isPublicShare());
        bundle.putString("server", item.getServer());

        // The story group uid is used for the two TYPE_STORY adapter types even when it is null,
        // and for GALLERY_FLASHBACKS only when it is non-null. Example: GALLERY_FLASHBACKS with a
        // null storyGroupUid takes the first branch and uses groupUid. If groupUid is also null,
        // no group key is set.
        if (!"TYPE_STORY_WITH_SPECIFIC_SCENES".equals(item.getAdapterType())
                && !"TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(item.getAdapterType())
                && (!"GALLERY_FLASHBACKS".equals(item.getAdapterType())
                || storyGroupUid == null)) {
            if (groupUid != null) {
                bundle.putString("group_description_item_key", groupUid);
            }
        } else {
            bundle.putString("group_description_item_key", storyGroupUid);
        }
        bundle.putBoolean("is_favorite", item.isFavorite());

        // The container holds only this item; paging_links carries the item uids the listener
        // returns for this content number.
        List<MovieDescriptionItem> movieList = new ArrayList<>();
        movieList.add(item);
        DescriptionContainer container = new DescriptionContainer<>();
        container.setResultList(movieList);
        bundle.putSerializable("description_container", container);
        // A DescriptionListAdapter supplies its own query type; any other listener gets a query
        // built with a null type.
        if (loadListener instanceof DescriptionListAdapter) {
            bundle.putSerializable("query_dto_key", descriptionView
                    .createQuery(((DescriptionListAdapter) loadListener).getQueryType()));
        } else {
            bundle.putSerializable("query_dto_key", descriptionView.createQuery(null));
        }
        bundle.putStringArray("paging_links",
                loadListener.getItemUids(item.getContentNumber()));

        Intent galleryViewActivity = new Intent(descriptionView.getActivity(), GalleryViewActivity.class);
        // private_folder is added only when true, so its absence means a non-private item.
        if (item.isPrivateItem()) {
            galleryViewActivity.putExtra("private_folder", item.isPrivateItem());
        }
        galleryViewActivity.putExtra("repo_name", item.getRepoName());
        // The bundle has no repo_name or private_folder key, so merging it overwrites neither.
        galleryViewActivity.putExtras(bundle);
        return galleryViewActivity;
    }

    /**
     * Opens the album grid. An item in PICTURE_ALBUMS_SELECTED mode gets the selected-album
     * adapter type and the edit-and-share menu; any other gets the plain album type and menu.
     * collection_name carries the group UID, while name and playlist_name carry the display name.
     */
    public Intent pictureAlbumsIntent(Activity activity, PictureAlbumsDescriptionItem item, String description) {
        Intent intent = new Intent(activity, GridActivity.class);
        intent.putExtra("group_description_item_key", description);
        boolean isSelection = "PICTURE_ALBUMS_SELECTED".equals(item.getAdapterType());
        intent.putExtra("adapter_type",
                isSelection ? "PICTURE_WITH_SPECIFIC_ALBUM_SELECTED"
                        : "PICTURES_WITH_SPECIFIC_ALBUM");
        intent.putExtra("name", item.getCollectionName());
        intent.putExtra("collection_name", item.getGroupUID());
        intent.putExtra("playlist_name", item.getCollectionName());
        intent.putExtra("is_action_bar_without_spinner", true);
        intent.putExtra("options_menu_res_id",
                isSelection ? R.menu.edit_share_photos_options_menu : R.menu.gallery_with_specific_album_options_menu);
        return intent;
    }

    /**
     * Targets MusicService directly, and the action chooses between adding to the play-now queue
     * and playing only this song. Share extras are added only for a non-empty share uid, and
     * TextUtils.isEmpty also treats null as empty. family_share is true only when the activity is
     * an ObtaZoActivity.
     */
    public Intent songIntent(Activity activity, SongDescriptionItem item, String groupUid, boolean onlyThisSong) {
        Bundle bundle = new Bundle();
        bundle.putString("adapter_type", item.getAdapterType());

        if (groupUid != null) {
            bundle.putString("group_description_item_key", groupUid);
        }
        Intent intent;
        if (!onlyThisSong) {
            intent = new Intent("com.bridato.syncdrive.android.ui.musicplayer.action.ADD_TO_PLAY_NOW_QUEUE");
        } else {
            intent = new Intent("com.bridato.syncdrive.android.ui.musicplayer.action.PLAY_THIS_SONG_ONLY");
        }

        intent.setClass(activity, MusicService.class);
        intent.putExtras(bundle);
        intent.putExtra("songDescriptionItem", item);
        intent.putExtra("song_title", item.getTitle());
        if (!TextUtils.isEmpty(item.getShareUid())) {
            intent.putExtra("share_uid", item.getShareUid());
            intent.putExtra("is_public_share", item.isPublicShare());
        }
        intent.putExtra("family_share", activity instanceof ObtaZoActivity);

        return intent;
    }

    /**
     * Video counterpart of pictureAlbumsIntent. VIDEO_PLAYLIST_SELECTED picks the
     * selected-playlist adapter type and the edit-and-share videos menu.
     */
    public Intent videoCollectionsIntent(Activity activity,
                                         VideoCollectionsDescriptionItem item, String description) {
        Intent intent = new Intent(activity, GridActivity.class);
        intent.putExtra("group_description_item_key", description);
        intent.putExtra("name", item.getCollectionName());
        boolean isPlaylist = "VIDEO_PLAYLIST_SELECTED".equals(item.getAdapterType());
        intent.putExtra("adapter_type",
                isPlaylist ? "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED"
                        : "MOVIES_WITH_SPECIFIC_COLLECTION");
        intent.putExtra("collection_name", item.getGroupUID());
        intent.putExtra("playlist_name", item.getCollectionName());
        intent.putExtra("is_action_bar_without_spinner", true);
        intent.putExtra("options_menu_res_id",
                isPlaylist ? R.menu.edit_share_videos_options_menu : R.menu.gallery_with_specific_album_options_menu);
        return intent;
    }

    /**
     * The repository paths are copied into a new list and handed to helper under playlist_resopath
     * instead of being put on the intent. The type argument is passed through unchanged, and the
     * view mode is fixed at 1.
     */
    public Intent galleryAlbumsIntent(Activity activity,
                                      GalleryAlbumsDescriptionItem item, String description, int type) {
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(item.getReposPath());
        Intent intent = new Intent(activity, GridActivity.class);
        intent.putExtra("group_description_item_key", description);
        intent.putExtra("adapter_type", "GALLERY_WITH_SPECIFIC_ALBUM");
        intent.putExtra("type", type);
        intent.putExtra("name", item.getCollectionName());
        intent.putExtra("collection_name", item.getGroupUID());
        intent.putExtra("playlist_name", item.getCollectionName());
        intent.putExtra("is_action_bar_without_spinner", true);
        intent.putExtra("adapter_view_mode",
                (byte) 1);
        intent.putExtra("options_menu_res_id", R.menu.gallery_with_specific_album_options_menu);
        helper.putList("playlist_resopath", paths);
        return intent;
    }

    /**
     * Picture counterpart of movieIntent. It adds the item's real Width, Height and orientation
     * instead of zeros.
     */
    public Intent pictureIntent(DescriptionView descriptionView, DescriptionLoadListener loadListener, PictureDescriptionItem item, String localPath, boolean fromRecentlyUploadedView, int totalItemsCount, String storyGroupGuid, String groupUid) {
        Bundle bundle = new Bundle();
        if (descriptionView != null) {
            bundle.putString("content_type", descriptionView
                    .getContentType());
            bundle.putString("collection_name", descriptionView
                    .getTitle() != null ? descriptionView.getTitle().toString() : null);
        }
        if (localPath != null) {
            bundle.putString("localPath", localPath);
        }
        bundle.putString("path", item.getIdPathFile());
        bundle.putInt("position", item.getContentNumber());
        bundle.putInt("Width", item.getWidth());
        bundle.putInt("Height", item.getHeight());
        bundle.putString("orientation", item.getOrientation());
        bundle.putString("item_type", "PICTURE");
        bundle.putString("title", item.getTitle());
        bundle.putString("name", item.getFileName());
        bundle.putLong("size", item.getContentType().getSize());
        bundle.putString("mime_type", item.getContentType().getType());
        bundle.putString("thumbnail_path", item
                .getThumbNailFolderPath() + item.getThumbNailFileName());
        if (!fromRecentlyUploadedView) {
            if (item.getSortInfo() != null) {
                bundle.putString("field", item.getSortInfo().getField());
                bundle.putString("direction", item.getSortInfo()
                        .getSortType());
            }
            bundle.putInt("total count", totalItemsCount);
        }
        bundle.putString("content_token", item.getContentToken());
        bundle.putString("itemUid", item.getItemUid());
        bundle.putString("parentView", item.getParentView());
        bundle.putBoolean("content_permission", false);
        bundle.putBoolean("permission_detail", item.getPending());
        bundle.putBoolean("recently uploaded", fromRecentlyUploadedView);
        bundle.putString("adapter_type", item.getAdapterType());
        bundle.putString("share_uid", item.getShareUid());
        bundle.putBoolean("is_public_share", item.isPublicShare());
        bundle.putString("server", item.getServer());

        // && binds tighter than ||, so this reads (not scenes and not flashbacks) or
        // storyGroupGuid == null. The story uid is used only for TYPE_STORY_WITH_SPECIFIC_SCENES
        // or GALLERY_FLASHBACKS with a non-null storyGroupGuid. Unlike movieIntent, the
        // saved-stories type is not included. Example: scenes with a null storyGroupGuid falls to
        // groupUid.
        if (!"TYPE_STORY_WITH_SPECIFIC_SCENES".equals(item.getAdapterType())
                && !"GALLERY_FLASHBACKS".equals(item.getAdapterType())
                || storyGroupGuid == null) {
            if (groupUid != null) {
                bundle.putString("group_description_item_key", groupUid);
            }
        } else {
            bundle.putString("group_description_item_key", storyGroupGuid);
        }
        bundle.putBoolean("is_favorite", item.isFavorite());
        List<PictureDescriptionItem> pictureList = new ArrayList<>();
        pictureList.add(item);
        DescriptionContainer container = new DescriptionContainer<>();
        container.setResultList(pictureList);
        bundle.putSerializable("description_container", container);
        if (descriptionView != null) {
            // Same query choice as movieIntent: the adapter's query type, otherwise null.
            if (loadListener instanceof DescriptionListAdapter) {
                bundle.putSerializable("query_dto_key", descriptionView
                        .createQuery(((DescriptionListAdapter) loadListener).getQueryType()));
            } else {
                bundle.putSerializable("query_dto_key", descriptionView.createQuery(null));
            }
            bundle.putStringArray("paging_links",
                    loadListener.getItemUids(item.getContentNumber()));
        }

        Intent gallery = new Intent(descriptionView.getActivity(), GalleryViewActivity.class);
        if (item.isPrivateItem()) {
            gallery.putExtra("private_folder", item.isPrivateItem());
        }
        gallery.putExtra("repo_name", item.getRepoName());
        gallery.putExtras(bundle);
        return gallery;
    }

    /**
     * The type argument selects the screen: 0 shows album songs with the album-art header, 1 the
     * artist pager, 2 genre songs, and any other value a playlist. For type 1 the intent is
     * replaced by one for ArtistViewPager. That intent carries only the extras put from the switch
     * onward, not the group key, element count, album art or pagination flag set above.
     */
    public Intent songGroupsIntent(SongGroupsDescriptionItem item, Activity activity, int type, String description) {
        Intent intent = new Intent(activity, SongsActivity.class);
        intent.putExtra("group_description_item_key", description);
        intent.putExtra("number_of_elements", item.getNumberOfElements());
        intent.putExtra("album_art_path", item
                .getAlbumArtPath(config, true));
        intent.putExtra("use_pagination", false);

        // Specific item based on the group clicked
        switch (type) {
            case 0:
                intent.putExtra("adapter_type",
                        "SONG_WITH_SPECIFIC_ALBUM");
                intent.putExtra("artist_name", item.getAuthor());
                intent.putExtra("show_album_art_header_view", true);
                break;
            case 1:
                intent = new Intent(activity, ArtistViewPager.class);
                intent.putExtra("adapter_type", "ALBUMS");
                intent.putExtra("artist_name", item.getCollectionName());
                break;
            case 2:
                intent.putExtra("adapter_type",
                        "SONG_WITH_SPECIFIC_GENRE");
                intent.putExtra("genre_name", item.getCollectionName());
                break;
            default:
                intent.putExtra("adapter_type",
                        "SONG_WITH_SPECIFIC_PLAYLIST");
        }

        // Playlists are identified by group UID in collection_name, other groups by their name.
        if (item.isPlaylists()) {
            intent.putExtra("collection_name", item.getGroupUID());
        } else {
            intent.putExtra("collection_name", item.getCollectionName());
        }

        intent.putExtra("name", item.getCollectionName());
        intent.putExtra("playlist_name", item.getCollectionName());
        return intent;
    }

    /**
     * Title and head are passed as string resource ids rather than resolved text.
     */
    public Intent warningIntent(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE", R.string.warning);
        bundle.putInt("HEAD", R.string.warning_not_support_file_type_head);
        Intent mWanIntent = new Intent(activity, WarningActivity.class);
        mWanIntent.putExtras(bundle);
        return mWanIntent;
    }

    public Intent slideshowIntent(Context context) {
        return new Intent(context, CreateSlideshowActivity.class);
    }
}
