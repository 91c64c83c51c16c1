/*
 * Loads playlist listings for the UI and turns each server record into a DescriptionItem through
 * RemoteDescriptionFactory. A listing is either the definitions themselves (playlists, video
 * collections, picture and gallery albums) or the media items inside one. enqueueQuery puts a
 * query on the inherited request queue only while the app is online, and createTask wraps each
 * queued request in a PlaylistQueryTask. That task's background step calls getPlaylistItems and
 * slices the result to the requested item window; its completion step reports success or error to
 * the request's callback and then finishes the request. fetchAllItems is a synchronous alternative
 * that walks pages of 20 through queryPage until a short or empty page. getPlaylistItems uses the
 * query's item type string to choose between the paged content call on PlaylistDefinitionApi and
 * the definitions call on PlaylistDefinitionManager.
 */
package app.description.list;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.callback5.ListCallback;
import app.description.RemoteDescriptionFactory;
import text.TextUtils2;
import app.offline.OfflineModeManager;
import app.playlist.PlaylistDefinitionApi;
import app.playlist.PlaylistDefinitionManager;
import sync.model.MediaItem;
import app.playlist.model.PlaylistDefinitionItem;
import app.playlist.model.PlaylistDefinitionResult;
import sync.model.PlaylistResult;
import app.query.PageSizeResolver;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.bridato.syncdrive.android.model.util.HeroMarker;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import app.lazy.ModelHolder;
import search.query.QueryMapperContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PlaylistQueryController
        extends AbstractQueryController<DescriptionItem> {

    /**
     * Handed to the superclass constructor of each PlaylistQueryTask; nothing else in this class
     * reads it.
     */
    private final ModelHolder threadScheduler;

    /**
     * Builds song, video, picture and definition items from server media items and playlist
     * definitions.
     */
    private final RemoteDescriptionFactory descriptionFactory;

    /**
     * Source of the playlist definitions themselves, used for every item type that is not one of
     * the eight content types sent to the paged content call.
     */
    private final PlaylistDefinitionManager playlistRequester;

    /**
     * Source of the media items inside one playlist, collection or album, queried one page at a
     * time.
     */
    private final PlaylistDefinitionApi playlistService;

    /**
     * Consulted only in enqueueQuery; while the app is offline no request is queued.
     */
    private final OfflineModeManager networkState;

    /**
     * Null-checked in the gallery branch just before each item is classified as picture or video.
     */
    private final TextUtils2 mimeFilter;

    /**
     * Called once per gallery-album page to mark the hero item on the raw MediaItem list before
     * description items are built.
     */
    private final HeroMarker listSorter;

    /**
     * The query mapper, logger and page-size resolver go to the superclass; the other seven
     * dependencies are kept in the final fields above.
     */
    public PlaylistQueryController(QueryMapperContract searches, OfflineModeManager cache, Logger logger, ModelHolder schedulers, RemoteDescriptionFactory factory,
                                   PlaylistDefinitionManager cacheRegistry, PlaylistDefinitionApi requester, PageSizeResolver memoryCache,
                                   TextUtils2 validator, HeroMarker decoratorFactory) {

        super(searches, logger, memoryCache);
        threadScheduler = schedulers;
        descriptionFactory = factory;
        playlistRequester = cacheRegistry;
        playlistService = requester;
        networkState = cache;
        mimeFilter = validator;
        listSorter = decoratorFactory;
    }

    /**
     * Each queued request gets its own task, which reads its callback from that request.
     */
    @Override
    protected AbstractQueryController<DescriptionItem>.QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> createTask(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelrequest) {
        return new PlaylistQueryTask(logger, modelrequest);
    }

    @Override
    protected void initialize() {
        requestQueue.setTag("PlaylistQuery");
    }

    /**
     * Schedules a query whose result reaches listcallback later; the return value is null on every
     * path. While offline the query is only logged and dropped, so the callback is never invoked
     * through this path.
     */
    DescriptionContainer<DescriptionItem> enqueueQuery(ListQueryDto querydto, ListCallback<DescriptionContainer<DescriptionItem>> listcallback) {
        PlaylistDefinitionParameters playlistdefinitionparameters = settings.toPlaylistDefinitionParameters(querydto);
        if (!networkState.isAppInOnlineMode()) {
            logger.d("SummaryQueryController", "not online mode, ignore server query");
        } else {
            RequestsQueue<DescriptionContainer<DescriptionItem>, ListQueryDto> requestsqueue = requestQueue;
            // A maximum of -1 concurrent queries is replaced by a limit of 4, and any other value
            // is used as is, e.g. 2 stays 2. Requests are ordered by timestamp priority and are
            // cancellable when the query allows it.
            RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelrequest = new RequestsQueue.ModelRequest<>(listcallback, querydto, (querydto.getMaxAllowedConcurrentQueries() == -1) ? 4 : querydto.getMaxAllowedConcurrentQueries(), querydto.getAllowedCancelQuery(), RequestsQueue.RequestPriorityType.TIMESTAMP);
            requestsqueue.enqueueRequest(modelrequest);
        }
        // For a query that starts at the first item, the callback is attached to the definition
        // parameters, whether or not the app is online.
        if (1 == querydto.getStartItem()) {
            DescriptionContainer<DescriptionItem> descriptioncontainer = new DescriptionContainer<DescriptionItem>();
            descriptioncontainer.setResultList(Collections.synchronizedList(new ArrayList()));
            playlistdefinitionparameters.setCallback(listcallback);
        }
        return null;
    }

    /**
     * Fetches one page for the query and returns a new container holding the built items and a
     * total count. It never returns null, and a ModelException from either server call propagates
     * to the caller. The parameters object is mutated: in the content branch its start and type
     * are set, and for some types its sort as well.
     */
    private DescriptionContainer<DescriptionItem> getPlaylistItems(PlaylistDefinitionParameters playlistdefinitionparameters, ListQueryDto listquerydto)
            throws ModelException {
        boolean flag2 = false;
        DescriptionContainer<DescriptionItem> descriptioncontainer = new DescriptionContainer<DescriptionItem>();
        ArrayList<DescriptionItem> arraylist = new ArrayList<DescriptionItem>();
        boolean flag = flag2;
        // After this chain, flag is true exactly when the item type is one of eight content types:
        // songs, videos or pictures of one playlist, collection or album, their SELECTED variants,
        // or PICTURE_ITEM_FROM_PLAYLIST. Those types take the paged content call and every other
        // type takes the definitions call.
        if (!"SONG_WITH_SPECIFIC_PLAYLIST".equals(listquerydto.getTypeOfItem())) {
            flag = flag2;
            if (!"MOVIES_WITH_SPECIFIC_COLLECTION".equals(listquerydto.getTypeOfItem())) {
                flag = flag2;
                if (!"PICTURES_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem())) {
                    flag = flag2;
                    if (!"GALLERY_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem())) {
                        flag = flag2;
                        if (!"PICTURE_ITEM_FROM_PLAYLIST".equals(listquerydto.getTypeOfItem())) {
                            flag = flag2;
                            if (!"SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(listquerydto.getTypeOfItem())) {
                                flag = flag2;
                                if (!"VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(listquerydto.getTypeOfItem())) {
                                    flag = flag2;
                                    if (!"PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(listquerydto.getTypeOfItem())) {
                                        flag = false;
                                    } else {
                                        flag = true;
                                    }
                                } else {
                                    flag = true;
                                }
                            } else {
                                flag = true;
                            }
                        } else {
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }
                } else {
                    flag = true;
                }
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        if (flag) {
            int i;
            int j;
            PlaylistResult playlistresult;
            DescriptionItem descriptionitem;
            String contentType;
            MediaItem mediaitem;
            MediaItem mediaitem1;
            Iterator<MediaItem> iterator;
            int l;
            boolean flag3;
            i = listquerydto.getStartItem();
            j = pager.getPageSize(listquerydto);

            // turn the 1-based start item into a 1-based page number
            if (j == 0)
                i = 1;
            else if (i % j == 0)
                i /= j;
            else
                i = i / j + 1;

            // setStart receives the page number, not the item index. With a page size of 20, start
            // item 21 gives 21 % 20 = 1, so page 21 / 20 + 1 = 2. Start item 40 divides evenly to
            // page 2, and a page size of 0 falls back to page 1.
            playlistdefinitionparameters.setStart(i);
            playlistdefinitionparameters.setType(listquerydto.getTypeOfItem());
            // Only collection, picture-album and gallery-album contents send the query's sort
            // order; the other content types leave sort unset on these parameters.
            if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(listquerydto.getTypeOfItem()) ||
                    "PICTURES_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem()) ||
                    "GALLERY_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem())) {
                playlistdefinitionparameters.setSort(listquerydto.getSorting());
            }
            // A null result skips item building and reports a total count of 0.
            playlistresult = playlistService.getPlaylistDefinitionRequest(playlistdefinitionparameters, false);
            if (playlistresult != null) {
                i = playlistresult.getTotalCount();
                // A server total of zero or less skips item building, and the total becomes the
                // size of the still-empty list, which is 0.
                if (i > 0) {
                    List<MediaItem> list = playlistresult.getItems();
                    ArrayList<DescriptionItem> arraylist2 = new ArrayList<DescriptionItem>();
                    // Content numbers start at startItem - 1 and rise by one per returned item, so
                    // a query starting at item 21 numbers its items 20, 21, 22 and so on.
                    j = listquerydto.getStartItem() - 1;
                    // Song types build song items. The branches below build video items for the
                    // collection and selected-video types, and picture items for the album,
                    // playlist-picture and selected-picture types.
                    flag3 = "SONG_WITH_SPECIFIC_PLAYLIST".equals(listquerydto.getTypeOfItem()) || "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(listquerydto.getTypeOfItem());
                    if (flag3) {
                        iterator = list.iterator();
                        while (iterator.hasNext()) {
                            mediaitem = iterator.next();
                            descriptionitem = descriptionFactory.createSongMediaItem(mediaitem);
                            l = j + 1;
                            decorateItem(descriptionitem, j, listquerydto);
                            arraylist2.add(descriptionitem);
                            j = l;
                        }
                    } else {
                        flag2 = "MOVIES_WITH_SPECIFIC_COLLECTION".equals(listquerydto.getTypeOfItem());
                        if (flag2) {
                            flag2 = true;
                        } else {
                            flag2 = "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(listquerydto.getTypeOfItem());
                        }
                        if (flag2) {
                            iterator = list.iterator();
                            while (iterator.hasNext()) {
                                mediaitem = iterator.next();
                                descriptionitem = descriptionFactory.createVideoMediaItem(mediaitem);
                                l = j + 1;
                                decorateItem(descriptionitem, j, listquerydto);
                                arraylist2.add(descriptionitem);
                                j = l;
                            }
                        } else {
                            flag2 = "PICTURES_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem());
                            if (flag2) {
                                flag2 = true;
                            } else {
                                flag2 = "PICTURE_ITEM_FROM_PLAYLIST".equals(listquerydto.getTypeOfItem());
                            }
                            if (flag2) {
                                flag2 = true;
                            } else {
                                flag2 = "PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(listquerydto.getTypeOfItem());
                            }
                            if (flag2) {
                                iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    mediaitem = iterator.next();
                                    descriptionitem = descriptionFactory.createPictureMediaItem(mediaitem);
                                    l = j + 1;
                                    decorateItem(descriptionitem, j, listquerydto);
                                    arraylist2.add(descriptionitem);
                                    j = l;
                                }
                            } else {
                                if ("GALLERY_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem())) {
                                    // Gallery albums mix pictures and videos. The album's first
                                    // item is marked as its hero picture or video before
                                    // numbering.
                                    listSorter.markHeroItem(list);
                                    iterator = list.iterator();
                                    while (iterator.hasNext()) {
                                        mediaitem1 = iterator.next();
                                        contentType = mediaitem1.getContentType();
                                        Objects.requireNonNull(mimeFilter);
                                        // An item with an empty content type counts as a picture,
                                        // and so does any type starting with image/; every other
                                        // type becomes a video item. For example, image/jpeg gives
                                        // a picture item and video/mp4 a video item.
                                        if (!TextUtils.isEmpty(contentType) && !contentType.startsWith("image/")) {
                                            flag3 = false;
                                        } else {
                                            flag3 = true;
                                        }
                                        if (flag3)
                                            descriptionitem = descriptionFactory.createPictureMediaItem(mediaitem1);
                                        else
                                            descriptionitem = descriptionFactory.createVideoMediaItem(mediaitem1);
                                        l = j + 1;
                                        decorateItem(descriptionitem, j, listquerydto);
                                        arraylist2.add(descriptionitem);
                                        j = l;
                                    }
                                }
                            }
                        }
                    }
                    // The total comes from the server's count, so it can exceed the number of
                    // items in this page.
                    arraylist.addAll(arraylist2);
                    descriptioncontainer.setTotalCount(playlistresult.getTotalCount());
                } else
                    descriptioncontainer.setTotalCount(arraylist.size());
            } else {
                descriptioncontainer.setTotalCount(0);
            }
        } else {
            // PLAYLISTS, COLLECTIONS, PICTURE_ALBUMS and GALLERY_ALBUMS each map every definition
            // through their own factory method, and a type that matches no branch yields an empty
            // list. A null result leaves the list empty and sets no total count here.
            PlaylistDefinitionResult playlistdefinitionresult = playlistRequester.getPlaylistDefinitions(playlistdefinitionparameters);
            if (playlistdefinitionresult != null) {
                List<PlaylistDefinitionItem> definitionItems = playlistdefinitionresult.getItems();
                ArrayList arraylist2 = new ArrayList();
                int i;
                String title;
                String repoName;
                // The casts in the following branches narrow the factory's return values to the
                // collection and album item classes.
                if ("PLAYLISTS".equals(listquerydto.getTypeOfItem())) {
                    for (PlaylistDefinitionItem playlistDefItem : definitionItems) {
                        arraylist2.add(descriptionFactory.createPlaylistItem(playlistDefItem));
                    }
                } else if ("COLLECTIONS".equals(listquerydto.getTypeOfItem())) {
                    for (PlaylistDefinitionItem playlistDefItem : definitionItems) {
                        arraylist2.add((VideoCollectionsDescriptionItem) descriptionFactory.createVideoCollectionItem(playlistDefItem));
                    }
                } else if ("PICTURE_ALBUMS".equals(listquerydto.getTypeOfItem())) {
                    for (PlaylistDefinitionItem playlistDefItem : definitionItems) {
                        arraylist2.add((PictureAlbumsDescriptionItem) descriptionFactory.createPictureAlbumItem(playlistDefItem));
                    }
                } else if ("GALLERY_ALBUMS".equals(listquerydto.getTypeOfItem())) {
                    for (PlaylistDefinitionItem playlistDefItem : definitionItems) {
                        arraylist2.add((GalleryAlbumsDescriptionItem) descriptionFactory.createGalleryAlbumItem(playlistDefItem));
                    }
                } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(listquerydto.getTypeOfItem()) || "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(listquerydto.getTypeOfItem())) {
                    for (String reposPath : definitionItems.get(0).getReposPath()) {
                        Path path = new Path(reposPath);
                        i = reposPath.indexOf(":/");
                        if (i > 0) {
                            repoName = reposPath.substring(0, i);
                            title = reposPath.substring(i + 2);
                        } else {
                            title = "";
                            repoName = "";
                        }
                        Objects.requireNonNull(descriptionFactory);
                        SongDescriptionItem songdescriptionitem = new SongDescriptionItem();
                        songdescriptionitem.setIdPathFile(path.getPath());
                        songdescriptionitem.setAuthor("");
                        songdescriptionitem.setRepoName(repoName);
                        songdescriptionitem.setTitle(title);
                        arraylist2.add(songdescriptionitem);
                    }
                } else if ("MOVIES_WITH_SPECIFIC_COLLECTION".equals(listquerydto.getTypeOfItem()) || "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(listquerydto.getTypeOfItem())) {
                    for (String reposPath : definitionItems.get(0).getReposPath()) {
                        Path path = new Path(reposPath);
                        i = reposPath.indexOf(":/");
                        if (i > 0) {
                            repoName = reposPath.substring(0, i);
                            title = reposPath.substring(i + 2);
                        } else {
                            title = "";
                            repoName = "";
                        }
                        Objects.requireNonNull(descriptionFactory);
                        MovieDescriptionItem moviedescriptionitem = new MovieDescriptionItem();
                        moviedescriptionitem.setIdPathFile(path.getPath());
                        moviedescriptionitem.setAuthor("");
                        moviedescriptionitem.setRepoName(repoName);
                        moviedescriptionitem.setTitle(title);
                        arraylist2.add(moviedescriptionitem);
                    }
                } else if ("PICTURES_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem()) || "PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(listquerydto.getTypeOfItem())) {
                    for (String reposPath : definitionItems.get(0).getReposPath()) {
                        Path path = new Path(reposPath);
                        i = reposPath.indexOf(":/");
                        if (i > 0) {
                            repoName = reposPath.substring(0, i);
                            title = reposPath.substring(i + 2);
                        } else {
                            title = "";
                            repoName = "";
                        }
                        Objects.requireNonNull(descriptionFactory);
                        PictureDescriptionItem picturedescriptionitem = new PictureDescriptionItem();
                        picturedescriptionitem.setIdPathFile(path.getPath());
                        picturedescriptionitem.setAuthor("");
                        picturedescriptionitem.setRepoName(repoName);
                        picturedescriptionitem.setTitle(title);
                        arraylist2.add(picturedescriptionitem);
                    }
                } else if ("GALLERY_WITH_SPECIFIC_ALBUM".equals(listquerydto.getTypeOfItem())) {
                    for (String reposPath : definitionItems.get(0).getReposPath()) {
                        Path path = new Path(reposPath);
                        String mimeTypeFromExtension = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.getPath()));
                        Objects.requireNonNull(mimeFilter);
                        boolean isPicture = TextUtils.isEmpty(mimeTypeFromExtension) || mimeTypeFromExtension.startsWith("image/");
                        i = reposPath.indexOf(":/");
                        if (i > 0) {
                            repoName = reposPath.substring(0, i);
                            title = reposPath.substring(i + 2);
                        } else {
                            title = "";
                            repoName = "";
                        }
                        MediaDescriptionItem mediadescriptionitem;
                        if (isPicture) {
                            Objects.requireNonNull(descriptionFactory);
                            mediadescriptionitem = new PictureDescriptionItem();
                            mediadescriptionitem.setIdPathFile(path.getPath());
                            mediadescriptionitem.setAuthor("");
                            mediadescriptionitem.setRepoName(repoName);
                            mediadescriptionitem.setTitle(title);
                        } else {
                            Objects.requireNonNull(descriptionFactory);
                            mediadescriptionitem = new MovieDescriptionItem();
                            mediadescriptionitem.setIdPathFile(path.getPath());
                            mediadescriptionitem.setAuthor("");
                            mediadescriptionitem.setRepoName(repoName);
                            mediadescriptionitem.setTitle(title);
                        }
                        arraylist2.add(mediadescriptionitem);
                    }
                }
                arraylist.addAll(arraylist2);

                // A positive server total wins; otherwise the total falls back to the number of
                // items built here.
                if (playlistdefinitionresult.getTotalCount() > 0) {
                    descriptioncontainer.setTotalCount(playlistdefinitionresult.getTotalCount());
                } else {
                    descriptioncontainer.setTotalCount(arraylist.size());
                }
            }
        }
        // Set in every branch, so the returned container always carries a non-null, possibly empty
        // result list.
        descriptioncontainer.setResultList(arraylist);

        // The logged start is whatever the parameters hold: the page number in the content branch,
        // otherwise the value the mapper put there.
        logger.d("SummaryQueryController", "[getPlaylistDescriptionsItems] start = %d, totalcount = %d, size = %d",
                new Object[]{
                        Integer.valueOf(playlistdefinitionparameters.getStart()),
                        Integer.valueOf(descriptioncontainer.getTotalCount()),
                        Integer.valueOf(descriptioncontainer.getResultList() == null ? 0 : descriptioncontainer.getResultList().size())
                });
        return descriptioncontainer;
    }

    /**
     * Synchronously fetches page j of size i and returns the part of the fetched items that lies
     * in the query's window. Before fetching it overwrites the query's page size and window; for
     * example, i = 20 and j = 2 set start item 21 and end item 41. The returned container is
     * marked both first and final, and its total drops to 0 when the slice is empty.
     */
    private DescriptionContainer<DescriptionItem> queryPage(ListQueryDto listquerydto, int i, int j)
            throws ModelException {
        listquerydto.setPageSize(i);
        listquerydto.setStartItem((j - 1) * i + 1);
        listquerydto.setEndItem(j * i + 1);
        DescriptionContainer<DescriptionItem> descriptioncontainer = new DescriptionContainer<DescriptionItem>();
        List resultList = com.elsadex.libs.spa.ListFactory.create();

        List<DescriptionItem> arraylist = resultList;
        // The parameters are rebuilt from the query after its window was overwritten, so the fetch
        // uses the new start item.
        DescriptionContainer<DescriptionItem> descriptioncontainer1 = getPlaylistItems(settings.toPlaylistDefinitionParameters(listquerydto), listquerydto);
        descriptioncontainer1.setStartItem(listquerydto.getStartItem());
        descriptioncontainer1.setEndItem(listquerydto.getEndItem());
        ((List) (arraylist)).addAll(descriptioncontainer1.getResultList());
        descriptioncontainer.setTotalCount(descriptioncontainer1.getTotalCount());
        // Both ends of the window are shifted back by computePageOffset so they index into the
        // fetched page, and the end index is cut at the list size.
        i = listquerydto.getStartItem() - computePageOffset(listquerydto.getStartItem(), listquerydto) - 1;
        j = listquerydto.getEndItem() - computePageOffset(listquerydto.getStartItem(), listquerydto);
        if (j >= ((List) (arraylist)).size()) {
            j = ((List) (arraylist)).size();
        }
        descriptioncontainer.setResultList(((List) (arraylist)).subList(i, j));
        descriptioncontainer.setStartItem(listquerydto.getStartItem());
        descriptioncontainer.setEndItem(listquerydto.getEndItem());
        descriptioncontainer.setFinalContainer(true);
        descriptioncontainer.setFirstContainer(true);
        if (j <= i) {
            descriptioncontainer.setTotalCount(0);
        }
        return descriptioncontainer;
    }

    /**
     * Collects every item for the query by calling queryPage with page size 20 for pages 1, 2, 3
     * and so on. It stops on an empty page or on a page with fewer than 20 items. With 45 items
     * the pages hold 20, 20 and 5, and the loop ends after the third page with 45 collected; with
     * exactly 40 items the third page is empty and ends the loop. The query object is modified
     * along the way.
     */
    public List<DescriptionItem> fetchAllItems(ListQueryDto listquerydto)
            throws ModelException {
        ArrayList<DescriptionItem> arraylist = new ArrayList<DescriptionItem>();
        int i = 1;
        do {
            DescriptionContainer<DescriptionItem> descriptioncontainer = null;
            int j;
            try {
                descriptioncontainer = queryPage(listquerydto, 20, i);
            } catch (ModelException modelexception) {
                logger.e("SummaryQueryController", "Model Exception while fetching playlists from server", modelexception, new Object[0]);
                // A ModelException with code 400 on any page after the first is read as the end of
                // the results, and the loop ends with what was already collected. On page 1, or
                // with any other code, the exception is rethrown and nothing is returned.
                if (1 < i && String.valueOf(400).equals(modelexception.getCode())) {
                    logger.d("SummaryQueryController", "Received 400 while paging through results. This is interpreted as the end of the result set.");
                    j = 0;
                } else {
                    j = 1;
                }
                if (j != 0) {
                    throw modelexception;
                }
            }
            if (descriptioncontainer == null || descriptioncontainer.getResultList().isEmpty()) {
                break;
            }
            arraylist.addAll(descriptioncontainer.getResultList());
            // A page shorter than 20 items is treated as the last one, so no further request is
            // made.
            j = 20;
            if (j > descriptioncontainer.getResultList().size())
                break;
            i++;
        } while (true);
        return arraylist;
    }

    /**
     * Sets the item's position number and the query's sort info on the item in place.
     */
    private DescriptionItem decorateItem(DescriptionItem descriptionitem, int i, ListQueryDto listquerydto) {
        descriptionitem.setContentNumber(i);
        descriptionitem.setSortInfo(listquerydto.getSorting());
        return descriptionitem;
    }

    /**
     * Runs one queued request. doInBackground fetches and slices the page, and onPostExecute
     * delivers the outcome; the result and error fields carry state between those two steps.
     */
    private class PlaylistQueryTask
            extends QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> {

        DescriptionContainer<DescriptionItem> result;

        /**
         * Set only when the fetch throws; onPostExecute hands it to the callback when the
         * background step returned null.
         */
        ModelException error;

        ListCallback<DescriptionContainer<DescriptionItem>> callback;

        PlaylistQueryTask(Logger logger, RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelrequest) {
            super(logger, threadScheduler);
            mModelRequest = modelrequest;
            // The cast assumes the request's callback is a ListCallback for description
            // containers; it is read once here and reused in onPostExecute.
            callback = (ListCallback<DescriptionContainer<DescriptionItem>>) modelrequest.getCallback();
        }

        @Override
        protected DescriptionContainer<DescriptionItem> doInBackground(Object[] aobj) {
            DescriptionContainer<DescriptionItem> descriptioncontainer1 = new DescriptionContainer<DescriptionItem>();
            List arraylist = com.elsadex.libs.spa.ListFactory.create();
            ListQueryDto listquerydto = (ListQueryDto) aobj[0];
            PlaylistDefinitionParameters playlistdefinitionparameters = PlaylistQueryController.this.settings.toPlaylistDefinitionParameters(listquerydto);
            try {
                result = getPlaylistItems(playlistdefinitionparameters, listquerydto);
            } catch (ModelException modelexception) {
                mLog.w("SummaryQueryController", "ModelException: %s", modelexception, new Object[0]);
                error = modelexception;
                return null;
            }
            result.setStartItem(listquerydto.getStartItem());
            result.setEndItem(listquerydto.getEndItem());
            arraylist.addAll(result.getResultList());
            descriptioncontainer1.setTotalCount(result.getTotalCount());
            // Both window ends are shifted by computePageOffset. The end is then cut at the list
            // size, and the start is raised to at least 0 and lowered to at most the end.
            int i = listquerydto.getStartItem();
            int j = computePageOffset(listquerydto.getStartItem(), listquerydto);
            i = (i - j) - 1;
            j = listquerydto.getEndItem() - computePageOffset(listquerydto.getStartItem(), listquerydto);
            if (j >= arraylist.size()) {
                j = arraylist.size();
            }
            if (i < 0) {
                i = 0;
            }
            if (i > j) {
                i = j;
            }
            descriptioncontainer1.setResultList(arraylist.subList(i, j));
            descriptioncontainer1.setStartItem(listquerydto.getStartItem());
            descriptioncontainer1.setEndItem(listquerydto.getEndItem());
            // Marked final but not first, unlike the container from queryPage. An empty slice
            // reports a total of 0, and the uid is taken from the query's hashCode.
            descriptioncontainer1.setFinalContainer(true);
            descriptioncontainer1.setFirstContainer(false);
            if (j <= i) {
                descriptioncontainer1.setTotalCount(0);
            }
            descriptioncontainer1.setUid(listquerydto.hashCode());
            return descriptioncontainer1;
        }

        @Override
        protected void onPostExecute(DescriptionContainer<DescriptionItem> object) {
            DescriptionContainer<DescriptionItem> descriptioncontainer = object;
            try {
                if (descriptioncontainer == null) {
                    if (!callback.isCancelled())
                        callback.onError3(error);
                    else
                        mLog.d("SummaryQueryController", "Drop the callback silently.");
                } else {
                    callback.onSuccess(descriptioncontainer);
                }
            } finally {
                finishRequest();
            }
        }

        @Override
        RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> getModelRequest() {
            return mModelRequest;
        }
    }

}
