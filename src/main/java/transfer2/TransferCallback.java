package transfer2;

/**
 * Callbacks about the state of transfer items.
 */
public interface TransferCallback {

    /**
     * Callers ask before starting; returning false keeps the item from starting.
     */
    boolean canStart(TransferItem item);

    void onProgress(TransferItem item, int progress);

    boolean canCancel(TransferItem item);

    void onError4(int errorCode);

}
