package app.restore5;

/**
 * How many messages a restore range holds and how many bytes they take.
 */
public class DataCounter {

    private final long count;
    private final long size;

    public DataCounter(long count, long size) {
        this.count = count;
        this.size = size;
    }

    public long getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }
}
