/*
 * Reads thumbnail metadata for a set of content tokens from a media provider and hands the
 * resulting list to listeners in one call. load stores the wanted tokens and starts a cursor query
 * limited to JPEG and PNG rows, sorted by file size in descending order. onLoadComplete turns each
 * matching row into a ThumbnailContent. Unlike the batch loader, this class fetches no thumbnail
 * URLs from the cloud service.
 */
package thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.cloud.MediaProviderInfo;
import cloud.ThumbnailRequestListener;

import com.minonia.print.service.fuji.models.ThumbnailContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

@SuppressLint("Range")
public class ThumbnailListLoader extends NoOpListener implements Loader.OnLoadCompleteListener {
    /**
     * Bound in order to the three placeholders of the extension test in load.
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
     * Null until load receives a non-empty collection. Matched tokens are removed as rows are
     * read.
     */
    private HashSet<String> pendingTokens;
    /**
     * Once set, later notifyListeners calls return without doing anything, so listeners hear from
     * this instance at most once.
     */
    private boolean loading = false;

    public ThumbnailListLoader(Context context, MediaProviderInfo columns) {
        this.context = context;
        pendingTokens = null;
        this.columns = columns;
        sortOrder = columns.getFileSize() + " desc";
        pendingTokens = null;
    }

    private void notifyListeners(ArrayList<ThumbnailContent> thumbnails) {
        if (loading)
            return;
        loading = true;

        for (ThumbnailRequestListener listener : listeners) {
            listener.onThumbnailsLoaded(thumbnails);
        }
    }

    public synchronized void addListener(ThumbnailRequestListener listener) {
        listeners.add(listener);
    }

    public void load(Collection<String> tokens) {
        // A null or empty collection keeps the previous pendingTokens, so on a fresh loader every
        // row is skipped and listeners get an empty list.
        if (tokens != null && tokens.size() > 0) {
            pendingTokens = new HashSet<>(tokens);
        }

        // The clause ORs three lower-cased comparisons of the getStorageLimit column with the
        // extensions, so values such as JPG or Png also match. It also requires the getFolderPath
        // and getFileName columns to be above zero.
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
        // Assumes the loader delivered a non-null Cursor; the empty-cursor path closes it and
        // returns early.
        Cursor cursor = (Cursor) data;
        int cursorSize = cursor.getCount();
        ArrayList<ThumbnailContent> thumbnails = new ArrayList<>();

        // An empty cursor still triggers a notification with an empty list, so listeners get an
        // answer even when nothing matched.
        if (cursorSize == 0) {
            cursor.close();
            notifyListeners(thumbnails);
            return;
        }

        cursor.moveToFirst();
        do {
            String contentToken = cursor.getString(cursor.getColumnIndex(columns.getRefreshToken()));
            // Removing the token means a second row with the same token is ignored, so each token
            // yields at most one thumbnail.
            if (pendingTokens != null && pendingTokens.contains(contentToken)) {
                pendingTokens.remove(contentToken);

                String checksum = cursor.getString(cursor.getColumnIndex(columns.getAccessToken()));
                int width = cursor.getInt(cursor.getColumnIndex(columns.getFolderPath()));
                int height = cursor.getInt(cursor.getColumnIndex(columns.getFileName()));
                int orientation = cursor.getInt(cursor.getColumnIndex(columns.getOwnerName()));

                // Rows that fail this check are logged but still added.
                if (width <= 0 || height <= 0) {
                    String extension = cursor.getString(cursor.getColumnIndex(columns.getStorageLimit()));
                    Log.e("printkit.photoservice", String.format("Invalid image width/height for content token: %s width: %s height: %s extension: %s", contentToken, width, height, extension));
                }

                ThumbnailContent thumb = new ThumbnailContent(contentToken, checksum, width, height, orientation);
                thumbnails.add(thumb);
            }

        } while (cursor.moveToNext());
        cursor.close();
        notifyListeners(thumbnails);
    }
}
