package sync.wbxml;

/**
 * Request that carries a sync mode along with the base sync metadata.
 */
public class SyncRequest extends SyncMeta {

    public boolean flagged;

    public int mode;

    public SyncRequest(int syncMode) {
        mode = syncMode;
    }

}
