/*
 * Converts local ContentItem records and MediaStore cursor rows into description items for movies,
 * pictures, songs and documents. Each builder creates a new item and fills its id, path, name and
 * dates from the item and its attribute list. Most builders then set content type and size through
 * setCommonFields. The movie and picture builders store their result in the shared ItemCache,
 * keyed by local path; the song, document and cursor builders do not. The thumbnail-enabled
 * picture builder also classifies the picture and starts a thumbnail load, and ThumbnailCompletion
 * applies the result to the item later.
 */
package app.contents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.minonia.android.features.screenshotsalbum.PictureScreenshotClassifier;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import com.minonia.salt.Thumbnail;

import media.description.Analytics2;
import app.asset.AssetAttribute;
import app.asset.ContentItem;
import cache.ItemCache;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import app.mediastore.MediaStoreHelper;
import app.di.placeholder.Marker;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class LocalDescriptionItemMapper {
    public static final int DEFAULT_INDEX = 0;
    private final Context context;
    private final Marker folderHelper;
    /**
     * Package-private so ThumbnailCompletion can log through this mapper's logger.
     */
    final Logger logger;
    private MediaStoreHelper uriResolver;
    private final MimeTypeHelper storageHelper;
    private final PictureScreenshotClassifier screenshotAlbum;
    private final ItemCache itemCache;
    private final ConfigManager imageSizeProvider;
    private final ThumbnailLoader thumbnailLoader;

    public LocalDescriptionItemMapper(Logger logger, Marker marker, PictureScreenshotClassifier pictureScreenshotClassifier, ItemCache itemCache, MediaStoreHelper mediaStoreHelper, ConfigManager configManager, ThumbnailLoader thumbnailLoader, Context context, MimeTypeHelper mimeTypeHelper) {
        this.logger = logger;
        this.context = context;
        folderHelper = marker;
        uriResolver = mediaStoreHelper;
        storageHelper = mimeTypeHelper;
        screenshotAlbum = pictureScreenshotClassifier;
        this.itemCache = itemCache;
        imageSizeProvider = configManager;
        this.thumbnailLoader = thumbnailLoader;
    }

    /**
     * Returns the value of the first attribute whose name matches and whose value is a String. A
     * matching attribute that holds another type is skipped, and null comes back when nothing
     * matches. Each call rescans the list, so repeated lookups of the same name repeat the work.
     */
    private String getAttributeValue(List<AssetAttribute> attributes, String name) {
        for (AssetAttribute attribute : attributes) {
            if (name.equals(attribute.getName()) && attribute.getValue() instanceof String) {
                return (String) attribute.getValue();
            }
        }
        return null;
    }

    /**
     * Only a Long identifier is used. Any other type, or a null identifier, gives -1, and
     * createMovieItemFromStorage treats -1 as having no MediaStore id.
     */
    private long toLongId(ContentItem contentItem) {
        return contentItem.getIdentifier() instanceof Long ? ((Long) contentItem.getIdentifier()).longValue() : -1;
    }

    /**
     * A null URI or an empty URI string gives null rather than "", so an empty path is never
     * stored.
     */
    private String getUriString(ContentItem contentItem) {
        Uri uri = contentItem.getUri();
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            return uri.toString();
        }
        return null;
    }

    /**
     * getColumnIndex gives -1 when the column is not in the projection. In that case this logs an
     * error and returns null instead of reading at index -1.
     */
    private String getCursorString(Cursor cursor, String columnName) {
        String value;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex < 0) {
            logger.error("d", "Either cursor is null or column is missing from projection");
            value = null;
        } else {
            value = cursor.getString(columnIndex);
        }
        return value;
    }

    /**
     * The content type pairs the mimeType attribute, which may be null, with the item's size. The
     * size is also stored on the item directly.
     */
    private void setCommonFields(DescriptionItem item, ContentItem contentItem) {
        ContentType contentType = new ContentType(getAttributeValue(contentItem.getAttributes(), "mimeType"), contentItem.getSize());
        item.setContentType(contentType);
        item.setSize(contentItem.getSize());
    }

    public DescriptionItem createMovieItem(ContentItem contentItem) {
        MovieDescriptionItem movieDescriptionItem = new MovieDescriptionItem();
        movieDescriptionItem.setId(toLongId(contentItem));
        movieDescriptionItem.setLocalFilePath(getUriString(contentItem));
        setCommonFields(movieDescriptionItem, contentItem);
        // The cache key is the local path just set, which is null when the item has no usable URI.
        itemCache.put(movieDescriptionItem.getLocalFilePath(), movieDescriptionItem);
        return movieDescriptionItem;
    }

    public DescriptionItem createPictureItem(ContentItem contentItem) {
        PictureDescriptionItem pictureDescriptionItem = new PictureDescriptionItem();
        pictureDescriptionItem.setId(toLongId(contentItem));
        // Common fields are set before the path here, unlike createMovieItem. The path is still
        // set before the cache put, which reads it back as the key.
        setCommonFields(pictureDescriptionItem, contentItem);
        pictureDescriptionItem.setLocalFilePath(getUriString(contentItem));
        itemCache.put(pictureDescriptionItem.getLocalFilePath(), pictureDescriptionItem);
        return pictureDescriptionItem;
    }

    /**
     * Sets only the id and common fields: no path, no name and no cache entry.
     */
    public DescriptionItem createSongItem(ContentItem contentItem) {
        SongDescriptionItem songDescriptionItem = new SongDescriptionItem();
        songDescriptionItem.setId(toLongId(contentItem));
        setCommonFields(songDescriptionItem, contentItem);
        return songDescriptionItem;
    }

    public DescriptionItem createMovieItemFromStorage(ContentItem contentItem, StorageLocator storageLocator) {
        MovieDescriptionItem movieDescriptionItem = new MovieDescriptionItem();
        long longId = toLongId(contentItem);
        String name = contentItem.getName();
        // The title attribute wins when present; otherwise the item name is used as the title.
        String attributeValue = getAttributeValue(contentItem.getAttributes(), "title");
        if (attributeValue != null) {
            movieDescriptionItem.setTitle(attributeValue);
        } else {
            movieDescriptionItem.setTitle(name);
        }
        movieDescriptionItem.setLocalFilePath(getUriString(contentItem));
        movieDescriptionItem.setId(longId);
        // A MediaStore id path is built only for ids of 0 or more, so the -1 from a non-Long
        // identifier skips it. A null result from buildFileUri leaves the id path unset.
        if (0 <= longId) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The storage-specific video content URI is passed alongside the general external
            // video URI.
            Uri contentUri = storageLocator.getContentUri(MediaStore.Video.Media.class);
            Uri buildFileUri = uriResolver.buildFileUri(uri, contentUri, longId, true);
            if (buildFileUri != null) {
                movieDescriptionItem.setIdPathFile(buildFileUri.toString());
            }
        }
        movieDescriptionItem.setFileName(name);
        movieDescriptionItem.setCreationDate(contentItem.getDateCreated());
        setCommonFields(movieDescriptionItem, contentItem);
        itemCache.put(movieDescriptionItem.getLocalFilePath(), movieDescriptionItem);
        return movieDescriptionItem;
    }

    /**
     * When withThumbnail is true, also fills thumbnail attributes and starts an asynchronous thumbnail load.
     */
    public DescriptionItem createPictureItemWithThumbnail(ContentItem contentItem, boolean withThumbnail) {
        PictureDescriptionItem pictureDescriptionItem = new PictureDescriptionItem();
        pictureDescriptionItem.setOrientation(getAttributeValue(contentItem.getAttributes(), "orientation"));
        pictureDescriptionItem.setId(toLongId(contentItem));
        pictureDescriptionItem.setLocalFilePath(getUriString(contentItem));
        pictureDescriptionItem.setIdPathFile(getAttributeValue(contentItem.getAttributes(), "idPathFile"));
        pictureDescriptionItem.setTitle(getAttributeValue(contentItem.getAttributes(), "title"));
        pictureDescriptionItem.setFileName(contentItem.getName());
        pictureDescriptionItem.setCreationDate(contentItem.getDateCreated());
        setCommonFields(pictureDescriptionItem, contentItem);
        // Classification runs before the cache put, so anything it sets on the item is already
        // present when the item is cached.
        PictureScreenshotClassifier pictureScreenshotClassifier = screenshotAlbum;
        pictureScreenshotClassifier.classifyPicture(pictureDescriptionItem.getLocalFilePath(), pictureDescriptionItem);
        itemCache.put(pictureDescriptionItem.getLocalFilePath(), pictureDescriptionItem);
        if (withThumbnail) {
            // Thumbnail keys repeat the orientation and idPathFile attributes that were already
            // read above.
            pictureDescriptionItem.addAttributeValue("orientation_key", getAttributeValue(contentItem.getAttributes(), "orientation"));
            pictureDescriptionItem.addAttributeValue("image_id_key", getAttributeValue(contentItem.getAttributes(), "idPathFile"));
            // This path expects an idPathFile attribute, because its value is parsed into the URI
            // that the thumbnail loader receives.
            pictureDescriptionItem.setUri(Uri.parse(getAttributeValue(contentItem.getAttributes(), "idPathFile")));
            // The thumbnail size comes from the config's recipe height and width.
            Thumbnail thumbnail = new Thumbnail(imageSizeProvider.getRecipeHeight(), imageSizeProvider.getRecipeWidth());
            // The item is returned before the bitmap arrives. ThumbnailCompletion later sets the
            // bitmap on this same item, or logs the error.
            thumbnailLoader.loadBitmapForItem(pictureDescriptionItem, thumbnail, new ThumbnailCompletion(this, pictureDescriptionItem));
        }
        return pictureDescriptionItem;
    }

    public DescriptionItem createSongItemWithAlbum(ContentItem contentItem, Analytics2 imageCache) {
        SongDescriptionItem songDescriptionItem = new SongDescriptionItem();
        songDescriptionItem.setTitle(getAttributeValue(contentItem.getAttributes(), "title"));
        songDescriptionItem.setAuthor(getAttributeValue(contentItem.getAttributes(), "artistName"));
        songDescriptionItem.setLenghtTime(getAttributeValue(contentItem.getAttributes(), "duration"));
        songDescriptionItem.setLocalFilePath(getUriString(contentItem));
        songDescriptionItem.setFileName(contentItem.getName());
        songDescriptionItem.setExtension(Path.retrieveExtension(contentItem.getName()));
        songDescriptionItem.setCreationDate(contentItem.getDateCreated());
        songDescriptionItem.setIdPathFile(getAttributeValue(contentItem.getAttributes(), "idPathFile"));
        String attributeValue = getAttributeValue(contentItem.getAttributes(), "albumId");
        if (attributeValue != null) {
            songDescriptionItem.setAlbumArtPath(imageCache.getAlbumArt(context, getAttributeValue(contentItem.getAttributes(), "idPathFile").contains(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()), attributeValue));
        }
        setCommonFields(songDescriptionItem, contentItem);
        return songDescriptionItem;
    }

    public DescriptionItem createMovieItemIfVisible(ContentItem contentItem) {
        MovieDescriptionItem movieDescriptionItem = new MovieDescriptionItem();
        Uri uri = contentItem.getUri();
        // A null URI is checked as an empty string. isDirectory2 treats that as not a directory,
        // so the item is still built. Only an existing directory path returns null.
        if (isDirectory2(uri != null ? uri.toString() : "")) {
            return null;
        }
        movieDescriptionItem.setLocalFilePath(getUriString(contentItem));
        movieDescriptionItem.setFileName(contentItem.getName());
        setCommonFields(movieDescriptionItem, contentItem);
        itemCache.put(movieDescriptionItem.getLocalFilePath(), movieDescriptionItem);
        return movieDescriptionItem;
    }

    public DescriptionItem createPictureItemIfVisible(ContentItem contentItem) {
        PictureDescriptionItem pictureDescriptionItem = new PictureDescriptionItem();
        Uri uri = contentItem.getUri();
        if (isDirectory2(uri != null ? uri.toString() : "")) {
            return null;
        }
        pictureDescriptionItem.setLocalFilePath(getUriString(contentItem));
        pictureDescriptionItem.setFileName(contentItem.getName());
        setCommonFields(pictureDescriptionItem, contentItem);
        itemCache.put(pictureDescriptionItem.getLocalFilePath(), pictureDescriptionItem);
        return pictureDescriptionItem;
    }

    /**
     * Sets only path, name and common fields, and does not cache the item.
     */
    public DescriptionItem createSongItemSimple(ContentItem contentItem) {
        SongDescriptionItem songDescriptionItem = new SongDescriptionItem();
        songDescriptionItem.setLocalFilePath(getUriString(contentItem));
        songDescriptionItem.setFileName(contentItem.getName());
        setCommonFields(songDescriptionItem, contentItem);
        return songDescriptionItem;
    }

    public DescriptionItem createFromCursor(Cursor cursor, Uri uri) {
        DescriptionItem descriptionItem = new DescriptionItem();
        // On scoped storage the path comes from relative_path, resolved through the helper. When
        // relative_path is empty, the path is built from the query URI and the display name.
        // Otherwise the legacy _data column is read.
        if (MediaStoreHelper.isScopedStorage()) {
            String cursorString = getCursorString(cursor, "relative_path");
            if (TextUtils.isEmpty(cursorString)) {
                // Builds "/" followed by the URI's encoded path, then appends the display name
                // with no separator added between them.
                StringBuilder pathBuilder = new StringBuilder().append("/").append(uri.getEncodedPath());
                pathBuilder.append(getCursorString(cursor, "_display_name"));
                descriptionItem.setLocalFilePath(pathBuilder.toString());
            } else {
                descriptionItem.setLocalFilePath(uriResolver.getRelativePath(cursor));
            }
        } else {
            descriptionItem.setLocalFilePath(getCursorString(cursor, "_data"));
        }
        // MediaStore dates are in seconds. A date_modified of 0 falls back to date_added, and the
        // value is multiplied by 1000 for Date; for example, 1600000000 seconds becomes
        // 1600000000000 ms.
        long dateInSeconds = cursor.getLong(cursor.getColumnIndex("date_modified"));
        if (dateInSeconds == 0) {
            dateInSeconds = cursor.getLong(cursor.getColumnIndex("date_added"));
        }
        descriptionItem.setCreationDate(new Date(dateInSeconds * 1000));
        // The same size feeds both the content type and the size field.
        long size = cursor.getLong(cursor.getColumnIndex("_size"));
        String mimeType = getCursorString(cursor, "mime_type");
        descriptionItem.setContentType(new ContentType(mimeType, size));
        descriptionItem.setSize(size);
        descriptionItem.setFileName(getCursorString(cursor, "_display_name"));
        descriptionItem.setTitle(getCursorString(cursor, "title"));
        return descriptionItem;
    }

    public DescriptionItem createDocumentItem(ContentItem contentItem) {
        DocumentDescriptionItem documentDescriptionItem = new DocumentDescriptionItem();
        // Both branches set name, id path and extension; only the scoped-storage branch also sets
        // the id. The extension is derived from the URI string, which may be null.
        if (MediaStoreHelper.isScopedStorage()) {
            documentDescriptionItem.setFileName(contentItem.getName());
            documentDescriptionItem.setId(toLongId(contentItem));
            documentDescriptionItem.setIdPathFile(getAttributeValue(contentItem.getAttributes(), "idPathFile"));
            documentDescriptionItem.setExtension(Path.retrieveExtension(getUriString(contentItem)));
        } else {
            documentDescriptionItem.setFileName(contentItem.getName());
            documentDescriptionItem.setIdPathFile(getAttributeValue(contentItem.getAttributes(), "idPathFile"));
            documentDescriptionItem.setExtension(Path.retrieveExtension(getUriString(contentItem)));
        }
        // Without a mimeType attribute, the type is looked up from the extension first, then from
        // the lowercased name. ".txt" gives text/plain, ".html" or ".htm" gives text/html, and any
        // other name leaves it null. Example: "Notes.HTM" with no mapping for its extension
        // becomes "notes.htm" and gets text/html.
        if (getAttributeValue(contentItem.getAttributes(), "mimeType") == null) {
            String lowerCase = contentItem.getName().toLowerCase();
            String extension = documentDescriptionItem.getExtension();
            String mimeType = storageHelper.getMimeType(extension);
            if (mimeType == null) {
                if (lowerCase.endsWith(".txt")) {
                    mimeType = "text/plain";
                } else if (lowerCase.endsWith(".html") || lowerCase.endsWith(".htm")) {
                    mimeType = "text/html";
                }
            }
            ContentType contentType = new ContentType(mimeType, contentItem.getSize());
            documentDescriptionItem.setContentType(contentType);
        } else {
            ContentType contentType2 = new ContentType(getAttributeValue(contentItem.getAttributes(), "mimeType"), contentItem.getSize());
            documentDescriptionItem.setContentType(contentType2);
        }
        documentDescriptionItem.setTitle(getAttributeValue(contentItem.getAttributes(), "title"));
        documentDescriptionItem.setLocalFilePath(getUriString(contentItem));
        documentDescriptionItem.setSize(contentItem.getSize());
        documentDescriptionItem.setCreationDate(contentItem.getDateCreated());
        return documentDescriptionItem;
    }

    /**
     * A null or empty path counts as not a directory. Otherwise the result comes from checking the
     * path on the file system exactly as given.
     */
    boolean isDirectory2(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Marker marker = folderHelper;
        // Throws NullPointerException when the mapper was built without a Marker, before the file
        // check runs.
        Objects.requireNonNull(marker);
        return new File(path).isDirectory();
    }
}
