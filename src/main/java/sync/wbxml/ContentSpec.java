package sync.wbxml;

/**
 * A Filter of an Alert: its type, a record query and field blocks.
 */
public class ContentSpec {

    public String filterType;
    public String query;
    public String contentType;
    public SyncBlock[] blocks;
}
