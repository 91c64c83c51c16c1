/*
 * Fields read by SyncEncoder.writeQuery; negative maxResults and non-positive pageSize are
 * omitted.
 */
package sync.wbxml;

public class QueryOptions {

    public RecordRef from;
    public RecordRef to;
    public int maxResults;
    public int pageSize;
    public int startIndex;
    public int totalCount;
    public boolean descending;

}
