package sync.wbxml;

/**
 * A DataStore of a DevInf document: its name, the content types it takes and sends, its content
 * capabilities, sync types and filter capabilities.
 */
public class SyncRequest2 {

    public String sourceRef;
    public String displayName;
    public int maxGuidSize;
    public NamedRef rxPref;
    public NamedRef[] rx;
    public NamedRef txPref;
    public NamedRef[] tx;
    public EmptyMessage memory;
    public ItemChange[] contentCaps;
    public int[] syncTypes;
    public NamedRef filterRx;
    public FilterSpec filterCaps;
    public boolean hierarchicalSync;
}
