/*
 * Loads thumbnail metadata for a set of content tokens from a media provider, asks the cloud
 * service for each thumbnail URL, and reports all of them together. load records the wanted tokens
 * and starts a cursor query for JPEG and PNG rows. onLoadComplete builds a ThumbnailContent for
 * each matching token and requests its thumbnail. updateShareLink fills in the URLs; once all
 * requested URLs have arrived, it notifies listeners and unregisters from the service. Listeners
 * are called at most once.
 */
package thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.cloud.CloudCommService;
import app.cloud.MediaProviderInfo;
import cloud.ThumbnailRequestListener;

import com.minonia.print.service.fuji.models.ThumbnailContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@SuppressLint("Range")
public class ThumbnailBatchLoader extends NoOpListener implements Loader.OnLoadCompleteListener {
    /**
     * Selection arguments for the three lower-cased extension comparisons in load's selection
     * clause, in that order.
     */
    private static final String[] extensions = {"jpeg", "jpg", "png"};
    /**
     * This loader's provider's file size column, largest first.
     */
    private final String sortOrder;
    private final Context context;
    private final MediaProviderInfo columns;
    private final LinkedList<ThumbnailRequestListener> listeners = new LinkedList<>();
    /**
     * Tokens whose URL has already arrived. A repeated reply for the same token is ignored, so
     * loadedCount counts each token once.
     */
    private final HashSet<String> loadedTokens = new HashSet<>();
    private final CloudCommService source;
    /**
     * Insertion-ordered, so listeners receive thumbnails in the cursor's sort order, largest file
     * first.
     */
    private final LinkedHashMap<String, ThumbnailContent> thumbnails = new LinkedHashMap<>();
    /**
     * Null until load receives a non-empty collection. While it is null, onLoadComplete keeps no
     * rows and the loader reports an empty list.
     */
    private HashSet<String> pendingTokens;
    private boolean forceRefresh;
    private boolean notified = false;
    private int loadedCount;
    private int expectedCount;

    public ThumbnailBatchLoader(Context context, CloudCommService source, MediaProviderInfo columns) {
        this.context = context;
        pendingTokens = null;
        this.source = source;
        this.columns = columns;
        sortOrder = columns.getFileSize() + " desc";
        pendingTokens = null;
        forceRefresh = false;
        expectedCount = 0;

        source.addListener(this);
    }

    /**
     * Guarded by notified, so the listeners are called only once however many completion paths
     * reach here. The list they receive is a fresh copy of the map's values.
     */
    private void notifyListeners() {
        if (notified) {
            return;
        }

        notified = true;

        ArrayList<ThumbnailContent> thumbs = new ArrayList<>(this.thumbnails.values());

        for (ThumbnailRequestListener listener : listeners) {
            listener.onThumbnailsLoaded(thumbs);
        }
    }

    /**
     * Stores the thumbnail URL returned for a content token and notifies the listeners
     * once every requested thumbnail has arrived.
     *
     * @param contentToken of the loaded photo
     * @param updatedPath to the thumbnail
     */
    @Override
    public synchronized void updateShareLink(String contentToken, String updatedPath) {
        // Links for tokens that were never requested, or that are already filled, leave the
        // counters untouched.
        if (loadedTokens.contains(contentToken) || !this.thumbnails.containsKey(contentToken))
            return;

        //Grab the photo from the list of photos
        loadedTokens.add(contentToken);
        this.thumbnails.get(contentToken).setThumbnailUrl(updatedPath);

        if(loadedTokens.contains(contentToken))
            loadedCount++;

        //If all the pending tokens are in then call
        if (loadedCount == expectedCount) {
            this.notifyListeners();
            source.removeListener(this);
        }
    }

    public synchronized void addListener(ThumbnailRequestListener listener) {
        listeners.add(listener);
    }

    public void load(Collection<String> tokens, boolean forceRefresh) {
        // A null or empty collection leaves pendingTokens as it was, which on a fresh loader is
        // null.
        if (tokens != null && tokens.size() > 0) {
            pendingTokens = new HashSet<>(tokens);
        }
        this.forceRefresh = forceRefresh;

        String selClause = new StringBuilder()
                .append("( ")
                .append("(")
                .append("lower(").append(columns.getStorageLimit()).append(") =? ")
                .append(" OR ").append("lower(").append(columns.getStorageLimit()).append(") =? ")
                .append(" OR ").append("lower(").append(columns.getStorageLimit()).append(") =? ")
                .append(")")
                .append(" AND ").append(columns.getFolderPath()).append(" > 0")
                .append(" AND ").append(columns.getFileName()).append(" > 0")
                .append(")").toString();

        CursorLoader loader = new CursorLoader(context, Uri.parse(columns.getProviderName()), null, selClause, extensions, sortOrder);
        loader.registerListener(17, this);
        loader.startLoading();
    }

    /**
     * This is the callback for the loader after the photo search is completed.
     *
     * @param loader Cursor loader that returned back successfully.
     * @param data   Photos results
     */
    @Override
    public void onLoadComplete(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;

        // An empty result completes at once with an empty list. The loader unregisters first
        // because no reply will come.
        if (cursor.getCount() == 0) {
            cursor.close();
            source.removeListener(this);
            this.notifyListeners();
            return;
        }

        cursor.moveToFirst();
        do {
            String contentToken = cursor.getString(cursor.getColumnIndex(columns.getRefreshToken()));
            // Each token is removed once matched, so a later row with the same token is skipped.
            if (pendingTokens != null && pendingTokens.contains(contentToken)) {
                pendingTokens.remove(contentToken);

                String checksum = cursor.getString(cursor.getColumnIndex(columns.getAccessToken()));
                int width = cursor.getInt(cursor.getColumnIndex(columns.getFolderPath()));
                int height = cursor.getInt(cursor.getColumnIndex(columns.getFileName()));
                int orientation = cursor.getInt(cursor.getColumnIndex(columns.getOwnerName()));

                if (width <= 0 || height <= 0) {
                    String extension = cursor.getString(cursor.getColumnIndex(columns.getStorageLimit()));
                    Log.e("printkit.photoservice", String.format("Invalid image width/height for content token: %s width: %s height: %s extension: %s", contentToken, width, height, extension));
                }

                ThumbnailContent thumb = new ThumbnailContent(contentToken, checksum, width, height, orientation);
                this.thumbnails.put(contentToken, thumb);
            }
        } while (cursor.moveToNext());
        cursor.close();

        // No row matched a pending token, so nothing is requested and listeners get an empty list.
        if (this.thumbnails.isEmpty()) {
            source.removeListener(this);
            this.notifyListeners();
            return;
        }

        // Set before the requests go out, so that each reply is counted against the final total.
        this.expectedCount = this.thumbnails.size();

        for (String key : this.thumbnails.keySet()) {
            ThumbnailContent thumb = this.thumbnails.get(key);
            source.getThumbnail(thumb.getContentToken(), thumb.getChecksum(), this.forceRefresh);
        }
    }
}
