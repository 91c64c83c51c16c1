/*
 * Builds MediaStore queries for local pictures, videos, songs, albums, artists, genres and
 * playlists from a ListQueryDto, runs them against a content URI and a fallback URI, and maps
 * result rows to AssetFolderItem objects. Both public query methods pick one configure method by
 * item type; it fills a fresh QueryParams with URIs, projection, selection and sort order, using
 * applySelection, applySearchFilter, pickSortValue and applySortOrder to refine those fields. The
 * filled params then decide how the sources combine: one cursor when only one URI is set, a key
 * join when joinKey is set, or both cursors otherwise. queryCursor sort-merges those two into one
 * Cursor, while queryLatest returns them side by side in a LatestItemsContainer. toItem turns rows
 * into items, and getItemPendingState and isPending check rows against a discard list, age limits
 * and the UriHashFilter.
 */
package app.localfiles;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.assets.AssetQueryApi;
import cloud.zalneren.AssetFolderItem;
import app.localscan.MediaCursorMapper;
import app.localscan.MediaProjections;
import app.localscan.UriHashFilter;
import app.media.LatestItemsContainer;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.exception.AssetException;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader;
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto;
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto;
import com.minonia.mobilecomponents.android.assetscanner.util.SortedCursorWrapper;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Item factory for local items which will hold the query, cursor only
 * creates the items directly from the cursor.
 */
public class LocalDescriptionFactoryImpl implements AssetQueryApi {

    private static final String TAG = "LocalDescriptionFactoryImpl";

    /**
     * Used only for the artist and genre id lookups inside configureAlbums and configureAudio; the
     * query methods run their queries through the Context passed to them instead.
     */
    private final Context context;
    /**
     * Looked up by a row's data path as a URI to tell whether that row is already known as
     * pending.
     */
    private final UriHashFilter pendingStore;
    /**
     * Detects song queries, supplies the fallback URIs for artist albums, genre members and
     * playlist members, and closes the lookup cursors.
     */
    private final MediaQueryHelper collectionQuery;
    private final Logger logger;
    /**
     * Gives the fallback URI for a MediaStore table class; it becomes QueryParams.fallbackUri for
     * the plain listings.
     */
    private final StorageLocator storageUris;
    /**
     * Reads a row's data path, which isPending and getItemPendingState parse into the URI checked
     * against pendingStore.
     */
    private final MediaStoreHelper pathResolver;
    /**
     * Turns the current cursor row into an image, video or audio item.
     */
    private final MediaCursorMapper itemMapper;

    /**
     * Only stores collaborators; no query runs until queryLatest or queryCursor is called.
     */
    public LocalDescriptionFactoryImpl(Context context, UriHashFilter pendingStore,
            MediaQueryHelper mediaQueryHelper, Logger logger, StorageLocator storageUris,
            MediaStoreHelper pathResolver, MediaCursorMapper itemMapper) {
        this.context = context;
        this.pendingStore = pendingStore;
        this.collectionQuery = mediaQueryHelper;
        this.logger = logger;
        this.storageUris = storageUris;
        this.pathResolver = pathResolver;
        this.itemMapper = itemMapper;
    }

    /**
     * Picks the mapper by item type: PICTURE or PICTURE_ITEM map as images and MOVIE maps as
     * video. Any other type yields null.
     */
    private AssetFolderItem toItemByType(Cursor cursor, ListQueryDto listQueryDto) {
        AssetFolderItem item = null;
        if (isPictureType(listQueryDto)) {
            item = itemMapper.mapImage(cursor);
        } else if (listQueryDto.getTypeOfItem().equals("MOVIE")) {
            item = itemMapper.mapVideo(cursor);
        }
        return item;
    }

