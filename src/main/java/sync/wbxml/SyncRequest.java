/*
 * Request fields added to SyncMeta; the constructor stores only the given mode, leaving the other
 * fields at their defaults.
 */
package sync.wbxml;

public class SyncRequest extends SyncMeta {

    public boolean softDelete;

    public int mode;

    public String anchorLast;

    public int timeLimit;

    public boolean deleted;

    public String parentId;

    public String syncId;

    public SyncRequest(int syncMode) {
        mode = syncMode;
    }

}
