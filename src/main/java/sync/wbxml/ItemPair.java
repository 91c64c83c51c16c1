package sync.wbxml;

/**
 * A MapItem: the two ids of one record.
 */
public class ItemPair {

    public RecordRef first;
    public RecordRef second;

    public ItemPair() {
        first = new RecordRef();
        second = new RecordRef();
    }
}
