package sync.wbxml;

/**
 * A Status command: the answer code for the command cmdRef of message msgRef.
 */
public class CommandElement {

    public int cmdId;
    public int msgRef;
    public int cmdRef;
    public int cmd;
    public String sourceRef;
    public String targetRef;
    public CommandMeta challenge;
    public int code;
    public SyncItemData[] items;
}
