/*
 * Turns UI-level list and item query objects into the request parameter objects sent to the search
 * and playlist APIs. The folder-detail path picks a base filter string by matching the item type
 * against the type constants, narrows it by collection, title, artist or genre, then, for
 * free-text searches, prepends a wildcard clause built from configured field names and operators.
 * All three list mappers turn the caller's start item into a page number with ceilDivide, using
 * the page size resolved for that query. Filter strings use percent-encoded brackets and quotes,
 * and user values pass through the URL encoder before being embedded.
 */
package search.query;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.PathListQueryDto;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.SongGroupsQueryDto;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.dv.user.req.query.SearchQueryItem;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import app.config4.ConfigManager;
import app.query.PageSizeResolver;

import java.util.ArrayList;

/**
 * Holds no mutable state beyond its four injected final collaborators; every other field is a
 * static constant.
 */
public class SearchQueryMapper implements QueryMapperContract {

    private static final String TAG = "QueryMapper"; //$NON-NLS-1$
    /**
     * Appended to a search value to make it a prefix match; buildStringParamWithWildcards also
     * strips it from the end of user input, so trailing asterisks typed by the user collapse into
     * the single one added later.
     */
    private static final String ALPHA_NUM_WILDCARD = "*"; //$NON-NLS-1$
    private static final String OPEN_PARENTHESIS = "("; //$NON-NLS-1$
    private static final String CLOSE_PARENTHESIS = ")"; //$NON-NLS-1$
    /**
     * Separates a field name from its value in the free-text clauses, e.g. album:abc*.
     */
    private static final String CONFIG_COLON = ":"; //$NON-NLS-1$

    /**
     * Field names written straight into filter strings; unlike the name and title fields of the
     * free-text clause, they do not come from the configuration.
     */
    private static final String CONTENTTYPE = "contentType"; //$NON-NLS-1$
    private static final String TITLE = "title"; //$NON-NLS-1$
    private static final String ALBUM = "album"; //$NON-NLS-1$
    private static final String ARTIST = "artist"; //$NON-NLS-1$
    private static final String GENRE = "genre"; //$NON-NLS-1$

    /**
     * Item-type identifiers compared with getTypeOfItem(); they are also case labels in the switch
     * below, which requires them to stay compile-time constants.
     */
    private static final String DOCUMENT = "DOCUMENT"; //$NON-NLS-1$
    private static final String DOCUMENT_FAVORITES = "DOCUMENT_FAVORITES"; //$NON-NLS-1$
    private static final String ALL = "ALL"; //$NON-NLS-1$
    private static final String RECENT = "RECENT"; //$NON-NLS-1$
    private static final String MOVIE = "MOVIE"; //$NON-NLS-1$
    private static final String VIDEO_FAVORITES = "VIDEO_FAVORITES"; //$NON-NLS-1$
    private static final String PICTURE = "PICTURE"; //$NON-NLS-1$
    private static final String PICTURE_FAVORITES = "PICTURE_FAVORITES"; //$NON-NLS-1$
    private static final String PICTURE_ITEM = "PICTURE_ITEM"; //$NON-NLS-1$
    private static final String GALLERY = "GALLERY"; //$NON-NLS-1$
    private static final String GALLERY_FAVORITES = "GALLERY_FAVORITES"; //$NON-NLS-1$
    private static final String GALLERY_PRINT_FOLDER = "GALLERY_PRINT_FOLDER"; //$NON-NLS-1$
    private static final String PICTURE_SCREENSHOTS_ALBUM = "PICTURE_SCREENSHOTS_ALBUM"; //$NON-NLS-1$
    private static final String GALLERY_SCAN_PATH_ALBUMS = "GALLERY_SCAN_PATH_ALBUMS"; //$NON-NLS-1$
    private static final String SCAN_PATH_ALBUMS_LIST = "SCAN_PATH_ALBUMS_LIST"; //$NON-NLS-1$
    private static final String GALLERY_FAMILY_SHARE = "GALLERY_FAMILY_SHARE"; //$NON-NLS-1$
    private static final String SONG = "SONG"; //$NON-NLS-1$
    private static final String SONG_FAVORITES = "SONG_FAVORITES"; //$NON-NLS-1$
    private static final String SONG_WITH_SPECIFIC_ALBUM = "SONG_WITH_SPECIFIC_ALBUM"; //$NON-NLS-1$
    private static final String SONG_WITH_SPECIFIC_GENRE = "SONG_WITH_SPECIFIC_GENRE"; //$NON-NLS-1$
    private static final String SONG_WITH_SPECIFIC_ARTIST = "SONG_WITH_SPECIFIC_ARTIST"; //$NON-NLS-1$
    private static final String SONG_WITH_SPECIFIC_PLAYLIST = "SONG_WITH_SPECIFIC_PLAYLIST"; //$NON-NLS-1$
    private static final String MOVIES_WITH_SPECIFIC_COLLECTION = "MOVIES_WITH_SPECIFIC_COLLECTION"; //$NON-NLS-1$
    private static final String PICTURES_WITH_SPECIFIC_ALBUM = "PICTURES_WITH_SPECIFIC_ALBUM"; //$NON-NLS-1$
    private static final String PICTURE_ITEM_FROM_PLAYLIST = "PICTURE_ITEM_FROM_PLAYLIST"; //$NON-NLS-1$
    private static final String GALLERY_WITH_SPECIFIC_ALBUM = "GALLERY_WITH_SPECIFIC_ALBUM"; //$NON-NLS-1$
    /**
     * Group-listing types; typeToField maps these to the value sent as field or playlist type, and
     * typeToContentFilter limits the first three to audio.
     */
    private static final String ALBUMS = "ALBUMS"; //$NON-NLS-1$
    private static final String ARTISTS = "ARTISTS"; //$NON-NLS-1$
    private static final String GENRES = "GENRES"; //$NON-NLS-1$
    private static final String PLAYLISTS = "PLAYLISTS"; //$NON-NLS-1$
    private static final String COLLECTIONS = "COLLECTIONS"; //$NON-NLS-1$
    private static final String PICTURE_ALBUMS = "PICTURE_ALBUMS"; //$NON-NLS-1$
    private static final String GALLERY_ALBUMS = "GALLERY_ALBUMS"; //$NON-NLS-1$

