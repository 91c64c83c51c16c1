/*
 * Supplies the retry limit, the enabled flag and the server url that sync clients read.
 */
package app.sync.client;

/**
 * Sync service configuration.
 */
public interface SyncConfig {
    int getMaxRetries();
    boolean isEnabled();
    String getServerUrl();
}
