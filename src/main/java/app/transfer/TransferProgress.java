/*
 * Mutable holder for the transferred and total byte counts, read through the app.transfer2
 * progress interface.
 */
package app.transfer;

public class TransferProgress implements app.transfer2.TransferProgress {
    private long bytesTransferred;
    private long bytesTotal;

    @Override
    public long getTotalBytes() {
        return bytesTotal;
    }

    /**
     * The boxed Long is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setBytesTransferred(final Long bytes) {
        this.bytesTransferred = bytes;
    }

    public void setBytesTotal(final long bytes) {
        this.bytesTotal = bytes;
    }

    @Override
    public long getBytesTransferred() {
        return bytesTransferred;
    }
}