    /**
     * Supplies the name and title field names and the OR and AND operator strings used in
     * free-text clauses; only those four values come from here.
     */
    private final ConfigManager apiProvider;
    private final Logger logger;
    /**
     * URL encoder applied to user-supplied values before they are embedded, usually between %22
     * quotes.
     */
    private final DateAndUrlConverter stringEncoder;
    /**
     * Resolves the page size from the query; each list mapper asks once and uses the value both as
     * the count and as the divisor for the page number.
     */
    private final PageSizeResolver pageSizeCalculator;

    public SearchQueryMapper(ConfigManager apiProvider,
                             Logger logger,
                             DateAndUrlConverter stringEncoder,
                             PageSizeResolver pageSizeCalculator) {
        this.apiProvider = apiProvider;
        this.logger = logger;
        this.stringEncoder = stringEncoder;
        this.pageSizeCalculator = pageSizeCalculator;
    }

    @Override
    public FileDetailQueryParameters toFileDetailParameters(final ItemQueryDto query) {
        FileDetailQueryParameters itemQuery = new FileDetailQueryParameters();
        ArrayList<Path> branches = new ArrayList<Path>();
        itemQuery.setShareUid(query.getShareUid());
        itemQuery.setServer(query.getServer());
        Path path = new Path(query.getPath().getFilePath());
        branches.add(path);
        itemQuery.setListOfBranches(branches);
        return itemQuery;
    }

