package sync.wbxml;

/**
 * A Map command: the id pairs of the records added on one side, for the databases source and
 * target.
 */
public class ItemList {

    public int commandId;
    public RecordRef source;
    public RecordRef target;
    public ItemPair[] items;
}
