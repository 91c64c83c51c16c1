/*
 * Resolves and caches, per playlist uid, the URL of a playlist's media image, then loads
 * thumbnails into list item views. bindThumbnail drives retrieveMediaImageUrl, which checks a
 * static in-memory LRU map first, then a static on-disk DiskLruCache entry, and only then fetches
 * the playlist definition from the server and writes the URL back to both tiers. Both caches are
 * static, so every instance shares them. The disk cache is opened lazily by initCache, torn down
 * by close, and reopened on the next disk lookup. The remove methods evict a uid from memory
 * always, and from disk only while the disk cache is open.
 */
package app.gallery;

import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import app.asset.AssetAttribute;
import app.description.RemoteDescriptionFactory;
import media.MediaImage;
import app.playlist.PlaylistDefinitionApi;
import sync.model.PlaylistResult;
import text.TextUtils2;
import app.binding.ContentValuesCustomizer;

import okio.Buffer;
import okio.Sink;
import okio.Source;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import com.minonia.salt.Thumbnail;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.internal.cache.DiskLruCache;

/** Caches media image URLs for playlists, in memory and on disk. */
public class AlbumCache {
    /**
     * Shared by all instances; null means closed, which is what isOpen tests and what makes
     * retrieveMediaImageUrl reopen it.
     */
    private static DiskLruCache diskCache;
    /**
     * Set once, by the first instance that opens the disk cache; close, the remove methods and
     * logError log through it.
     */
    private static Logger logger;

    // URLs of MediaImages indexed by playlistUid.
    private static final LruCache<String, String> urlCache = new LruCache<>(30);

    private TextUtils2 dataSource;
    private PlaylistDefinitionApi contentClient;
    private RemoteDescriptionFactory itemConverter;
    private FileContentMapper contentMapper;
    private DataStorage settings;

    public AlbumCache(
            Logger logger,
            TextUtils2 dataSource,
            PlaylistDefinitionApi contentClient,
            RemoteDescriptionFactory itemConverter,
            DataStorage settings,
            FileContentMapper contentMapper) {
        this.dataSource = dataSource;
        this.contentClient = contentClient;
        this.itemConverter = itemConverter;
        this.contentMapper = contentMapper;
        this.settings = settings;

        // Every construction calls this, but only a call made while the cache is closed actually
        // opens it.
        initCache(settings, logger);
    }

    /**
     * Locks AlbumCache.class, as close and retrieveMediaImageUrl do, so all callers are serialized.
     */
    private void initCache(DataStorage settings, Logger logger) {
        synchronized (AlbumCache.class) {
        // Checked under the lock, so concurrent constructors open only one DiskLruCache.
        if (diskCache == null) {
            if (AlbumCache.logger == null) {
                AlbumCache.logger = logger;
            }
            // Each entry holds a single value, index 0, which retrieveMediaImageUrl reads and
            // writes as the URL text; the directory sits under the configured thumbnails path.
            diskCache =
                    new DiskLruCache(
                            okhttp3.internal.io.FileSystem.SYSTEM,
                            new File(settings.getThumbnailsPath() + File.pathSeparator + "AlbumCacheDirectory"),
                            19,
                            1,
                            152000L,
                            okhttp3.internal.concurrent.TaskRunner.INSTANCE);
        }
        }
        logger.debug("j", "Initializing cache");
    }

    /**
     * Closes the shared disk cache for every instance; later lookups reopen it through initCache.
     * The unlocked isOpen check skips the lock when already closed, and the second check inside
     * the lock stops two callers from closing twice. If close throws, the field keeps its old
     * value and the error is only logged.
     */
    public void close() {
        if (isOpen()) {
            synchronized (AlbumCache.class) {
                if (isOpen()) {
                    try {
                        diskCache.close();
                        diskCache = null;
                        logger.debug("j", "Closing cache");
                    } catch (IOException e) {
                        logError("There was a problem closing the album cache: %s", e);
                    }
                }
            }
        }
    }

    boolean isOpen() {
        return diskCache != null;
    }