    @Override
    public FolderDetailQueryParameters toFolderDetailParameters(final ListQueryDto listQueryDto) {
        // Resolved first because both the count and the page number below depend on it; a page
        // size of zero would make ceilDivide throw ArithmeticException.
        final int pageSize = pageSizeCalculator.getPageSize(listQueryDto);
        FolderDetailQueryParameters folderQuery = new FolderDetailQueryParameters();
        folderQuery.setRepoName(listQueryDto.getRepoName());
        folderQuery.setTypeOfItem(listQueryDto.getTypeOfItem());
        // Converts the item offset into a page number, rounding up: startItem 50 with page size 25
        // gives page 2, 51 gives page 3, and 0 gives 0.
        final int startItemIndex = ceilDivide(listQueryDto.getStartItem(), pageSize);
        logger.debug(TAG, "[toSearchQuery()] typeOfItem=%s", listQueryDto.getTypeOfItem());

        // Computed once for the album and artist branches; where it is embedded in a quoted value,
        // encodeUrl is applied to it again.
        final String encodedCollectionNames =
                stringEncoder.encodeUrlOptionally(listQueryDto.getCollectionName(), true);
        // Stays null if the item type matches none of the branches below.
        SearchQueryItem sQuery = null;
        // Each branch compares the item type with one constant and builds the base filter;
        // DOCUMENT, ALL and RECENT share the same file:true filter.
        if (DOCUMENT.equals(listQueryDto.getTypeOfItem())) {
            sQuery = getDocumentSearchQuery();
        } else if (DOCUMENT_FAVORITES.equals(listQueryDto.getTypeOfItem())) {
            // Favorites add favorite:true to the base filter, as the video, picture, gallery and
            // song favorites below also do.
            String query = "file:true AND favorite:true"; //$NON-NLS-1$
            sQuery = new SearchQueryItem(query);
        } else if (ALL.equals(listQueryDto.getTypeOfItem())) {
            sQuery = getDocumentSearchQuery();
        } else if (RECENT.equals(listQueryDto.getTypeOfItem())) {
            sQuery = getDocumentSearchQuery();
        } else if (MOVIE.equals(listQueryDto.getTypeOfItem())) {
            // The two flags pick a subset of videos: only the videos flag gives said:null, only
            // the saved-stories flag gives said:notnull, and both or neither fall through to all
            // videos.
            if (listQueryDto.isVideosFilter() && !listQueryDto.isSavedStoriesFilter()) {
                String query = CONTENTTYPE + ":video/* AND said:null"; //$NON-NLS-1$
                sQuery = new SearchQueryItem(query);
            } else if (!listQueryDto.isVideosFilter() && listQueryDto.isSavedStoriesFilter()) {
                String query = CONTENTTYPE + ":video/* AND said:notnull"; //$NON-NLS-1$
                sQuery = new SearchQueryItem(query);
            } else {
                sQuery = getMovieSearchQuery();
            }
        } else if (VIDEO_FAVORITES.equals(listQueryDto.getTypeOfItem())) {
            String query = CONTENTTYPE + ":video/*" //$NON-NLS-1$
                    + " AND " + "favorite:true"; //$NON-NLS-1$ //$NON-NLS-2$
            sQuery = new SearchQueryItem(query);
        } else if (PICTURE.equals(listQueryDto.getTypeOfItem())) {
            sQuery = getPictureSearchQuery();
        } else if (PICTURE_FAVORITES.equals(listQueryDto.getTypeOfItem())) {
            String query = CONTENTTYPE + ":image/*" //$NON-NLS-1$
                    + " AND " + "favorite:true"; //$NON-NLS-1$ //$NON-NLS-2$
            sQuery = new SearchQueryItem(query);
        } else if (PICTURE_ITEM.equals(listQueryDto.getTypeOfItem())) {
            sQuery = getPictureSearchQuery();
        } else if (GALLERY.equals(listQueryDto.getTypeOfItem())) {
            // Same flag logic as MOVIE but over images and videos together; only the final branch
            // wraps the two content types in parentheses.
            if (listQueryDto.isVideosFilter() && !listQueryDto.isSavedStoriesFilter()) {
                String query = CONTENTTYPE + ":image/*" //$NON-NLS-1$
                        + " OR " //$NON-NLS-1$
                        + CONTENTTYPE + ":video/*" //$NON-NLS-1$
                        + " AND said:null"; //$NON-NLS-1$
                sQuery = new SearchQueryItem(query);
            } else if (!listQueryDto.isVideosFilter() && listQueryDto.isSavedStoriesFilter()) {
                String query = CONTENTTYPE + ":image/*" //$NON-NLS-1$
                        + " OR " //$NON-NLS-1$
                        + CONTENTTYPE + ":video/*" //$NON-NLS-1$
                        + " AND said:notnull"; //$NON-NLS-1$
                sQuery = new SearchQueryItem(query);
            } else {
                String query = OPEN_PARENTHESIS + CONTENTTYPE + ":image/*"
                        + " OR " //$NON-NLS-1$
                        + CONTENTTYPE + ":video/*" //$NON-NLS-1$
                        + CLOSE_PARENTHESIS;
                sQuery = new SearchQueryItem(query);
            }
        } else if (GALLERY_FAVORITES.equals(listQueryDto.getTypeOfItem())) {
            String query = OPEN_PARENTHESIS + CONTENTTYPE + ":image/*" //$NON-NLS-1$
                    + " OR " //$NON-NLS-1$
                    + CONTENTTYPE + ":video/*" //$NON-NLS-1$
                    + CLOSE_PARENTHESIS + " AND " + "favorite:true"; //$NON-NLS-1$ //$NON-NLS-2$
            sQuery = new SearchQueryItem(query);
        } else if (GALLERY_PRINT_FOLDER.equals(listQueryDto.getTypeOfItem())) {
            // Print-folder listing is limited to images, without videos.
            String query = CONTENTTYPE + ":image/*"; //$NON-NLS-1$
            sQuery = new SearchQueryItem(query);
        } else if (PICTURE_SCREENSHOTS_ALBUM.equals(listQueryDto.getTypeOfItem())) {
            sQuery = getPictureSearchQuery();
        } else if (GALLERY_SCAN_PATH_ALBUMS.equals(listQueryDto.getTypeOfItem())) {
            String query = OPEN_PARENTHESIS + CONTENTTYPE + ":image/*"
                    + " OR " //$NON-NLS-1$
                    + CONTENTTYPE + ":video/*" //$NON-NLS-1$
                    + CLOSE_PARENTHESIS;
            sQuery = new SearchQueryItem(query);
        } else if (SCAN_PATH_ALBUMS_LIST.equals(listQueryDto.getTypeOfItem())) {
            String query = OPEN_PARENTHESIS + CONTENTTYPE + ":image/*"
                    + " OR " //$NON-NLS-1$
                    + CONTENTTYPE + ":video/*" //$NON-NLS-1$
                    + CLOSE_PARENTHESIS;
            sQuery = new SearchQueryItem(query);
        } else if (GALLERY_FAMILY_SHARE.equals(listQueryDto.getTypeOfItem())) {
            // The caller supplies the complete filter for family-share listings and it is passed
            // on unchanged.
            logger.debug(TAG, " query.getFilterQuery() %s", listQueryDto.getFilterQuery()); //$NON-NLS-1$
            sQuery = new SearchQueryItem(listQueryDto.getFilterQuery());
        } else if (SONG.equals(listQueryDto.getTypeOfItem())) {
            // A null title lists all audio, an empty title selects audio items with no title value
            // through the negated open range title:[* TO *] (brackets percent-encoded), and any
            // other title must match exactly between %22 quotes.
            if (listQueryDto.getTitle() == null) {
                sQuery = getAudioSearchQuery();
            } else if (TextUtils.isEmpty(listQueryDto.getTitle())) {
                String query = OPEN_PARENTHESIS + "-" //$NON-NLS-1$
                        + TITLE + ":%5B* TO *%5D" //$NON-NLS-1$
                        + " AND " + CONTENTTYPE
                        + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                sQuery = new SearchQueryItem(query);
            } else {
                String query = OPEN_PARENTHESIS
                        + TITLE + ":%22" + stringEncoder.encodeUrl(listQueryDto.getTitle()) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                        + " AND " + CONTENTTYPE //$NON-NLS-1$
                        + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                sQuery = new SearchQueryItem(query);
            }
        } else if (SONG_FAVORITES.equals(listQueryDto.getTypeOfItem())) {
            String query = CONTENTTYPE
                    + ":audio/*" + " AND " + "favorite:true"; //$NON-NLS-1$ //$NON-NLS-2$
            sQuery = new SearchQueryItem(query);
        } else if (SONG_WITH_SPECIFIC_ALBUM.equals(listQueryDto.getTypeOfItem())) {
            // The order of these checks decides the filter: a group query ORs its album names, a
            // plain search query lists all audio so the free-text clause added later does the
            // narrowing, and otherwise the collection name and artist name are tested for
            // emptiness.
            if (listQueryDto instanceof SongGroupsQueryDto) {
                sQuery = new SearchQueryItem(buildSongGroupQuery(listQueryDto, ALBUM));
            } else if (listQueryDto instanceof SearchQueryDto) {
                sQuery = new SearchQueryItem(OPEN_PARENTHESIS
                        + CONTENTTYPE + ":audio/*" //$NON-NLS-1$
                        + CLOSE_PARENTHESIS);
            } else if (listQueryDto.getArtistName() == null) {
                // With no artist name the filter depends only on the album; an empty or null
                // collection name selects audio without an album value.
                if (TextUtils.isEmpty(encodedCollectionNames)) {
                    String query = OPEN_PARENTHESIS + "-" //$NON-NLS-1$
                            + ALBUM + ":%5B* TO *%5D" //$NON-NLS-1$
                            + " AND " + CONTENTTYPE
                            + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                    sQuery = new SearchQueryItem(query);
                } else {
                    String query = OPEN_PARENTHESIS
                            + ALBUM + ":%22" + stringEncoder.encodeUrl(encodedCollectionNames) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                            + " AND " + CONTENTTYPE + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$ //$NON-NLS-2$
                           sQuery = new SearchQueryItem(query);
                }
            } else {
                if (TextUtils.isEmpty(encodedCollectionNames)
                        && TextUtils.isEmpty(listQueryDto.getArtistName())) {
                    String query = OPEN_PARENTHESIS + "-" //$NON-NLS-1$
                            + ALBUM + ":%5B* TO *%5D" //$NON-NLS-1$
                            + " AND " + "-" //$NON-NLS-1$ //$NON-NLS-2$
                            + ARTIST + ":%5B* TO *%5D" //$NON-NLS-1$
                            + " AND " + CONTENTTYPE
                            + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                    sQuery = new SearchQueryItem(query);
                } else if (TextUtils.isEmpty(encodedCollectionNames)
                        && !TextUtils.isEmpty(listQueryDto.getArtistName())) {
                    String query = OPEN_PARENTHESIS + "-" //$NON-NLS-1$
                            + ALBUM + ":%5B* TO *%5D" //$NON-NLS-1$
                            + " AND " + ARTIST //$NON-NLS-1$
                            + ":%22" + stringEncoder.encodeUrl(escapeArtistName(listQueryDto)) + "%22" //$NON-NLS-1$//$NON-NLS-2$
                            + " AND " + CONTENTTYPE + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$ //$NON-NLS-2$
                    sQuery = new SearchQueryItem(query);
                } else if (!TextUtils.isEmpty(encodedCollectionNames)
                        && TextUtils.isEmpty(listQueryDto.getArtistName())) {
                    String query = OPEN_PARENTHESIS
                            + ALBUM + ":%22" + stringEncoder.encodeUrl(encodedCollectionNames) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                            + " AND " + "-" + ARTIST + ":%5B* TO *%5D" //$NON-NLS-1$ //$NON-NLS-2$
                            + " AND " + CONTENTTYPE + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$ //$NON-NLS-2$
                    sQuery = new SearchQueryItem(query);
                } else { // The artist name is escaped first and then URL-encoded.
                    String query = OPEN_PARENTHESIS
                            + ALBUM + ":%22" + stringEncoder.encodeUrl(encodedCollectionNames) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                            + " AND " + ARTIST + ":%22" + stringEncoder.encodeUrl(escapeArtistName(listQueryDto)) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                            + " AND " + CONTENTTYPE + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$ //$NON-NLS-2$
                    sQuery = new SearchQueryItem(query);
                }
            }
        } else if (ALBUMS.equals(listQueryDto.getTypeOfItem())) {
            // For ALBUMS, ARTISTS and GENRES the filter comes entirely from buildSongGroupQuery,
            // which yields an empty string when the query is not a SongGroupsQueryDto and no
            // artist clause applies.
            sQuery = new SearchQueryItem(buildSongGroupQuery(listQueryDto, ALBUM));
        } else if (ARTISTS.equals(listQueryDto.getTypeOfItem())) {
            sQuery = new SearchQueryItem(buildSongGroupQuery(listQueryDto, ARTIST));
        } else if (GENRES.equals(listQueryDto.getTypeOfItem())) {
            sQuery = new SearchQueryItem(buildSongGroupQuery(listQueryDto, GENRE));
        } else if (SONG_WITH_SPECIFIC_GENRE.equals(listQueryDto.getTypeOfItem())) {
            if (listQueryDto instanceof SongGroupsQueryDto) {
                sQuery = new SearchQueryItem(buildSongGroupQuery(listQueryDto, GENRE));
            } else if (listQueryDto instanceof SearchQueryDto) {
                sQuery = new SearchQueryItem(OPEN_PARENTHESIS
                        + CONTENTTYPE + ":audio/*" //$NON-NLS-1$
                        + CLOSE_PARENTHESIS);
            } else if (TextUtils.isEmpty(listQueryDto.getGenreName())) {
                String query = OPEN_PARENTHESIS + "-" //$NON-NLS-1$
                            + GENRE + ":%5B* TO *%5D" //$NON-NLS-1$
                            + " AND " + CONTENTTYPE
                            + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                    sQuery = new SearchQueryItem(query);
            } else {
                String query = OPEN_PARENTHESIS
                        + GENRE + ":%22" + stringEncoder.encodeUrl(listQueryDto.getGenreName()) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                        + " AND " + CONTENTTYPE //$NON-NLS-1$
                        + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                sQuery = new SearchQueryItem(query);
            }
        } else if (SONG_WITH_SPECIFIC_ARTIST.equals(listQueryDto.getTypeOfItem())) {
            if (listQueryDto instanceof SongGroupsQueryDto) {
                sQuery = new SearchQueryItem(buildSongGroupQuery(listQueryDto, ARTIST));
            } else {
                // An empty collection name falls back to the escaped artist name.
                String collectionName = encodedCollectionNames;
                if (TextUtils.isEmpty(collectionName)) {
                    collectionName = escapeArtistName(listQueryDto);
                }
                // Still empty after the fallback means both names were empty, so audio without an
                // artist value is selected; a collection name used here is not passed through
                // escapeArtistName.
                if (TextUtils.isEmpty(collectionName)) {
                    String query = OPEN_PARENTHESIS + "-" //$NON-NLS-1$
                            + ARTIST + ":%5B* TO *%5D" //$NON-NLS-1$
                            + " AND " + CONTENTTYPE
                            + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                    sQuery = new SearchQueryItem(query);
                } else {
                    String query = OPEN_PARENTHESIS
                            + ARTIST + ":%22" + stringEncoder.encodeUrl(collectionName) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                            + " AND " + CONTENTTYPE
                            + ":audio/*" + CLOSE_PARENTHESIS; //$NON-NLS-1$
                    sQuery = new SearchQueryItem(query);
                }
            }
        }
        // The base filter is stored before the free-text step, because that step reads it back
        // through getSearchQuery() and prepends to it.
        folderQuery.setSearchQuery(sQuery);
        logger.debug(TAG, "[searchQuery] %s", folderQuery.getSearchQuery().getQuery()); //$NON-NLS-1$

        folderQuery.setSort(listQueryDto.getSorting());
        folderQuery.setSelectedDateRangeSelection(listQueryDto.getSelectedDateRange());
        // Path-based queries restrict the search to a single branch, the URL-encoded folder path.
        if (listQueryDto instanceof PathListQueryDto) {
            PathListQueryDto queryDto = (PathListQueryDto) listQueryDto;
            ArrayList<Path> branches = new ArrayList<>();
            branches.add(new Path(stringEncoder.encodeUrl(queryDto.getPath())));
            folderQuery.setListOfBranches(branches);
        }
        // The page number computed above, not the raw item offset, is sent as the page.
        folderQuery.setCount(pageSize);
        folderQuery.setPage(startItemIndex);
        folderQuery.setScanPathSource(listQueryDto.getScanPathAlbumSource());
        // Only search queries with a non-null query name get a free-text clause; it is joined to
        // the base filter with the AND operator, so both must hold.
        if (listQueryDto instanceof SearchQueryDto) {
            SearchQueryDto queryDto = (SearchQueryDto) listQueryDto;
            if (queryDto.getQueryName() != null) {
                logger.debug(TAG, "[buildSearchStringFromFields] %s", //$NON-NLS-1$
                        queryDto.getQueryName());
                // Trailing asterisks are stripped and the text encoded once here; the clause
                // builders add the wildcard back.
                final String searchString = buildStringParamWithWildcards(queryDto.getQueryName());
                // A switch on a String throws NullPointerException when the value is null, so a
                // search query reaching this point needs a non-null item type.
                switch (queryDto.getTypeOfItem()) {
                    case MOVIE:
                    case MOVIES_WITH_SPECIFIC_COLLECTION:
                    case PICTURE:
                    case PICTURE_FAVORITES:
                    case PICTURES_WITH_SPECIFIC_ALBUM:
                    case VIDEO_FAVORITES:
                    case GALLERY:
                    case GALLERY_FAVORITES:
                    case GALLERY_WITH_SPECIFIC_ALBUM:
                    case GALLERY_PRINT_FOLDER:
                        // The name field appears twice so buildWildCardSearchQueryString emits
                        // both a prefix match and an exact quoted match: for cat this gives
                        // (name:cat* OR name:%22cat%22), then the AND operator and the base
                        // filter, with the field and operators taken from apiProvider.
                        final String[] queryFields =
                                new String[] { apiProvider.getNameParam(),
                                        apiProvider.getNameParam() };
                        folderQuery.getSearchQuery().setQuery(buildWildCardSearchQueryString(queryFields, searchString)
                                + apiProvider.getAndOperator() + folderQuery.getSearchQuery().getQuery());
                        break;
                    case SONG:
                    case SONG_WITH_SPECIFIC_PLAYLIST:
                        // Songs also match the text against the title field, e.g. (name:cat* OR
                        // name:%22cat%22 OR title:cat*).
                        final String[] songQueryFields =
                                new String[] { apiProvider.getNameParam(),
                                        apiProvider.getNameParam(), apiProvider.getTitleParam() };
                        folderQuery.getSearchQuery().setQuery(buildWildCardSearchQueryString(songQueryFields, searchString)
                                + apiProvider.getAndOperator() + folderQuery.getSearchQuery().getQuery());
                        break;
                    case SONG_WITH_SPECIFIC_ARTIST:
                        final String[] ssaQueryFields =
                                new String[] { apiProvider.getNameParam(),
                                        apiProvider.getNameParam(), apiProvider.getTitleParam() };
                        folderQuery.getSearchQuery().setQuery(buildWildCardSearchQueryString(ssaQueryFields, searchString)
                                + apiProvider.getAndOperator() + folderQuery.getSearchQuery().getQuery());
                        break;
                    case SONG_WITH_SPECIFIC_ALBUM:
                        // Album searches build the clause by hand on the album field instead of
                        // the configured name field: for abc it reads (album:abc* OR
                        // album:%22abc%22), joined with the configured OR operator.
                        final String ssalStringQuery =
                                OPEN_PARENTHESIS + ALBUM
                                        + CONFIG_COLON
                                        + searchString
                                        + ALPHA_NUM_WILDCARD
                                        + apiProvider.getOrOperator()
                                        + ALBUM
                                        + CONFIG_COLON
                                        + "%22" //$NON-NLS-1$
                                        + searchString
                                        + "%22" //$NON-NLS-1$
                                        + CLOSE_PARENTHESIS;
                        folderQuery.getSearchQuery().setQuery(ssalStringQuery + apiProvider.getAndOperator()
                                + folderQuery.getSearchQuery().getQuery());
                        break;
                    case SONG_WITH_SPECIFIC_GENRE:
                        // Same shape as the album clause, on the genre field.
                        final String ssgStringQuery =
                                OPEN_PARENTHESIS + GENRE
                                        + CONFIG_COLON
                                        + searchString
                                        + ALPHA_NUM_WILDCARD
                                        + apiProvider.getOrOperator()
                                        + GENRE
                                        + CONFIG_COLON
                                        + "%22" //$NON-NLS-1$
                                        + searchString
                                        + "%22" //$NON-NLS-1$
                                        + CLOSE_PARENTHESIS;
                        folderQuery.getSearchQuery().setQuery(ssgStringQuery + apiProvider.getAndOperator()
                                + folderQuery.getSearchQuery().getQuery());
                        break;
                    case DOCUMENT:
                    case DOCUMENT_FAVORITES:
                        final String[] docFields =
                                new String[] { apiProvider.getNameParam(),
                                        apiProvider.getNameParam() };
                        folderQuery.getSearchQuery().setQuery(buildWildCardSearchQueryString(docFields, searchString)
                                + apiProvider.getAndOperator() + folderQuery.getSearchQuery().getQuery());
                        break;
                    // Any other type, the group listings included, matches title as prefix and
                    // name as both prefix and exact: (title:cat* OR name:cat* OR name:%22cat%22).
                    default:
                        String[] docFilds = new String[] { apiProvider.getTitleParam(),
                                apiProvider.getNameParam(),
                                apiProvider.getNameParam() };
                        folderQuery.getSearchQuery().setQuery(buildWildCardSearchQueryString(docFilds, searchString)
                                + apiProvider.getAndOperator() + folderQuery.getSearchQuery().getQuery());
                        break;
                }
            }
        }

        // This second log shows the query after any free-text clause was prepended.
        logger.debug(TAG, "[searchQuery] %s", folderQuery.getSearchQuery().getQuery()); //$NON-NLS-1$
        return folderQuery;
    }

