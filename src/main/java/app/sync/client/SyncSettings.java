/*
 * Supplies the user id, token, headers, params and server url for sync requests; the url and retry
 * count can be set.
 */
package app.sync.client;

import java.util.Map;

/**
 * Sync service settings.
 */
public interface SyncSettings {
    String getUserId();

    Map<String, String> getHeaders();

    void setRetryCount(int retryCount);

    Map<String, String> getParams();

    void setServerUrl(String serverUrl);

    String getServerUrl();

    String getAccessToken();
}
