package app.contacts.sync;

/**
 * Callback for count queries (e.g. pending contacts).
 *
 */
public interface CountCallback {
    /**
     * Called by the backup controller when the count has been retrieved.
     *
     * @param count The count.
     */
    void onCount(int count);
}