    private String buildSongGroupQuery(final ListQueryDto query, final String fieldName) {
        StringBuilder filterBuilder = new StringBuilder();
        if (query instanceof SongGroupsQueryDto) {
            final ArrayList<String> groupNames = ((SongGroupsQueryDto) query).getSongGroupNames();
            for (int i=0; i<groupNames.size(); i++) {
               String songGroupName = groupNames.get(i);
               if (TextUtils.isEmpty(songGroupName)) {
                    filterBuilder.append(OPEN_PARENTHESIS);
                    filterBuilder.append("-"); //$NON-NLS-1$
                    filterBuilder.append(fieldName + ":%5B* TO *%5D"); //$NON-NLS-1$
                    filterBuilder.append(" AND "); //$NON-NLS-1$
                    filterBuilder.append(CONTENTTYPE + ":audio/*"); //$NON-NLS-1$
                    filterBuilder.append(CLOSE_PARENTHESIS);
                } else {
                    filterBuilder.append(OPEN_PARENTHESIS);
                    filterBuilder.append(fieldName);
                    filterBuilder.append(":%22"); //$NON-NLS-1$
                    // Group names pass through encodeUrlOptionally and then encodeUrl before being
                    // quoted.
                    filterBuilder.append(stringEncoder
                            .encodeUrl(stringEncoder.encodeUrlOptionally(songGroupName, true)));
                    filterBuilder.append("%22"); //$NON-NLS-1$
                    filterBuilder.append(" AND "); //$NON-NLS-1$
                    filterBuilder.append(CONTENTTYPE + ":audio/*"); //$NON-NLS-1$
                    filterBuilder.append(CLOSE_PARENTHESIS);
                }
                // OR goes between clauses only, never after the last one.
                if (i != groupNames.size()-1) {
                    filterBuilder.append(" OR "); //$NON-NLS-1$
                }
            }
        }
        // For albums only, a non-empty artist name is appended with AND after the OR chain; it is
        // URL-encoded but not passed through escapeArtistName.
        if (ALBUM.equals(fieldName) && !TextUtils.isEmpty(query.getArtistName())) {
            filterBuilder.append(" AND "); //$NON-NLS-1$

            filterBuilder.append(ARTIST + ":%22"); //$NON-NLS-1$
            filterBuilder.append(stringEncoder.encodeUrl(query.getArtistName()));
            filterBuilder.append("%22"); //$NON-NLS-1$
        }
        return filterBuilder.toString();
    }

