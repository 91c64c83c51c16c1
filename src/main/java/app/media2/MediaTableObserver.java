/*
 * Watches a MediaStore table through ContentObserver and turns each change notification into an
 * insert or delete callback. On every change it asks a LatestMediaLoader for the latest id of the
 * configured media type; the loader is built once in the constructor from the injected
 * dependencies. An id of -1 is reported as a delete and -2 is ignored. Any other id fetches the
 * latest item and reports it as an insert, unless its URI string contains the application's latest
 * media name. Anything thrown while handling a change is logged, so nothing propagates out of
 * onChange.
 */
package app.media2;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.assets.AssetQueryApi;
import app.assets.LatestMediaStore;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader;

import cloud.zalneren.AssetFolderItem;

/**
 * This is MediaStore library based on ContentObserver to observe the change of MediaStore (AUDIO, IMAGE, VIDEO, FILES).
 */
@AutoFactory
public class MediaTableObserver extends ContentObserver
{
    /**
     * Receives the outcome of onChange. Both methods are invoked only when a non-null callback was
     * supplied to the constructor.
     */
    public interface MediaTableCallback
    {
        void onInsert(LatestMediaLoader.MediaType type, AssetFolderItem item);

        void onDelete(LatestMediaLoader.MediaType type);
    }

    private final Logger logger;
    private final LatestMediaLoader.MediaType mediaType;
    private final MediaTableCallback callback;
    protected LatestMediaLoader loader;
    private final LatestMediaStore assetFolder;

    public MediaTableObserver(
            @Provided Context context,
            @Provided AssetQueryApi mediaApi,
            @Provided MediaQueryHelper query,
            @Provided Logger aLogger,
            @Provided MediaStoreHelper repository,
            @Provided LatestMediaStore applicationFolder,
            Handler handler, MediaTableCallback callback, LatestMediaLoader.MediaType mediaType)
    {
        super(handler);

        this.mediaType = mediaType;
        this.callback = callback;
        this.assetFolder = applicationFolder;
        this.logger = aLogger;

        // One loader per observer is reused for every change notification of this media type.
        loader = new LatestMediaLoader(context, handler, mediaApi, query, aLogger, callback, repository, applicationFolder);
    }

    /**
     * This is default onChange event when the MediaStore Table(AUDIO, IMAGE, VIDEO, FILE) changes.
     */
    @Override
    public void onChange(boolean selfChange) {
        // Delegates with a null URI so both overloads share one code path. The URI is only logged
        // and is never used to find the changed row.
        onChange(selfChange, null);
    }

    /**
     * This is onChange event when the MediaStoreTable changes.
     * In this, the onChange event is filtered for insert, update and delete.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri)
    {
        logger.debug("MediaTableObserver", "onChange(%b, %s)", selfChange, uri);
        try
        {
            // The returned id doubles as a status: -1 means delete or update, -2 means nothing to
            // report, and any other value is treated as the id of a newly inserted row.
            long id = loader.getLatestId(mediaType, false);
            logger.debug("MediaTableObserver", "onChange(), id: %d", id);

            if (-1 == id)
            {
                logger.debug("MediaTableObserver", "onChange(), %s, delete / update happens", mediaType);
                if (null != callback) {
                    callback.onDelete(mediaType);
                }
            }
            else if (-2 == id)
            {
                logger.debug("MediaTableObserver", "onChange(), %s, do nothing", mediaType);
            }
            else
            {
                // The item is fetched in a second loader call, so a null item produces no callback
                // even though the id signalled an insert.
                AssetFolderItem item = loader.getLatestItem(mediaType);
                logger.debug("MediaTableObserver", "onChange(), item: %s", item);
                if (item != null) {
                    logger.debug("MediaTableObserver", "%s, insert happens, id: %d, item.fileSize: %d", mediaType, id, item.getSize());
                    if (null != callback) {
                        // The ignore check runs only after both the item and the callback have
                        // been found non-null.
                        if (!shouldIgnoreMediaInsert(item)) {
                            callback.onInsert(mediaType, item);
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // Catching Throwable also covers Errors, so a failing query is logged instead of
            // escaping the observer; the logged message may be null.
            logger.error("MediaTableObserver", t.getMessage(), t);
        }
    }

    // Ignores inserts of media located in the application's own asset folder.
    private boolean shouldIgnoreMediaInsert(AssetFolderItem item) {
        Uri uri = item.getUri();
        // Matching is a plain substring test on the whole URI string: a name "abc" matches any URI
        // containing "abc" anywhere, not only as a folder segment.
        String applicationAssetFolder = assetFolder.getLatestMediaName();
        if (uri != null && !TextUtils.isEmpty(applicationAssetFolder)) {
            String uriStr = uri.toString();
            logger.debug("MediaTableObserver", "shouldIgnoreMediaInsert(), itemPath: %s applicationAssetFolder: %s",
                    uriStr, applicationAssetFolder);
            return uriStr.contains(applicationAssetFolder);
        }
        // With no URI or an empty name, nothing is ignored and the insert is reported.
        return false;
    }
}
