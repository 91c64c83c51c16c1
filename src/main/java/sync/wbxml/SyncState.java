/*
 * Holds source and target URIs, two RecordRef change holders, an item array with its count, a
 * revision and a logger.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;

public class SyncState {
    public String sourceUri;
    public String targetUri;
    public RecordRef localChanges;
    public RecordRef remoteChanges;
    public SyncItemData[] items;
    public int count;
    public int revision;
    protected Logger logger;

    public SyncState(Logger logger) {
        this.logger = logger;

        // Both RecordRef fields start non-null; items stays null until assigned.
        this.localChanges = new RecordRef();
        this.remoteChanges = new RecordRef();
    }
}