    /**
     * Finds the thumbnail for the playlist item represented by the given holder and loads it
     * into the holder's view. The url of the MediaImage is cached for quick retrieval later.
     */
    public void bindThumbnail(
            ContentValuesCustomizer holder,
            DescriptionItem descriptionItem,
            ThumbnailLoader thumbnailLoader,
            int viewId) {
        final ImageView imageView = holder.getImageView();
        // A holder without an image view or without playlist parameters is skipped without
        // logging.
        if (imageView == null) {
            return;
        }
        final PlaylistDefinitionParameters parameters = holder.getPlaylistParameters();
        if (parameters == null) {
            return;
        }
        try {
            // Passes the memory-cached URL, or null on a miss, so retrieveMediaImageUrl falls back
            // to disk and then the server. Its returned MediaImage is not used here, only its side
            // effects: the URL gets cached and descriptionItem receives the fetched content token.
            // Any failure lands in the catch below, and then no thumbnail is loaded.
            retrieveMediaImageUrl(holder, urlCache.get(holder.getPlaylistParameters().getSpecificPlaylistUID()), descriptionItem);
            // Tags the item with its own uid under the attribute name uid_key; this runs on every
            // bind.
            final AssetAttribute nameValue = new AssetAttribute();
            nameValue.setName("uid_key");
            nameValue.setValue(descriptionItem.getUId());
            descriptionItem.getCustomAttributes().add(nameValue);

            String thumbnailUid = null;
            // Skip loading if the view is tagged with a different playlist uid
            if (viewId != R.id.tag_none) {
                Object tagObject = imageView.getTag(viewId);
                if (tagObject instanceof String) {
                    thumbnailUid = (String) tagObject;
                }
            }
            // Example: tag "p1" with playlist uid "p2" skips loading, while no tag or tag "p2"
            // loads. Width and height are both the holder's thumbnail size.
            if (thumbnailUid == null || thumbnailUid.equals(parameters.getSpecificPlaylistUID())) {
                thumbnailLoader.loadWithPlaceholder(
                        imageView,
                        descriptionItem,
                        new Thumbnail(holder.getThumbnailSize(), holder.getThumbnailSize()),
                        holder.getPlaceholder());
            }
        } catch (final Exception ex) {
            logError("Something went wrong retrieving the playlist node: %s ", ex);
        }
    }

    /**
     * Loads without any cache lookup, uid attribute or tag check; exceptions are logged, not
     * rethrown.
     */
    public void loadThumbnail(ContentValuesCustomizer holder,
            DescriptionItem descriptionItem, ThumbnailLoader thumbnailLoader) {
        try {
            thumbnailLoader.loadWithPlaceholder(holder.getImageView(), descriptionItem, new Thumbnail(holder.getThumbnailSize(), holder.getThumbnailSize()), holder.getPlaceholder());
        } catch (Exception ex) {
            logError("Something went wrong retrieving the playlist node: %s ", ex);
        }
    }

    void logError(String msg, Throwable err) {
        logger.error("j", msg, err, err.getMessage());
    }

    /**
     * Removes the given {@code uid} from the in-memory cache.
     */
    void removeFromMemory(String uid) {
        // Swallows and logs any exception so the callers can go on to the disk removal.
        try {
            urlCache.remove(uid);
        } catch (Exception ex) {
            logger.error("j", "Exception while removing", ex);
        }
    }

    /**
     * Deletes in-memory cache entries and disk cache for the given MediaImage URL.
     *
     * @param url url of the MediaImage (in both caches).
     */
    public void removeByUrl(String url) {
        logger.debug("j", "removeFromCache: %s", url);
        // Iterates a snapshot so changes to the live cache cannot break the loop; each get on the
        // live cache also marks that uid as recently used. Only the first uid whose value equals
        // url is removed, because the loop returns right after it.
        Map<String, String> urlCacheMap = urlCache.snapshot();
        if (urlCacheMap.containsValue(url)) {
            for (String uid : urlCacheMap.keySet()) {
                String cachedValue = urlCache.get(uid);
                if (cachedValue != null) {
                    if (cachedValue.equals(url)) {
                        // Remove from the memory cache unconditionally
                        removeFromMemory(uid);

                        // Only remove from the disk cache if it's open.
                        if (isOpen()) {
                            removeFromDisk(uid);
                        }

                        return;
                    }
                }
            }
        } else {
            logger.debug("j", "URL Not Found  %s", url);
        }
    }

    /**
     * Removes in-memory cache entries and disk cache for the given {@code playlistUid}.
     *
     * @param playlistUid uid of the playlist node.
     */
    public void removeByUid(String playlistUid) {
        logger.debug("j", "removeFromCacheWithUid: %s", playlistUid);
        // Null or empty uids are ignored.
        if (!TextUtils.isEmpty(playlistUid)) {
            removeFromMemory(playlistUid);
            if (isOpen()) {
                removeFromDisk(playlistUid);
            }
        }
    }

    /**
     * Callers check isOpen first, since diskCache is null while closed.
     */
    void removeFromDisk(String uid) {
        try {
            diskCache.remove(uid);
        } catch (Exception ex) {
            logger.error("j", "Exception while removing", ex);
        }
    }

    DescriptionItem fetchDescriptionItem(ContentValuesCustomizer holder)
            throws ModelException {
        PlaylistResult fetchedDescriptionItem =
                contentClient.getPlaylistDefinitionRequest(holder.getPlaylistParameters(), true);
        // Only the first item of the result is converted; a null result becomes a ModelException
        // naming the share uid.
        if (fetchedDescriptionItem != null) {
            return itemConverter.toDescriptionItem(fetchedDescriptionItem.getItems().get(0));
        } else {
            throw new ModelException("Couldn't be retrieved from the server the next uid: "
                                     + holder.getPlaylistParameters().getShareUid());
        }
    }

