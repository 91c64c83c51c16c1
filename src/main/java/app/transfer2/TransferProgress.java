/*
 * Reports transfer progress as bytes moved so far against the total.
 */
package app.transfer2;

public interface TransferProgress {
    long getBytesTransferred();

    long getTotalBytes();
}
