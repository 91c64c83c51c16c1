package transfer2;

/**
 * Marker interface for the items passed to a {@link TransferCallback}.
 */
public interface TransferItem {
}
