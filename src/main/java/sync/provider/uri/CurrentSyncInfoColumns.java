package sync.provider.uri;

import android.net.Uri;
import android.provider.BaseColumns;

import com.minonia.nab.vox.sync.provider.SyncProvider;

public final class CurrentSyncInfoColumns implements BaseColumns {
    /**
     * The path segment is "currentsyncinf"; it must match what the provider accepts.
     */
    public static final Uri CONTENT_URI = Uri.parse(new StringBuilder().append("content://").append(SyncProvider.AUTHORITY).append("/").append("currentsyncinf").toString());
}
