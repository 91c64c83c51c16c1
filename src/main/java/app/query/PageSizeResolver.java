/*
 * Chooses how many items a list query should request. An explicit page size is used first,
 * otherwise a per-category level from ConfigManager keyed by the query's item type, otherwise a
 * default of 50.
 */
package app.query;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

public class PageSizeResolver {
    private final ConfigManager config;

    public PageSizeResolver(ConfigManager config) {
        this.config = config;
    }

    /**
     * A null query gives 50. A positive getPageSize is returned as is (20 gives 20), while 0 or a
     * negative value falls through to the type. Type names are compared case-sensitively, so
     * "song" is unknown and gets 50. SCAN_PATH_ALBUMS_LIST is fixed at 1000 and GALLERY_MAP at 50,
     * without consulting config.
     */
    public int getPageSize(ListQueryDto query) {
        if (query == null) {
            return 50;
        }
        if (query.getPageSize() > 0) {
            return query.getPageSize();
        }

        String type = query.getTypeOfItem();
        if (type == null) {
            return 50;
        } else if (isMusicType(type)) {
            return config.getMyMusicLevel();
        } else if (isVideoType(type)) {
            return config.getMyVideosLevel();
        } else if (isPictureType(type)) {
            return config.getMyPicturesLevel();
        } else if (isPictureOrGalleryType(type)) {
            return config.getMyPicturesLevel();
        } else if (type.equals("DOCUMENT")) {
            return config.getMyDocumentsLevel();
        } else if (type.equals("RECENT")) {
            return config.getRecentlyUploadedLevel();
        } else if (type.equals("ALL")) {
            return config.getBrowseAllFilesLevel();
        } else if (type.equals("SCAN_PATH_ALBUMS_LIST")) {
            return 1000;
        } else if (type.equals("GALLERY_MAP")) {
            return 50;
        }

        return 50;
    }

    /**
     * Album, artist, genre and playlist listings and the play-now item all use the music level,
     * not only plain songs.
     */
    private boolean isMusicType(String type) {
        return type.equals("SONG") || type.equals("SONG_WITH_SPECIFIC_ALBUM")
                || type.equals("SONG_WITH_SPECIFIC_ARTIST")
                || type.equals("SONG_WITH_SPECIFIC_GENRE")
                || type.equals("SONG_WITH_SPECIFIC_PLAYLIST")
                || type.equals("ALBUMS") || type.equals("ARTISTS")
                || type.equals("GENRES") || type.equals("PLAYLISTS")
                || type.equals("PLAY_NOW_ITEM")
                || type.equals("SONG_WITH_SPECIFIC_PLAYLIST_SELECTED");
    }

    private boolean isVideoType(String type) {
        return type.equals("MOVIE") || type.equals("COLLECTIONS")
                || type.equals("MOVIES_WITH_SPECIFIC_COLLECTION")
                || type.equals("VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED");
    }

    private boolean isPictureType(String type) {
        return type.equals("PICTURE") || type.equals("PICTURE_ITEM")
                || type.equals("PICTURE_ALBUMS")
                || type.equals("PICTURES_WITH_SPECIFIC_ALBUM")
                || type.equals("PICTURE_ITEM_FROM_PLAYLIST")
                || type.equals("PICTURE_WITH_SPECIFIC_ALBUM_SELECTED");
    }

    private boolean isPictureOrGalleryType(String type) {
        return type.equals("GALLERY") || type.equals("GALLERY_ALBUMS")
                || type.equals("GALLERY_WITH_SPECIFIC_ALBUM");
    }
}