    @Override
    public SearchQueryParameters toSearchQueryParameters(final ListQueryDto query) {
        final int pageSize = pageSizeCalculator.getPageSize(query);
        SearchQueryParameters quality = new SearchQueryParameters();
        final int startItemIndex = ceilDivide(query.getStartItem(), pageSize);

        // A present but blank artist name, after trimming, selects items with no artist value,
        // while a non-empty one must match exactly; the content filter is audio for ALBUMS,
        // ARTISTS and GENRES and null for other types.
        if (query.getArtistName() != null) {
            final String artistNameTrimmed = query.getArtistName().trim();

            String compoundQuery;
            if (!TextUtils.isEmpty(artistNameTrimmed)) {
                compoundQuery =  OPEN_PARENTHESIS + ARTIST
                        + ":%22" + stringEncoder.encodeUrl(artistNameTrimmed) + "%22" //$NON-NLS-1$ //$NON-NLS-2$
                        + " AND " + typeToContentFilter(query.getTypeOfItem()) + CLOSE_PARENTHESIS; //$NON-NLS-1$
            } else {
                compoundQuery = OPEN_PARENTHESIS + "-" //$NON-NLS-1$
                        + ARTIST + ":%5B* TO *%5D" //$NON-NLS-1$
                        + " AND " + typeToContentFilter(query.getTypeOfItem()) + CLOSE_PARENTHESIS; //$NON-NLS-1$
            }

            quality.setQuery(compoundQuery);
        } else {
            // Without an artist name the query is just the content filter, which is null for any
            // type other than the three group types.
            quality.setQuery(typeToContentFilter(query.getTypeOfItem()));
        }
        String typeOfItem = query.getTypeOfItem();
        query.getSummaryField();
        // Types outside the group mapping get an empty field string.
        quality.setField(typeToField(typeOfItem));
        quality.setRange(query.getRangeInfo());
        quality.setSort(query.getSorting());
        quality.setCount(pageSize);
        quality.setStart(startItemIndex);
        return quality;
    }

