package sync.wbxml;

/**
 * One named value inside a request, with flags and optional child blocks.
 */
public class ItemChange {
    public String name;
    public String value;
    public boolean required;
    public boolean hidden;
    public boolean enabled;
    public SyncBlock[] children;
}
