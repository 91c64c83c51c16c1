package sync.wbxml;

/**
 * Base of a sync command that carries items (Add, Delete, Replace, Move, Results): its command id,
 * its items and the meta data (type, size, anchors) shared by them.
 */
public class SyncMeta {

    public int commandId;
    public SyncItemData[] items;
    public String mimeType;
    public int dataSize;
    public long itemSize;
    public String anchorNext;
    public boolean hasMore;
    public boolean complete;
    public boolean noResponse;

    /**
     * The command's meta as written before its items: type, size and next anchor, or null when
     * none is set.
     */
    public CommandMeta toDescriptor() {
        if (mimeType == null && dataSize <= 0 && anchorNext == null) {
            return null;
        }
        CommandMeta meta = new CommandMeta();
        meta.type = mimeType;
        if (dataSize > 0) {
            meta.size = Integer.toString(dataSize);
        }
        meta.next = anchorNext;
        return meta;
    }
}
