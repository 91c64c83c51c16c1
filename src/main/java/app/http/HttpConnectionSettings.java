/*
 * Mutable holder for HTTP connection options whose defaults are set on the fields: no retries, an
 * empty header map, 30000 connect and read timeouts, an empty user agent and size values of -1.
 * BaseSyncConnection reads retries, headers and user agent from it.
 */
package app.http;

import com.minonia.android.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class HttpConnectionSettings {
    /**
     * Counts retries after the first attempt in BaseSyncConnection.send(), so 0 means one attempt.
     */
    private int maxRetries = 0;
    private Map<String, String> headers = new HashMap<>();
    private int sizeLimit = -1;
    private int maxSize = -1;
    private int expectedSize = -1;
    private int flags = 0;
    private String userAgent = "";
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    protected Logger log;

    public HttpConnectionSettings(Logger log) {
        this.log = log;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getExpectedSize() {
        return expectedSize;
    }

    public int getFlags() {
        return flags;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Stores the given map itself, and getHeaders() returns it, so later changes to that map
     * change the headers sent.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
