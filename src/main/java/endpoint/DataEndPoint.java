/*
 * Declares the device-side listing operations. Every method but onDestroy takes a query and
 * returns nothing, so each result reaches the caller only through the callback it is handed. Lists
 * use a ListQueryDto with a ListCallback, and the single-item lookup uses an ItemQueryDto with a
 * TaskCallback.
 */
package endpoint;

import app.callback5.ListCallback;
import app.callback5.TaskCallback;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

/**
 * The device side of the data layer: lists the media and documents found on the device, by kind,
 * album, artist or folder, into list callbacks, and fetches an item's details.
 */
public interface DataEndPoint {

    /**
     * ListCallback is used raw here and throughout this interface, so the element type of each
     * list is not fixed by these signatures, unlike in RemoteDataEndPoint where it is
     * DescriptionContainer<DescriptionItem>.
     */
    void getAlbums(ListQueryDto listQueryDto, ListCallback listCallback);

    void getArtists(ListQueryDto listQueryDto, ListCallback listCallback);

    void getGenres(ListQueryDto listQueryDto, ListCallback listCallback);

    void getSongs(ListQueryDto listQueryDto, ListCallback listCallback);

    void getLocalItems(ListQueryDto listQueryDto, ListCallback listCallback);

    /**
     * Has the same signature as fetchPlayNowItems. They are separate members, so an implementation
     * has to supply both, and only the method chosen tells it which one was asked for.
     */
    void getPlayNowItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getPlaylists(ListQueryDto listQueryDto, ListCallback listCallback);

    /**
     * This is the only lookup of a single item. It takes an ItemQueryDto instead of a list query
     * and answers through a raw TaskCallback instead of a ListCallback.
     */
    void getItemDetails(ItemQueryDto itemQueryDto, TaskCallback taskCallback);

    void getPlaylistItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getPictures(ListQueryDto listQueryDto, ListCallback listCallback);

    void getVideos(ListQueryDto listQueryDto, ListCallback listCallback);

    void getDocuments(ListQueryDto listQueryDto, ListCallback listCallback);

    void getAlbumSongs(ListQueryDto listQueryDto, ListCallback listCallback);

    void getArtistSongs(ListQueryDto listQueryDto, ListCallback listCallback);

    void getGenreSongs(ListQueryDto listQueryDto, ListCallback listCallback);

    void getSharedItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getFavorites(ListQueryDto listQueryDto, ListCallback listCallback);

    void getRecentItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void fetchPlayNowItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getFolderItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getGalleryItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getStories(ListQueryDto listQueryDto, ListCallback listCallback);

    void getStoryItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getTrashItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getSearchResults(ListQueryDto listQueryDto, ListCallback listCallback);

    void getArtistAlbums(ListQueryDto listQueryDto, ListCallback listCallback);

    void getGenreAlbums(ListQueryDto listQueryDto, ListCallback listCallback);

    void getMovies(ListQueryDto listQueryDto, ListCallback listCallback);

    void refreshItems(ListQueryDto listQueryDto, ListCallback listCallback);

    /**
     * Takes no query and no callback. It is the one member here that is not a lookup.
     */
    void onDestroy();

    void getAudioFiles(ListQueryDto listQueryDto, ListCallback listCallback);

    void getPhotoAlbums(ListQueryDto listQueryDto, ListCallback listCallback);

    void getPhotoAlbumItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getVideoAlbums(ListQueryDto listQueryDto, ListCallback listCallback);

    void getVideoAlbumItems(ListQueryDto listQueryDto, ListCallback listCallback);

    void getDocumentFolders(ListQueryDto listQueryDto, ListCallback listCallback);

    /**
     * Like every other listing method, it needs a ListQueryDto. The interface offers no way to
     * list anything without a query.
     */
    void getCollections(ListQueryDto listQueryDto, ListCallback listCallback);
}
