/*
 * Reference written by SyncEncoder.writeField: key, value and details, each skipped when null.
 */
package sync.wbxml;

public class RecordRef {

    public String key;
    public String value;
    public ContentSpec details;

}
