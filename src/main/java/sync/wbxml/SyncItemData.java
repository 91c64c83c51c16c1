package sync.wbxml;

/**
 * One Item of a command: its references, meta and data (raw bytes, a device info or parameter
 * blocks that are encoded into the data).
 */
public class SyncItemData {

    public RecordRef source;
    public RecordRef target;
    public RecordRef sourceParent;
    public RecordRef targetParent;
    public CommandMeta meta;
    public byte[] rawData;
    public boolean hasData;
    public DevInfoElement devInf;
    public SyncBlock[] blocks;
}
