package com.bridato.syncdrive.android.model.gui.description.dto.query;

/**
 * Base of the app's list and item queries: the query key fields (album, artist, title, collection,
 * genre, type) and the concurrency flags come from the asset scanner's QueryDto; this adds the
 * app's filters and the repository flags that the screens set on a query.
 */
public class QueryDto extends com.minonia.mobilecomponents.android.assetscanner.model.QueryDto {

    private static final long serialVersionUID = 1L;

    private static final String[] SHARE_SELECTED_TYPES = {"PICTURE_SELECTED", "PICTURE_ALBUMS_SELECTED",
            "GALLERY_SELECTED", "GALLERY_ALBUMS_SELECTED", "VIDEO_SELECTED", "VIDEO_PLAYLIST_SELECTED",
            "SONG_SELECTED", "SONG_PLAYLIST_SELECTED", "DOCUMENT_SELECTED"};

    private boolean videosFilter;

    private boolean savedStoriesFilter;

    private boolean storiesSearch;

    private String scanPathAlbumSource;

    private String smartAlbumIdentifier;

    /**
     * True for the query types that list the items a user selected for sharing.
     */
    public static boolean isShareSelectedRelatedQuery(String typeOfItem) {
        for (String type : SHARE_SELECTED_TYPES) {
            if (type.equals(typeOfItem)) {
                return true;
            }
        }
        return false;
    }

    public boolean isForObtaZo() {
        return isForObtaZo;
    }

    public void setForObtaZo(boolean forObtaZo) {
        isForObtaZo = forObtaZo;
    }

    public boolean isForPrivateRepo() {
        return isForPrivateRepo;
    }

    public void setForPrivateRepo(boolean forPrivateRepo) {
        isForPrivateRepo = forPrivateRepo;
    }

    public boolean isVideosFilter() {
        return videosFilter;
    }

    public void setVideosFilter(boolean videosFilter) {
        this.videosFilter = videosFilter;
    }

    public boolean isSavedStoriesFilter() {
        return savedStoriesFilter;
    }

    public void setSavedStoriesFilter(boolean savedStoriesFilter) {
        this.savedStoriesFilter = savedStoriesFilter;
    }

    public boolean isStoriesSearch() {
        return storiesSearch;
    }

    public void setIsStoriesSearch(boolean storiesSearch) {
        this.storiesSearch = storiesSearch;
    }

    public String getScanPathAlbumSource() {
        return scanPathAlbumSource;
    }

    public void setScanPathAlbumSource(String scanPathAlbumSource) {
        this.scanPathAlbumSource = scanPathAlbumSource;
    }

    public String getSmartAlbumIdentifier() {
        return smartAlbumIdentifier;
    }

    public void setSmartAlbumIdentifier(String smartAlbumIdentifier) {
        this.smartAlbumIdentifier = smartAlbumIdentifier;
    }
}