    /**
     * Retrieve the MediaImage for the given playlist node and cache its URL.
     *
     * @param holder Playlist item to look up
     * @param mediaUrl cached URL of the MediaImage, or null to look it up
     * @return MediaImage for the given playlist node
     */
    MediaImage retrieveMediaImageUrl(
            ContentValuesCustomizer holder,
            String mediaUrl,
            DescriptionItem dest)
            throws ModelException, IOException {
        // There are three paths. When mediaUrl is given, the MediaImage is built straight from it.
        // On a memory miss, the disk entry is read and, if it holds text, used the same way and
        // copied into memory. Otherwise the server item is converted and its URL is written to
        // memory and disk. Every path fetches the playlist definition, because dest's content
        // token always comes from the server.
        MediaImage mediaImage = null;
        final PlaylistDefinitionParameters playlistUid = holder.getPlaylistParameters();
        final String uid = playlistUid.getSpecificPlaylistUID();
        if (mediaUrl == null) {
            final DiskLruCache.Editor editor;
            // edit with -1 accepts any entry version and returns null while another edit of the
            // same key is open; in that case the URL is neither read from nor written to disk.
            // Under the lock, a closed cache is reopened before editing.
            synchronized (AlbumCache.class) {
                if (isOpen()) {
                    editor = diskCache.edit(uid, -1);
                } else {
                    initCache(settings, logger);
                    editor = diskCache.edit(uid, -1);
                }
            }
            if (editor != null) {
                // newSource returns null until the entry has been committed once, so a first
                // lookup goes straight to the server.
                Source sources = editor.newSource(0);
                if(sources != null){
                    Buffer buffer;
                    StringOutputStream out = null;
                    try {
                        buffer = new Buffer();
                        out = new StringOutputStream();
                        // Each read moves available bytes into the buffer and returns -1 at end of
                        // data; writeTo drains the buffer so it is empty for the next read.
                        while ((sources.read(buffer, 0x7FFFFFFF)) > -1L) {
                            buffer.writeTo(out);
                        }
                        // StringOutputStream turns each byte into one char, so an ASCII URL reads
                        // back exactly as it was written.
                        mediaUrl = out.toString();
                    }finally {
                        if (out != null)
                            out.close();
                        sources.close();
                    }
                }
            }
            // An empty or blank entry counts as a miss and is fetched again.
            if (mediaUrl == null || mediaUrl.trim().isEmpty()) {
                try {
                    mediaImage = fetchDescriptionItem(holder).toCloudPhoto(contentMapper, true);
                    dest.setContentToken(fetchDescriptionItem(holder).getContentToken());
                } catch (Exception ex) {
                    logger.error("j", "The DescriptionItem could not be parsed to MediaImage.", ex);
                    // Aborting releases the editor so later edits of this key are not blocked.
                    if (editor != null) {
                        editor.abort();
                    }
                    throw new ModelException(ex);
                }
                logger.debug("j", "registerInCache: %s <-> %s", uid, mediaImage == null ? "no mediaImage" : mediaImage.getUrl());
                mediaUrl = mediaImage.getUrl();
                // Stored in memory before the disk write, so memory holds the URL even when the
                // disk is closed or the editor is null.
                urlCache.put(uid, mediaUrl);
                String string = mediaImage.getUrl();
                // Locks AlbumCache.class, so it serializes against close on any instance.
                synchronized (AlbumCache.class) {
                    if (isOpen() && (editor != null)) {
                        Buffer byteSource = new Buffer();
                        // Index 0 is the entry's only value.
                        Sink outputStream = editor.newSink(0);
                        try {
                            byteSource.write(string.getBytes());
                            // Writes every encoded byte of the string.
                            outputStream.write(byteSource, byteSource.size());
                            logger.debug("j", "Saving string: %s ", string);
                        } finally {
                            outputStream.close();
                            // The sink is closed before commit so its bytes are in the entry when
                            // it is published; flush then writes out the cache journal.
                            editor.commit();
                            diskCache.flush();
                        }
                    }
                }
            } else {
                if (editor != null) {
                    // The editor was only needed for reading, and aborting it leaves the stored
                    // entry unchanged.
                    editor.abort();
                }
                mediaImage = fetchDescriptionItem(holder).getMediaImageFactory().create(uid, mediaUrl, contentMapper, true);
                dest.setContentToken(fetchDescriptionItem(holder).getContentToken());
                urlCache.put(uid, mediaUrl);
            }
        } else {
            // Memory hit: the disk is not touched and the URL is not put again.
            mediaImage = fetchDescriptionItem(holder).getMediaImageFactory().create(uid, mediaUrl, contentMapper, true);
            dest.setContentToken(fetchDescriptionItem(holder).getContentToken());
        }
        logger.debug("j", "retrieveMediaImageUrl, %s, mediaImage url = %s", uid, mediaImage == null ? "no mediaImage" : mediaImage.getUrl());
        return mediaImage;
    }

    /**
     * Collects written bytes as chars; only the single-byte write is overridden, so OutputStream's
     * bulk writes reach it one byte at a time.
     */
    private static class StringOutputStream extends OutputStream{
        StringBuilder sb;

        StringOutputStream(){
            sb = new StringBuilder();
        }

        @Override
        public void write(int i) {
            sb.append((char)i);
        }

        @Override
        public String toString(){
            return sb.toString();
        }
    }
}
