package sync.provider.uri;

import android.net.Uri;
import android.provider.BaseColumns;

import com.minonia.nab.vox.sync.provider.SyncProvider;

public final class SyncIdsColumns implements BaseColumns {
    /**
     * Built once at class load from the provider authority and the path.
     */
    public static final Uri CONTENT_URI = Uri.parse(new StringBuilder().append("content://").append(SyncProvider.AUTHORITY).append("/").append("syncids").toString());
}
