package sync.wbxml;

/**
 * A content type and its version (CTType and VerCT) of a data store.
 */
public class NamedRef {

    public String contentType;
    public String version;
}