    @Override
    public PlaylistDefinitionParameters toPlaylistDefinitionParameters(final ListQueryDto query) {
        final int pageSize = pageSizeCalculator.getPageSize(query);
        PlaylistDefinitionParameters quality = new PlaylistDefinitionParameters();

        if (MOVIES_WITH_SPECIFIC_COLLECTION.equals(query.getTypeOfItem())
                || SONG_WITH_SPECIFIC_PLAYLIST.equals(query.getTypeOfItem())
                || PICTURES_WITH_SPECIFIC_ALBUM.equals(query.getTypeOfItem())
                || PICTURE_ITEM_FROM_PLAYLIST.equals(query.getTypeOfItem())
                || GALLERY_WITH_SPECIFIC_ALBUM.equals(query.getTypeOfItem())) {
            // For these types the collection name carries the playlist UID; start is fixed at 1,
            // so the caller's start item is not used.
            quality.setSpecificPlaylistUID(query.getCollectionName());
            quality.setCount(pageSize);
            quality.setStart(1);

        } else {
            // Paged like the other mappers: startItem 40 with page size 20 gives start 2.
            final int startItemIndex = ceilDivide(query.getStartItem(), pageSize);
            quality.setCount(pageSize);
            quality.setStart(startItemIndex);
            String typeOfItem = query.getTypeOfItem();
            query.getSummaryField();
            quality.setType(typeToField(typeOfItem));
        }
        quality.setSort(query.getSorting());

        return quality;
    }

