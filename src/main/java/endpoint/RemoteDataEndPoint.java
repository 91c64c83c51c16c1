/*
 * Declares the cloud-side operations, none of which returns a value. Each listing method takes a
 * ListQueryDto and a ListCallback typed to DescriptionContainer<DescriptionItem>, so every list
 * arrives in the same container whatever its kind. The item lookup and the deletions answer
 * instead through TaskCallbacks whose type shows what each reports: a BaseItem, a Path, a Boolean
 * or a Bundle.
 */
package endpoint;

import android.os.Bundle;
import java.util.ArrayList;
import app.callback5.ListCallback;
import app.callback5.TaskCallback;
import item.BaseItem;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

/**
 * The cloud side of the data layer: lists the user's files, albums, songs and playlists page by
 * page into list callbacks, fetches an item's details, and deletes items, query results or playlists.
 */
public interface RemoteDataEndPoint {

    /**
     * Same signature as listDescriptionsUnsorted. The types do not tell the two apart, so the
     * caller picks between them only by which method it calls.
     */
    void listDescriptions(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getAllCollections2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void listDescriptionsUnsorted(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void listVideos(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    /**
     * Takes a list of PlaylistDefinitionParameters rather than a query, so several playlists go in
     * one call. Its callback is typed to a single Boolean, not to a result for each playlist.
     */
    void deletePlaylist2(ArrayList<PlaylistDefinitionParameters> listQueryDtos, TaskCallback<Boolean> callback);

    void listUnsupportedFirst(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void listUnsupportedSecond(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getAllAlbums2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    /**
     * The parameter is an ItemQueryDto even though it is named listQueryDto. The answer is a
     * BaseItem delivered through the TaskCallback.
     */
    void getDetailedInformation2(ItemQueryDto listQueryDto, TaskCallback<BaseItem> taskCallback);

    void ignoreListQuery(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMyMovieFavorites2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void dropListQuery(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    /**
     * Deletes by a QueryDto rather than by named items. Like delete2 and deleteMultiple, it takes
     * a trailing boolean permanent, and it reports a Path as delete2 does.
     */
    void deleteBySearchQuery(QueryDto searchQuery, TaskCallback<Path> taskCallback, boolean permanent);

    void getDescriptions2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void skipListQuery(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getAllArtists2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    /**
     * The single-item counterpart of deleteMultiple. Both take the same permanent flag, but this
     * one reports a Path where deleteMultiple reports a Bundle.
     */
    void delete2(ItemQueryDto itemQueryDto, TaskCallback<Path> taskCallback, boolean permanent);

    void getAllGenres(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void listItems(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMyPictureFavorites2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void listSortedItems(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMyGalleryFavorites2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getAllPlaylists2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getSongsFromArtist2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMySongs2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getSongsFromAlbum2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMyGallerySelveTro2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMyPicture2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMyGalleryScanPathAlbums2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getGalleryAlbums2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void listItemsPlain(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getSongsFromGenre2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void enqueueDescriptions(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    /**
     * Has the same name and shape as DataEndPoint.onDestroy. The two interfaces are unrelated
     * types, so one class implementing both would satisfy both with a single method.
     */
    void onDestroy();

    void getMyGalleryScreenshotsAlbum2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    /**
     * Takes an ArrayList of ItemQueryDto. Its result is one Bundle for the whole batch, so
     * anything reported about individual items has to be read out of that Bundle.
     */
    void deleteMultiple(ArrayList<ItemQueryDto> itemQueryDto, TaskCallback<Bundle> taskCallback, boolean permanent);

    void getMyGallery2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void listItemsTwo(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getMySongFavorites2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    void getAllPictureAlbums2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);

    /**
     * Shares its signature with getMyMovieFavorites2. As with the other paired listing methods,
     * only the method called, not the argument types, tells the implementation which list is
     * meant.
     */
    void getMyMovie2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback);
}