    /**
     * Runs the configured query and returns one Cursor, chosen by which URIs are set: only
     * content, only fallback, a key join when joinKey is set, or both sources. In the last case
     * the fallback is queried first as cursorA and the content URI second as cursorB. When both
     * have rows, the descending flag comes from sortType, so upper(title) desc gives a descending
     * string merge on title. A RuntimeException is logged and rethrown as AssetException
     * err_generic, so callers see one checked type.
     */
    private Cursor queryCursor(final Context context, final QueryParams queryParams) throws AssetException {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Callers only get here with at least one URI set, so a null fallback means the
            // content URI is the sole source.
            if (queryParams.fallbackUri == null) {
                return contentResolver.query(queryParams.contentUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);
            } else if (queryParams.contentUri == null) {
                return contentResolver.query(queryParams.fallbackUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);
            } else if (queryParams.joinKey != null) {
                return joinCursors(contentResolver, queryParams);
            } else {
                Cursor cursorA = contentResolver.query(queryParams.fallbackUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);
                Cursor cursorB = contentResolver.query(queryParams.contentUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);

                logger.debug(TAG, "cursorA: %s, phoneUri: %s, cursorB: %s, externalUri: %s", cursorA, queryParams.fallbackUri, cursorB, queryParams.contentUri);

                // We can use SortedCursorWrapper class only if all cursors are not null and not empty.
                if (cursorA == null || cursorB == null || cursorA.getCount() == 0 || cursorB.getCount() == 0) {
                    // In case phoneUri or externalUri fails to return cursor,
                    // we'll hope that the one that succeeded will work and just return that.
                    Cursor merged = new MergeCursor(new Cursor[]{cursorA, cursorB});
                    // The counts are only logged when both cursors exist, since getCount on a null
                    // cursor would throw.
                    if (cursorA != null && cursorB != null) {
                        logger.debug(TAG, "mergedCursor, cursorA.count: %d, cursorB.count: %d", cursorA.getCount(), cursorB.getCount());
                    }

                    return merged;
                } else {
                    // Both cursors have rows: merge them in sort order.
                    return new SortedCursorWrapper(logger, cursorA, cursorB, sortField(queryParams), sortColumnType(queryParams), "desc".equalsIgnoreCase(sortType(queryParams)));
                }
            }
        } catch (RuntimeException runtimeException) {
            logger.debug(TAG, runtimeException.getMessage(), runtimeException);
            throw new AssetException("err_generic", runtimeException.getMessage());
        }
    }

    /**
     * Sets the selection for pictures and videos. A SearchQueryDto filters titleField with a
     * contains match, e.g. query name cat gives the argument %cat%. Otherwise a non-empty
     * collection name of the form month abbreviation, comma, year selects rows whose dateField,
     * read as Unix seconds in local time, falls in that month. With neither, selection and
     * selectionArgs keep whatever they held.
     */
    private void applySelection(ListQueryDto listQueryDto, QueryParams queryParams, String titleField, String dateField) {
        // Widening to Object first lets this instanceof and the casts below compile whatever the
        // relation between the two DTO types.
        if ((Object) listQueryDto instanceof SearchQueryDto) {
            queryParams.selection = titleField + " LIKE ? ";
            queryParams.selectionArgs = new String[]{"%" + ((SearchQueryDto) (Object) listQueryDto).getQueryName() + "%"};
        } else if (listQueryDto.getCollectionName() != null && !listQueryDto.getCollectionName().isEmpty()) {
            // Turns "Jan, 2020" into "01, 2020"
            final String collectionData = listQueryDto.getCollectionName();
            // Stays empty when the month part matches none of the cases below.
            String queryValue = "";
            if (!TextUtils.isEmpty(collectionData)) {
                // The collection name needs a comma: without one, collectionParam has a single
                // element and reading index 1 throws ArrayIndexOutOfBoundsException.
                final String[] collectionParam = collectionData.split(",");
                // Only the year is trimmed; the month token is used exactly as split, so it must
                // have no leading space.
                final String queryYear = collectionParam[1].trim();
                // Case-sensitive match on three-letter English month names, e.g. Oct, 2019 yields
                // month Oct and year 2019, giving 10, 2019.
                switch (collectionParam[0]) {
                    case "Jan":
                        queryValue = "01, " + queryYear;
                        break;
                    case "Feb":
                        queryValue = "02, " + queryYear;
                        break;
                    case "Mar":
                        queryValue = "03, " + queryYear;
                        break;
                    case "Apr":
                        queryValue = "04, " + queryYear;
                        break;
                    case "May":
                        queryValue = "05, " + queryYear;
                        break;
                    case "Jun":
                        queryValue = "06, " + queryYear;
                        break;
                    case "Jul":
                        queryValue = "07, " + queryYear;
                        break;
                    case "Aug":
                        queryValue = "08, " + queryYear;
                        break;
                    case "Sep":
                        queryValue = "09, " + queryYear;
                        break;
                    case "Oct":
                        queryValue = "10, " + queryYear;
                        break;
                    case "Nov":
                        queryValue = "11, " + queryYear;
                        break;
                    case "Dec":
                        queryValue = "12, " + queryYear;
                        break;
                }
            }
            // strftime with %m, %Y renders the date as two-digit month, comma, space, four-digit
            // year, the same shape queryValue was built in, so this is a plain string equality.
            queryParams.selection = "strftime(\"%m, %Y\"," + "datetime( " + dateField + ", 'unixepoch', 'localtime')) = ?";
            queryParams.selectionArgs = new String[]{queryValue};
        }
    }

    /**
     * Only the date columns and _id listed here compare as longs; every other field, including
     * null, compares as a string.
     */
    private SortedCursorWrapper.SortingColumnType sortColumnType(final QueryParams queryParams) {
        String field = sortField(queryParams);
        // String names are tested first; album, artist, name and title return FIELD_TYPE_STRING.
        boolean isString = "album".equalsIgnoreCase(field) || "artist".equalsIgnoreCase(field) || "name".equalsIgnoreCase(field) || "name".equalsIgnoreCase(field) || "title".equalsIgnoreCase(field);
        if (isString) {
            return SortedCursorWrapper.SortingColumnType.FIELD_TYPE_STRING;
        }
        // Matching ignores case, so DATE_ADDED or _ID in the sort order also compare as longs.
        boolean isLong = "date_modified".equalsIgnoreCase(field) || "date_added".equalsIgnoreCase(field) || "datetaken".equalsIgnoreCase(field) || "_id".equalsIgnoreCase(field);
        if (isLong) {
            return SortedCursorWrapper.SortingColumnType.FIELD_TYPE_LONG;
        }
        return SortedCursorWrapper.SortingColumnType.FIELD_TYPE_STRING;
    }

    /**
     * Extracts the column name from a sort order built by applySortOrder or the ID branches. With
     * parentheses it returns the trimmed text between the first '(' and the first ')', e.g.
     * upper(title) asc gives title. Without them it returns the text before the first space, e.g.
     * _id desc gives _id. A blank order, a ')' before the '(' or a bare column with no space
     * returns null.
     */
    private String sortField(final QueryParams queryParams) {
        String result = null;
        if (queryParams.sortOrder != null && !queryParams.sortOrder.trim().isEmpty()) {
            int firstIndex = queryParams.sortOrder.indexOf('(');
            if (-1 != firstIndex) {
                int lastIndex = queryParams.sortOrder.indexOf(')');
                if (lastIndex > firstIndex) {
                    result = queryParams.sortOrder.substring(firstIndex + 1, lastIndex).trim();
                }
            } else {
                int index = queryParams.sortOrder.indexOf(' ');
                if (-1 != index) {
                    result = queryParams.sortOrder.substring(0, index);
                }
            }
        }
        logger.debug(TAG, "sortField: %s", result);
        return result;
    }

    /**
     * Returns the direction that follows the field: the trimmed text after the first ')', e.g.
     * upper(date_added) desc gives desc, or else the text after the first space, e.g. _id asc
     * gives asc. A bare column with no space gives null, which the descending check in queryCursor
     * treats as ascending.
     */
    private String sortType(final QueryParams queryParams) {
        String result = null;
        if (queryParams.sortOrder != null && !queryParams.sortOrder.trim().isEmpty()) {
            int lastIndex = queryParams.sortOrder.indexOf(')');
            if (-1 != lastIndex) {
                result = queryParams.sortOrder.substring(lastIndex + 1).trim();
            } else {
                int index = queryParams.sortOrder.indexOf(' ');
                if (-1 != index) {
                    result = queryParams.sortOrder.substring(index + 1).trim();
                }
            }
        }
        logger.debug(TAG, "sortType: %s", result);
        return result;
    }

    /**
     * Maps the DTO sort field onto one of the three given columns: name to the title column, the
     * four date-like fields to the date column, _id to the id column. Any other field gives an
     * empty string, which applySortOrder leaves untouched. getSorting is dereferenced on each
     * check, so the DTO must carry a sorting.
     */
    private String pickSortValue(ListQueryDto listQueryDto, String byTitle, String byDate, String byId) {
        String sort = "";
        if ("name".equals(listQueryDto.getSorting().getField())) {
            sort = byTitle;
        } else if ("versionCreated".equals(listQueryDto.getSorting().getField())
                || "captureDate".equals(listQueryDto.getSorting().getField())
                || "date_added".equals(listQueryDto.getSorting().getField())
                || "date_modified".equals(listQueryDto.getSorting().getField())
        ) {
            sort = byDate;
        } else if ("_id".equals(listQueryDto.getSorting().getField())) {
            sort = byId;
        }
        return sort;
    }

    /**
     * Used by toItem; queryLatest and queryCursor test picture types through
     * MediaProjections.isPictureType instead.
     */
    private boolean isPictureType(ListQueryDto listQueryDto) {
        return "PICTURE".equals(listQueryDto.getTypeOfItem()) || "PICTURE_ITEM".equals(listQueryDto.getTypeOfItem());
    }

    private boolean isMovieType(ListQueryDto listQueryDto) {
        return "MOVIE".equals(listQueryDto.getTypeOfItem());
    }

    /**
     * Lists either every album or, for ALBUM_WITH_SPECIFIC_ARTIST, the albums of one artist whose
     * id is found by scanning the artists table. Selection is cleared and the sort order starts as
     * the album column before applySortOrder adds the direction. No joinKey is set, so the two
     * sources are combined without a key join.
     */
    private void configureAlbums(ListQueryDto listQueryDto, QueryParams queryParams) {
        queryParams.projection = new String[] {MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums._ID};
        if ("ALBUM_WITH_SPECIFIC_ARTIST".equals(listQueryDto.getTypeOfItem())) {
            // Look up the artist id to build the artist's albums uri
            String artistName = listQueryDto.getArtistName();
            // Every artist row is read because the match happens in Java, as an exact
            // case-sensitive comparison on the name, and the first match wins. getArtistName must
            // not be null, since equals is called on it.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists._ID}, null, null, null);
            Uri albumsUri = null;
            if (cursor != null) {
                String artistId = null;
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (artistName.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)))) {
                            artistId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
                            break;
                        }
                        cursor.moveToNext();
                    }
                } finally {
                    // Closed in finally so the lookup cursor is released even when
                    // getColumnIndexOrThrow throws.
                    collectionQuery.closeCursor(cursor);
                }
                if (artistId != null) {
                    // If no artist matches, the content URI stays null and only the fallback URI
                    // is queried. If both are null, queryLatest returns null.
                    albumsUri = Uri.parse(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI + "/" + artistId + "/albums");
                }
            }
            queryParams.contentUri = albumsUri;
            // The fallback is computed independently from the artist name, so this branch can end
            // with one, both or neither URI set.
            queryParams.fallbackUri = collectionQuery.getArtistAlbumsUri(context, listQueryDto.getArtistName());
        } else {
            queryParams.contentUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Audio.Albums.class);
        }
        queryParams.selection = null;
        queryParams.selectionArgs = null;
        queryParams.sortOrder = MediaStore.Audio.Albums.ALBUM;
        applySortOrder(listQueryDto, queryParams);
    }

    /**
     * Sets up the artist list; joinKey on the artist column sends both sources through
     * joinCursors, so an artist present in both appears once.
     */
    private void configureArtists(ListQueryDto listQueryDto, QueryParams queryParams) {
        queryParams.contentUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Audio.Artists.class);
        queryParams.projection = new String[] {MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS, MediaStore.Audio.Artists._ID};
        queryParams.selectionArgs = null;
        queryParams.selection = null;
        queryParams.sortOrder = MediaStore.Audio.Artists.ARTIST;
        queryParams.joinKey = MediaStore.Audio.Artists.ARTIST;
        applySortOrder(listQueryDto, queryParams);
    }

    /**
     * Same shape as configureArtists for genres, joined on the genre name so a genre found in both
     * sources collapses to one row.
     */
    private void configureGenres(ListQueryDto listQueryDto, QueryParams queryParams) {
        queryParams.contentUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Audio.Genres.class);
        queryParams.projection = new String[] {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME};
        queryParams.selectionArgs = null;
        queryParams.selection = null;
        queryParams.sortOrder = MediaStore.Audio.Genres.NAME;
        queryParams.joinKey = MediaStore.Audio.Genres.NAME;
        applySortOrder(listQueryDto, queryParams);
    }

    /**
     * Runs the configured query and returns the cursors with the URI each came from, in parallel
     * arrays of the same length. With both URIs and no joinKey, the fallback source is queried
     * first and stays first in the arrays. When one cursor is empty it is closed and only the
     * other is returned; when both have rows, both are returned unmerged. A RuntimeException is
     * logged and rethrown as AssetException err_generic.
     */
    private LatestItemsContainer buildResult(final Context context, final QueryParams queryParams) throws AssetException {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (queryParams.fallbackUri == null) {
                return new LatestItemsContainer(logger, new Cursor[] { contentResolver.query(queryParams.contentUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder) }, new Uri[] { queryParams.contentUri });
            } else if (queryParams.contentUri == null) {
                return new LatestItemsContainer(logger, new Cursor[] { contentResolver.query(queryParams.fallbackUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder) }, new Uri[] { queryParams.fallbackUri });
            } else if (queryParams.joinKey != null) {
                return new LatestItemsContainer(logger, new Cursor[] { joinCursors(contentResolver, queryParams) }, new Uri[] { Uri.parse(queryParams.joinKey) });
            } else {
                Cursor cursorA = contentResolver.query(queryParams.fallbackUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);
                Cursor cursorB = contentResolver.query(queryParams.contentUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);

                logger.debug(TAG, "cursorA: %s, phoneUri: %s, cursorB: %s, externalUri: %s", cursorA, queryParams.fallbackUri, cursorB, queryParams.contentUri);

                if (cursorA != null && cursorB != null) {
                    if (cursorA.getCount() == 0 || cursorB.getCount() == 0) {
                        logger.debug(TAG, "mergedCursor, cursorA.count: %d, cursorB.count: %d", cursorA.getCount(), cursorB.getCount());
                        // Both empty also lands here: cursorA is closed and the empty cursorB is
                        // returned with the content URI.
                        if (cursorA.getCount() == 0) {
                            cursorA.close();
                            return new LatestItemsContainer(logger, new Cursor[] { cursorB }, new Uri[] { queryParams.contentUri });
                        } else {
                            cursorB.close();
                            return new LatestItemsContainer(logger, new Cursor[] { cursorA }, new Uri[] { queryParams.fallbackUri });
                        }
                    } else {
                        return new LatestItemsContainer(logger, new Cursor[] { cursorA, cursorB }, new Uri[] { queryParams.fallbackUri, queryParams.contentUri });
                    }
                } else {
                    // When one query returned null, the other cursor is returned even if it has no
                    // rows.
                    if (cursorB != null) {
                        return new LatestItemsContainer(logger, new Cursor[] { cursorB }, new Uri[] { queryParams.contentUri });
                    } else if (cursorA != null) {
                        return new LatestItemsContainer(logger, new Cursor[] { cursorA }, new Uri[] { queryParams.fallbackUri });
                    } else {
                        // Returns null when both queries fail. Callers of queryLatest must handle a
                        // null result.
                        return null;
                    }
                }
            }
        } catch (RuntimeException runtimeException) {
            logger.debug(TAG, runtimeException.getMessage(), runtimeException);
            throw new AssetException("err_generic", runtimeException.getMessage());
        }
    }

    /**
     * Fills params for videos by density. SLIM and FULL differ only in projection; both apply
     * title search or month filtering on date taken and the picked sort column. ID_QUERY uses a
     * fixed order with no selection. Any other density leaves both URIs null, so the public query
     * methods return null.
     */
    private void configureVideos(ListQueryDto listQueryDto, QueryParams queryParams) {
        if (ListQueryDto.QueryDensity.SLIM_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Video.Media.class);
            queryParams.projection = MediaProjections.getImageTitleProjection();
             // media store field
            applySelection(listQueryDto, queryParams, MediaStore.Video.VideoColumns.TITLE, /* media store field*/ "substr(" + MediaStore.Video.VideoColumns.DATE_TAKEN + ", 0, 11)");
            queryParams.sortOrder = pickSortValue(listQueryDto, MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns._ID);
            applySortOrder(listQueryDto, queryParams);
        } else if (ListQueryDto.QueryDensity.FULL_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Video.Media.class);
            queryParams.projection = MediaProjections.getImageDateProjection();
             // media store field
            applySelection(listQueryDto, queryParams, MediaStore.Video.VideoColumns.TITLE, /* media store field*/ "substr(" + MediaStore.Video.VideoColumns.DATE_TAKEN + ", 0, 11)");
            queryParams.sortOrder = pickSortValue(listQueryDto, MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns._ID);
            applySortOrder(listQueryDto, queryParams);
        } else if (ListQueryDto.QueryDensity.ID_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Video.Media.class);
            queryParams.projection = MediaProjections.getImageProjection();
            // ID queries ignore the DTO's sorting and never call applySortOrder; the order is
            // highest id first.
            queryParams.sortOrder = MediaStore.Video.VideoColumns._ID;
            queryParams.sortOrder = queryParams.sortOrder + " " + "desc";
        }
    }

    /**
     * Same density split as configureVideos, for images with their own projections. The search
     * column is a file path or relative path, so a picture search matches path text rather than
     * the title column.
     */
    private void configureImages(ListQueryDto listQueryDto, QueryParams queryParams) {
        if (ListQueryDto.QueryDensity.SLIM_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Images.Media.class);
            queryParams.projection = MediaProjections.getMinimalImageProjection();
            // Search by relative path on scoped storage, else by file path
            applySelection(listQueryDto, queryParams, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy() ? "_data" : "relative_path", /* media store field */ "substr(" + MediaStore.Images.ImageColumns.DATE_TAKEN + ", 0, 11)");
            queryParams.sortOrder = pickSortValue(listQueryDto, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns._ID);
            applySortOrder(listQueryDto, queryParams);
        } else if (ListQueryDto.QueryDensity.FULL_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Images.Media.class);
            queryParams.projection = MediaProjections.getOrientationProjection();
            applySelection(listQueryDto, queryParams, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy() ? "_data" : "relative_path", /* media store field */ "substr(" + MediaStore.Images.ImageColumns.DATE_TAKEN + ", 0, 11)");
            queryParams.sortOrder = pickSortValue(listQueryDto, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns._ID);
            applySortOrder(listQueryDto, queryParams);
        } else if (ListQueryDto.QueryDensity.ID_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Images.Media.class);
            queryParams.projection = MediaProjections.getFileIdProjection();
            // As for videos, the id branch fixes the order to _id desc and sets no selection.
            queryParams.sortOrder = MediaStore.Images.ImageColumns._ID;
            queryParams.sortOrder = queryParams.sortOrder + " " + "desc";
        }
    }

    /**
     * Lists playlists from both sources sorted by name before applySortOrder adds the direction.
     * No joinKey is set, so the sources are combined without a key join, unlike artists and
     * genres.
     */
    private void configurePlaylists(ListQueryDto listQueryDto, QueryParams queryParams) {
        queryParams.contentUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Audio.Playlists.class);
        queryParams.projection = new String[] {MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists.DATE_ADDED, MediaStore.Audio.Playlists._ID};
        queryParams.selectionArgs = null;
        queryParams.selection = null;
        queryParams.sortOrder = MediaStore.Audio.Playlists.NAME;
        applySortOrder(listQueryDto, queryParams);
    }

    /**
     * Fills params for songs by density. SLIM and FULL both call applySearchFilter and map the
     * sort field: versionCreated to date added, _id to id, anything else, name included, to title.
     * FULL also picks the source by type: a genre's members found by name, a playlist's members by
     * id, or all audio. ID_QUERY fixes the order to _id desc with no selection.
     */
    private void configureAudio(ListQueryDto listQueryDto, QueryParams queryParams) {
        if (ListQueryDto.QueryDensity.SLIM_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Audio.Media.class);
            queryParams.projection = MediaProjections.getSimpleImageProjection();
            applySearchFilter(listQueryDto, queryParams);
            String field = listQueryDto.getSorting().getField();
            if ("versionCreated".equals(field)) {
                queryParams.sortOrder = MediaStore.Audio.Media.DATE_ADDED;
            } else if ("_id".equals(field)) {
                queryParams.sortOrder = MediaStore.Audio.Media._ID;
            } else {
                queryParams.sortOrder = MediaStore.Audio.Media.TITLE;
            }
            applySortOrder(listQueryDto, queryParams);
        } else if (ListQueryDto.QueryDensity.FULL_QUERY == listQueryDto.getQueryDensity()) {
            if ("SONG_WITH_SPECIFIC_GENRE".equals(listQueryDto.getTypeOfItem())) {
                // Look up the genre id to build the genre's members uri
                String genreName = listQueryDto.getGenreName();
                // The genre match ignores case, unlike the artist match in configureAlbums;
                // getGenreName must not be null.
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
                Uri membersUri = null;
                if (cursor != null) {
                    String genreId = null;
                    try {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            if (genreName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME)))) {
                                genreId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID));
                                break;
                            }
                            cursor.moveToNext();
                        }
                    } finally {
                        collectionQuery.closeCursor(cursor);
                    }
                    if (genreId != null) {
                        membersUri = Uri.parse(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI + "/" + genreId + "/members");
                    }
                }
                // If no genre matched, only the fallback URI can be set; with neither set, the
                // public query methods return null.
                queryParams.contentUri = membersUri;
                queryParams.fallbackUri = collectionQuery.getGenreMembersUriByName(context, listQueryDto.getGenreName());
            } else if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(listQueryDto.getTypeOfItem())) {
                // For playlist songs the collection name carries the playlist id, e.g. 7 gives the
                // playlists/7/members URI.
                String playlistId = listQueryDto.getCollectionName();
                queryParams.contentUri = Uri.parse(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI + "/" + playlistId + "/members");
                queryParams.fallbackUri = collectionQuery.getPlaylistMembersUri(listQueryDto.getCollectionName());
            } else {
                queryParams.contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Audio.Media.class);
            }
            queryParams.projection = MediaProjections.getAudioProjection();
            applySearchFilter(listQueryDto, queryParams);
            String field = listQueryDto.getSorting().getField();
            if ("versionCreated".equals(field)) {
                queryParams.sortOrder = MediaStore.Audio.Media.DATE_ADDED;
            } else if ("_id".equals(field)) {
                queryParams.sortOrder = MediaStore.Audio.Media._ID;
            } else {
                queryParams.sortOrder = MediaStore.Audio.Media.TITLE;
            }
            applySortOrder(listQueryDto, queryParams);
        } else if (ListQueryDto.QueryDensity.ID_QUERY == listQueryDto.getQueryDensity()) {
            queryParams.contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            queryParams.fallbackUri = storageUris.getStorageUri(MediaStore.Audio.Media.class);
            queryParams.projection = MediaProjections.getMediaFileProjection();
            queryParams.sortOrder = MediaStore.Audio.Media._ID;
            queryParams.sortOrder = queryParams.sortOrder + " " + "desc";
        }
    }

    /**
     * Queries the content URI as cursorA and the fallback as cursorB, the reverse of the merge
     * paths, then joins them on joinKey with CursorJoiner. CursorJoiner needs both cursors sorted
     * ascending on the key and reports each key as BOTH, LEFT (only in A) or RIGHT (only in B).
     * For BOTH the row comes from A, so a key present in both sources yields one output row. If
     * either query returns null, the other cursor is returned unjoined.
     */
    private Cursor joinCursors(final ContentResolver cr, final QueryParams queryParams) {
        Cursor cursorA = cr.query(queryParams.contentUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);
        Cursor cursorB = cr.query(queryParams.fallbackUri, queryParams.projection, queryParams.selection, queryParams.selectionArgs, queryParams.sortOrder);

        if (cursorA == null) {
            return cursorB;
        } else if (cursorB == null){
            return cursorA;
        }

        CursorJoiner joiner = new CursorJoiner( cursorA, new String[]{queryParams.joinKey}, cursorB, new String[]{queryParams.joinKey} );
        // Output columns take cursorA's names, while values below are copied in projection order,
        // the projection cursorA was queried with.
        MatrixCursor joinedCursor = new MatrixCursor(cursorA.getColumnNames());
        int tokenCount = queryParams.projection.length;
        // One buffer is reused for every row; MatrixCursor.addRow copies its values, so the next
        // pass does not change rows already added.
        String[] mergedOuput = new String[tokenCount];

        for (CursorJoiner.Result result : joiner) {
            switch (result) {
                case BOTH:
                    for (int i=0;i<tokenCount;i++) {
                        // Each value is read with getString, so the joined cursor holds text even
                        // for id and count columns.
                        mergedOuput[i] = cursorA.getString(cursorA.getColumnIndexOrThrow(queryParams.projection[i]));
                    }
                    break;
                case LEFT:
                    for (int i=0;i<tokenCount;i++) {
                        mergedOuput[i] = cursorA.getString(cursorA.getColumnIndexOrThrow(queryParams.projection[i]));
                    }
                    break;
                case RIGHT:
                    for (int i=0;i<tokenCount;i++) {
                        mergedOuput[i] = cursorB.getString(cursorB.getColumnIndexOrThrow(queryParams.projection[i]));
                    }
                    break;
            }
            joinedCursor.addRow(mergedOuput);
        }
        // Both source cursors are closed once copied; only the in-memory MatrixCursor is returned.
        cursorA.close();
        cursorB.close();
        return joinedCursor;
    }

    /**
     * Appends the direction from the DTO's sort type, keeping only the part before the first
     * comma, e.g. desc,x gives desc. For an _id sort field the column stays bare, as in _id desc.
     * Otherwise it is wrapped in upper for case-insensitive ordering, e.g. title becomes
     * upper(title) asc. A null or empty sortOrder is left alone. sortField and sortType parse
     * exactly these two shapes.
     */
    private void applySortOrder(ListQueryDto listQueryDto, QueryParams queryParams) {
        String sortingType = listQueryDto.getSorting().getSortType().split(",")[0];
        if (queryParams.sortOrder != null && !queryParams.sortOrder.isEmpty()) {
            if ("_id".equals(listQueryDto.getSorting().getField())) {
                queryParams.sortOrder += " " + sortingType;
            } else {
                queryParams.sortOrder = "upper(" + queryParams.sortOrder + ") " + sortingType;
            }
        }
    }

    /**
     * Sets the selection for song queries. With a search DTO and a query name, the name is a
     * contains pattern on title, on title or album, or on title or artist, by song type; other
     * song types get no filter. Without a search, a non-empty collection name filters album or
     * artist with no wildcards, so LIKE matches only the whole value, ignoring ASCII case.
     */
    private void applySearchFilter(ListQueryDto listQueryDto, QueryParams queryParams) {
        if ((Object) listQueryDto instanceof SearchQueryDto && ((SearchQueryDto) (Object) listQueryDto).getQueryName() != null) {
            if ("SONG".equals(listQueryDto.getTypeOfItem())) {
                queryParams.selection = "title LIKE ? ";
                queryParams.selectionArgs = new String[] { "%" + ((SearchQueryDto) (Object) listQueryDto).getQueryName() + "%" };
            } else if ("SONG_WITH_SPECIFIC_ALBUM".equals(listQueryDto.getTypeOfItem())) {
                queryParams.selection = "title LIKE ? OR album LIKE ? ";
                queryParams.selectionArgs = new String[] { "%" + ((SearchQueryDto) (Object) listQueryDto).getQueryName() + "%", "%" + ((SearchQueryDto) (Object) listQueryDto).getQueryName() + "%" };
            } else if ("SONG_WITH_SPECIFIC_ARTIST".equals(listQueryDto.getTypeOfItem())) {
                queryParams.selection = "title LIKE ? OR artist LIKE ? ";
                queryParams.selectionArgs = new String[] { "%" + ((SearchQueryDto) (Object) listQueryDto).getQueryName() + "%", "%" + ((SearchQueryDto) (Object) listQueryDto).getQueryName() + "%" };
            }
        } else {
            final String likeName = listQueryDto.getCollectionName();
            if (likeName != null && !likeName.isEmpty()) {
                if ("SONG_WITH_SPECIFIC_ALBUM".equals(listQueryDto.getTypeOfItem())) {
                    queryParams.selectionArgs = new String[] { likeName };
                    queryParams.selection = "album LIKE ?";
                } else if ("SONG_WITH_SPECIFIC_ARTIST".equals(listQueryDto.getTypeOfItem())) {
                    queryParams.selection = "artist LIKE ?";
                    queryParams.selectionArgs = new String[]{likeName};
                }
            }
        }
    }

    /**
     * Maps the current cursor row to an item: movie and picture types go through toItemByType,
     * song queries through mapAudio, and any other type returns null. Each exception thrown while
     * mapping is logged at error level and swallowed, so null means either an unsupported type or
     * a failed row. The checked reflection and IO exceptions can only be caught because the
     * mapping calls declare them.
     */
    @Override
    public AssetFolderItem toItem(Cursor cursor, final ListQueryDto listQueryDto, final Context context, final boolean isNotModified) {
        try {
            if (isMovieType(listQueryDto) || isPictureType(listQueryDto)) {
                return toItemByType(cursor, listQueryDto);
            } else if (collectionQuery.isSongQuery(listQueryDto)) {
                return itemMapper.mapAudio(cursor);
            }
        } catch (final SecurityException securityException) {
            logger.error(TAG, securityException.getMessage(), securityException, new Object[0]);
        } catch (final IllegalArgumentException illegalArgumentException) {
            logger.error(TAG, illegalArgumentException.getMessage(), illegalArgumentException, new Object[0]);
        } catch (final NoSuchMethodException noSuchMethodException) {
            logger.error(TAG, noSuchMethodException.getMessage(), noSuchMethodException, new Object[0]);
        } catch (final NoSuchFieldException noSuchFieldException) {
            logger.error(TAG, noSuchFieldException.getMessage(), noSuchFieldException, new Object[0]);
        } catch (final IllegalAccessException illegalAccessException) {
            logger.error(TAG, illegalAccessException.getMessage(), illegalAccessException, new Object[0]);
        } catch (final InvocationTargetException invocationTargetException) {
            logger.error(TAG, invocationTargetException.getMessage(), invocationTargetException, new Object[0]);
        } catch (final IOException ioException) {
            logger.error(TAG, ioException.getMessage(), ioException, new Object[0]);
        } catch (final ClassNotFoundException classNotFoundException) {
            logger.error(TAG, classNotFoundException.getMessage(), classNotFoundException, new Object[0]);
        } catch (Exception exception) {
            logger.error(TAG, "unknow exception: %s", exception, new Object[0]);
        }
        return null;
    }

    /**
     * Fills a fresh QueryParams through the configure method for the item type and hands it to
     * buildResult. Checks run in order, so MOVIE wins over a song match and a song match over a
     * picture match; an unknown type throws AssetException. Returns null when configuration leaves
     * both URIs null, e.g. an unknown density or an artist or genre query whose lookups produced
     * no URI. synchronized serializes calls on this instance.
     */
    @Override
    public synchronized LatestItemsContainer queryLatest(final Context context, final ListQueryDto listQueryDto) throws AssetException {
        final QueryParams queryParams = new QueryParams();
        if ("MOVIE".equals(listQueryDto.getTypeOfItem())) {
            configureVideos(listQueryDto, queryParams);
        } else if (collectionQuery.isSongQuery(listQueryDto)) {
            configureAudio(listQueryDto, queryParams);
        } else if (MediaProjections.isPictureType(listQueryDto)) {
            configureImages(listQueryDto, queryParams);
        } else if ("ALBUMS".equals(listQueryDto.getTypeOfItem()) || "ALBUM_WITH_SPECIFIC_ARTIST".equals(listQueryDto.getTypeOfItem())) {
            configureAlbums(listQueryDto, queryParams);
        } else if ("PLAYLISTS".equals(listQueryDto.getTypeOfItem())) {
            configurePlaylists(listQueryDto, queryParams);
        } else if ("ARTISTS".equals(listQueryDto.getTypeOfItem())) {
            configureArtists(listQueryDto, queryParams);
        } else if ("GENRES".equals(listQueryDto.getTypeOfItem())) {
            configureGenres(listQueryDto, queryParams);
        } else {
            throw new AssetException("wrong type of file in " + LocalDescriptionFactoryImpl.class.getCanonicalName());
        }
        if (queryParams.fallbackUri != null || queryParams.contentUri != null) {
            return buildResult(context, queryParams);
        }
        return null;
    }

    /**
     * Same dispatch as queryLatest, but hands the params to the private queryCursor overload,
     * which combines the sources into a single Cursor instead of a container.
     */
    @Override
    public synchronized Cursor queryCursor(final Context context, final ListQueryDto listQueryDto) throws AssetException {
        final QueryParams queryParams = new QueryParams();
        if ("MOVIE".equals(listQueryDto.getTypeOfItem())) {
            configureVideos(listQueryDto, queryParams);
        } else if (collectionQuery.isSongQuery(listQueryDto)) {
            configureAudio(listQueryDto, queryParams);
        } else if (MediaProjections.isPictureType(listQueryDto)) {
            configureImages(listQueryDto, queryParams);
        } else if ("ALBUMS".equals(listQueryDto.getTypeOfItem()) || "ALBUM_WITH_SPECIFIC_ARTIST".equals(listQueryDto.getTypeOfItem())) {
            configureAlbums(listQueryDto, queryParams);
        } else if ("PLAYLISTS".equals(listQueryDto.getTypeOfItem())) {
            configurePlaylists(listQueryDto, queryParams);
        } else if ("ARTISTS".equals(listQueryDto.getTypeOfItem())) {
            configureArtists(listQueryDto, queryParams);
        } else if ("GENRES".equals(listQueryDto.getTypeOfItem())) {
            configureGenres(listQueryDto, queryParams);
        } else {
            throw new AssetException("wrong type of file in " + LocalDescriptionFactoryImpl.class.getCanonicalName());
        }
        if (queryParams.fallbackUri != null || queryParams.contentUri != null) {
            return queryCursor(context, queryParams);
        }
        return null;
    }

    /**
     * Classifies a row for the latest-media loader, checking in order: id in discardedId, id at or
     * below discardThreshold, date added before appLiveSessionTimestamp, then presence in
     * pendingStore. The first check that hits decides; e.g. id 40 with threshold 50 returns
     * OLDER_THAN_LAST_SESSION_OLDEST before the date is read. A cursor without an _id column
     * returns UNKNOWN, and a missing date_added column skips only the age check.
     */
    public LatestMediaLoader.ItemPendingState getItemPendingState(final Cursor cursor,
                                                                 final List<Long> discardedId,
                                                                 final long discardThreshold,
                                                                 final long appLiveSessionTimestamp) {
        final int index = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        if (index >= 0) {
            final long id = cursor.getLong(index);
            // contains boxes the long to a Long, so matching compares values through Long.equals.
            final boolean isDiscardedId = discardedId.contains(id);
            if (isDiscardedId) {
                return LatestMediaLoader.ItemPendingState.CONTAINED_IN_LAST_ID_ARRAY;
            }
            if (id <= discardThreshold) {
                logger.debug(TAG, "meet last sessions oldest id, return true");
                return LatestMediaLoader.ItemPendingState.OLDER_THAN_LAST_SESSION_OLDEST;
            }
            // date_added is stored in seconds, so it is scaled to milliseconds before comparing.
            final int dateAddedIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED);
            if (dateAddedIndex >= 0) {
                final long dateAdded = cursor.getLong(dateAddedIndex);
                // Example: date_added 5 seconds becomes 5000 ms before the comparison with the
                // millisecond session timestamp.
                final long normalizedDateAdded = dateAdded * 1000L;
                if (normalizedDateAdded < appLiveSessionTimestamp) {
                    logger.debug(TAG, "dateAdded: %d, appLiveSessionTimestamp: %d", normalizedDateAdded, appLiveSessionTimestamp);
                    return LatestMediaLoader.ItemPendingState.OLDER_THAN_APP_LIVE_SESSION;
                }
            }

            final AssetFolderItem item = new AssetFolderItem();
            // The pending lookup key is the row's data path parsed as a URI, the same key
            // isPending builds.
            item.setUri(Uri.parse(pathResolver.getDataPath(cursor)));
            final boolean pending = pendingStore.containsUri(item);
            return pending ? LatestMediaLoader.ItemPendingState.ALREAY_IN_PENDING_DB
                    : LatestMediaLoader.ItemPendingState.UNKNOWN;
        }
        return LatestMediaLoader.ItemPendingState.UNKNOWN;
    }

    /**
     * Reports whether the row's data path, as a URI, is in pendingStore; a row with no data path
     * counts as not pending.
     */
    public boolean isPending(final Cursor cursor) {
        final AssetFolderItem item = new AssetFolderItem();
        final String dataPath = pathResolver.getDataPath(cursor);
        if (dataPath != null) {
            item.setUri(Uri.parse(dataPath));
            return pendingStore.containsUri(item);
        } else {
            return false;
        }
    }

    /**
     * Mutable holder filled by one configure method and then read by queryCursor, buildResult and
     * joinCursors. Each public query call creates a new one, so no state carries between queries.
     */
    private static class QueryParams {
        /**
         * Secondary source from StorageLocator or MediaQueryHelper; in the merge paths it is
         * queried first.
         */
        private Uri fallbackUri;
        /**
         * External MediaStore URI; null when an artist or genre id lookup found no match.
         */
        private Uri contentUri;
        /**
         * A bare column, a column with direction, or upper(column) with direction; sortField and
         * sortType parse it back.
         */
        private String sortOrder;
        private String selection;
        private String[] selectionArgs;
        private String[] projection;
        /**
         * Set only for artists and genres; with both URIs also set it selects the key join over a
         * merge.
         */
        private String joinKey;
    }

}
