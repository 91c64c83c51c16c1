package sync.config;

/**
 * SNC Configuration Entity Task Listener class
 */
public interface ConfigDownloadListener {

    /**
     * Called when the Snc configuration download has finished
     * @param throwable Null if success else some error occurred
     */
    void evdaRelDownloadSuccess(Exception throwable);
}