    /**
     * Builds an OR group over the given fields: fields up to and including the first name field
     * get the wildcard value, the next name field gets the exact value between %22 quotes, and
     * fields after that get the wildcard value again. Parentheses are added only for more than one
     * field, so a single name field gives plain name:cat*.
     */
    private String buildWildCardSearchQueryString(String[] queryFields, final String searchString) {
        final StringBuilder queryBuilder = new StringBuilder();
        final int queryFieldsCount = queryFields.length;
        final String value = searchString + ALPHA_NUM_WILDCARD;

        if (1 < queryFieldsCount) {
            queryBuilder.append(OPEN_PARENTHESIS);
        }

        // The second name field gets the quoted exact value, all others the wildcard value.
        int nCount = 0;
        // nIndex counts name-field sightings: 0 before the first, 1 after it, 2 once the exact
        // match has been written.
        int nIndex = 0;
        // Trace for two name fields: the first sets nIndex to 1 and writes name:cat*, the OR
        // operator follows, the second writes name:%22cat%22, giving (name:cat* OR
        // name:%22cat%22).
        for (String query : queryFields) {
            nCount++;

            if (1 == nIndex) {
                if (query.equals(apiProvider.getNameParam())) {
                    final String valueString = "%22" + searchString + "%22"; //$NON-NLS-1$ //$NON-NLS-2$
                    queryBuilder.append(query + CONFIG_COLON + valueString);
                    nIndex++;
                }
            } else {
                if (0 == nIndex && query.equals(apiProvider.getNameParam())) {
                    nIndex++;
                }
                queryBuilder.append(query + CONFIG_COLON + value);
            }

            // nCount keeps the OR operator off the last field.
            if (nCount < queryFieldsCount) {
                queryBuilder.append(apiProvider.getOrOperator());
            }
        }

        if (1 < queryFieldsCount) {
            queryBuilder.append(CLOSE_PARENTHESIS);
        }
        return queryBuilder.toString();
    }

