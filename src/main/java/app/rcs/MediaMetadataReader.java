/*
 * Reads one metadata value from the media behind a URI string, using the platform
 * MediaMetadataRetriever, and returns it as a string or null.
 */
package app.rcs;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public class MediaMetadataReader {
    private final Context context;

    public MediaMetadataReader(Context context) {
        this.context = context;
    }

    public String extractDuration(String uriString) throws IOException {
        Uri uri = Uri.parse(uriString);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(this.context, uri);
            // The value comes back as the retriever's string form, and it is null when the media
            // has no entry for that key.
            return mediaMetadataRetriever.extractMetadata(9);
        } finally {
            // Runs in finally so the retriever's native resources are freed even when
            // setDataSource or the extraction throws.
            mediaMetadataRetriever.release();
        }
    }
}
