/*
 * Resolves one image request to a thumbnail path and announces it by local broadcast. load queries
 * the media provider for the row matching the request's unique identifier. onLoadComplete reads
 * the checksum and starts a ThumbnailFetchTask, which registers this loader with the cloud service
 * and asks for the thumbnail. The service's updateShareLink reply for the same identifier triggers
 * the broadcast, which also unregisters the loader.
 */
package thumbnail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.cloud.CloudCommService;
import app.cloud.MediaProviderInfo;

import com.elsadex.libs.spa.models.ImageRequest;

@SuppressLint("Range")
public class SingleThumbnailLoader extends NoOpListener implements Loader.OnLoadCompleteListener {
    private Context context;
    private MediaProviderInfo columns;
    CloudCommService source;
    ImageRequest request;

    public SingleThumbnailLoader(CloudCommService source, MediaProviderInfo columns, Context activity, ImageRequest imageRequest) {
        this.source = source;
        this.columns = columns;
        this.context = activity;
        this.request = imageRequest;
    }

    /**
     * The response carries the original request so receivers can match it to their request. A null
     * path signals that no thumbnail was produced.
     */
    private void broadcastResult(String path) {
        Intent intent = new Intent("ACTION_GET_IMAGE_RESPONSE");
        intent.putExtra("EXTRA_IMAGE_REQUEST", this.request);
        intent.putExtra("EXTRA_GENERATED_IMAGE_STRING", path);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        source.removeListener(this);
    }

    @Override
    public synchronized void updateShareLink(String contentToken, String updatedPath) {
        // The service may report links for other content, so only the identifier of this request
        // is accepted.
        if (!this.request.getImage().getUniqueIdentifier().equals(contentToken))
            return;

        this.broadcastResult(updatedPath);
    }

    /**
     * Selects rows whose getRefreshToken column equals the content token, which is bound as the
     * single selection argument.
     */
    public void load() {
        String selClause = new StringBuilder()
                .append("( ")
                .append(columns.getRefreshToken()).append(" =? ")
                .append(")").toString();

        String contentToken = this.request.getImage().getUniqueIdentifier();

        CursorLoader loader = new CursorLoader(context, Uri.parse(columns.getProviderName()), null, selClause, new String[]{contentToken}, null);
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
        // With no matching row, a null path is broadcast at once so the request still gets an
        // answer.
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
            Log.e("printkit.ThumbnailLoader", String.format("Failed to create thumbnail for content token \"%s\" as we couldn't load the checksum.", this.request.getImage().getUniqueIdentifier()));
            //Thumbnail not created
            cursor.close();
            this.broadcastResult(null);
            return;
        }

        String checksum = cursor.getString(cursor.getColumnIndex(columns.getAccessToken()));
        int orientation = cursor.getInt(cursor.getColumnIndex(columns.getOwnerName()));
        // The fetch runs on the AsyncTask serial executor rather than on the loader's callback
        // thread.
        AsyncTask.execute(new ThumbnailFetchTask(this, checksum));
        cursor.close();
    }
}
