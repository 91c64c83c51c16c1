/*
 * One content capability that BodyEncoder writes with its flags and properties.
 */
package sync.wbxml;

public class ItemChange {
    public String contentType;
    public String version;
    public boolean fieldLevel;
    public boolean noTruncate;
    public boolean ignoreErrors;
    public SyncBlock[] properties;
}
