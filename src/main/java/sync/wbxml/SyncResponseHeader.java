package sync.wbxml;

/**
 * A Get command: asks for the items (device info) of the given content type.
 */
public class SyncResponseHeader {

    public int cmdId;
    public int msgRef;
    public String contentType;
    public String target;
    public boolean noResponse;
    public SyncItemData[] items;
}