    /**
     * Normalizes user search text: trims it, strips every trailing asterisk, then encodes it, so "
     * abc** " becomes abc before encoding and "***" becomes empty. A null param throws
     * NullPointerException on trim; the caller checks for null first.
     */
    private String buildStringParamWithWildcards(String param) {
        String trimmedquery = param.trim();
        final StringBuilder sb = new StringBuilder(trimmedquery);
        // remove existing wildcards: all '*'s at the end of string
        while (sb.length() > 0 && ALPHA_NUM_WILDCARD.charAt(0) == sb.charAt(sb.length() - 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return stringEncoder.encodeUrlOptionally(sb.toString(), true);
    }

    /**
     * This and the three helpers below each return a new SearchQueryItem with a fixed filter:
     * file:true, or a single image, audio or video content type.
     */
    private SearchQueryItem getDocumentSearchQuery() {
        SearchQueryItem sQuery;
        String query = "file:true"; //$NON-NLS-1$
        sQuery = new SearchQueryItem(query);
        return sQuery;
    }

    private SearchQueryItem getPictureSearchQuery() {
        SearchQueryItem sQuery;
        String query = CONTENTTYPE + ":image/*"; //$NON-NLS-1$
        sQuery = new SearchQueryItem(query);
        return sQuery;
    }

    private SearchQueryItem getAudioSearchQuery() {
        SearchQueryItem sQuery;
        String query = CONTENTTYPE + ":audio/*"; //$NON-NLS-1$
        sQuery = new SearchQueryItem(query);
        return sQuery;
    }

    private SearchQueryItem getMovieSearchQuery() {
        SearchQueryItem sQuery;
        String query = CONTENTTYPE + ":video/*"; //$NON-NLS-1$
        sQuery = new SearchQueryItem(query);
        return sQuery;
    }

    /**
     * Maps the group and playlist listing types to the value sent as field or playlist type, e.g.
     * ALBUMS to album and PLAYLISTS to music; any other type, null included, maps to an empty
     * string.
     */
    String typeToField(String type) {
        if (ALBUMS.equals(type)) {
            type = ALBUM;
        } else if (ARTISTS.equals(type)) {
            type = ARTIST;
        } else if (GENRES.equals(type)) {
            type = GENRE;
        } else if (PLAYLISTS.equals(type)) {
            type = "music"; //$NON-NLS-1$
        } else if (COLLECTIONS.equals(type)) {
            type = "video"; //$NON-NLS-1$
        } else if (PICTURE_ALBUMS.equals(type)) {
            type = "image"; //$NON-NLS-1$
        } else if (GALLERY_ALBUMS.equals(type)) {
            type = "image-video"; //$NON-NLS-1$
        } else {
            type = ""; //$NON-NLS-1$
        }
        return type;
    }

    /**
     * Returns the audio content filter for the three group types and null for every other type,
     * null included.
     */
    public String typeToContentFilter(String type) {
        if (ALBUMS.equals(type) ||
                ARTISTS.equals(type) ||
                GENRES.equals(type)) {
            return CONTENTTYPE + ":audio/*"; //$NON-NLS-1$
        } else {
            return null;
        }
    }

    /**
     * Integer division rounded up for non-negative input: 25 over 10 gives 3, 20 over 10 gives 2,
     * 0 gives 0. A zero denominator throws ArithmeticException from the modulo.
     */
    int ceilDivide(int num, int denom) {
        return (num % denom == 0) ? ((num) / denom) : ((num) / denom + 1);
    }

    /**
     * Replaces each double quote in the artist name with ^2Q before the name is URL-encoded and
     * placed between %22 quotes; the artist name must be non-null, since replace is called on it
     * directly.
     */
    private String escapeArtistName(ListQueryDto listQueryDto) {
        return listQueryDto.getArtistName().replace("\"", "^2Q"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
