/*
 * Retry settings copied from a RetryConfigBuilder. RetryAttempt reads the attempt limits, and
 * ConnectionRetryInterceptor reads the pauses, delay bounds and retryable status codes.
 */
package app.network;

import java.util.Set;

public class RetryConfig {
    private final long baseRetryDelay;
    private final int getRetryCount;
    private final int httpRetryCount;
    private final long maxRetryDelay;
    private final int postRetryCount;
    private final Set<Integer> retryableCodes;
    private final long timeout;

    /**
     * The retryable code set is the builder's own object, so codes added to that builder later
     * also appear in this config.
     */
    public RetryConfig(RetryConfigBuilder retryConfigBuilder) {
        this.timeout = retryConfigBuilder.timeout;
        this.getRetryCount = retryConfigBuilder.retryCount;
        this.postRetryCount = retryConfigBuilder.postRetryCount;
        this.baseRetryDelay = retryConfigBuilder.maxRetryDelay;
        this.maxRetryDelay = retryConfigBuilder.baseRetryDelay;
        this.httpRetryCount = retryConfigBuilder.httpRetryCount;
        this.retryableCodes = retryConfigBuilder.retryableCodes;
    }

    /**
     * The match is case-sensitive: "GET" uses the GET count, "POST" the POST count, and any other
     * method, such as PUT or DELETE, allows exactly one connection retry.
     */
    int getRetryCountForMethod(String method) {
        if (method.equals("GET")) {
            return this.getRetryCount;
        }
        if (method.equals("POST")) {
            return this.postRetryCount;
        }
        return 1;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public int getGetRetryCount() {
        return this.getRetryCount;
    }

    public int getPostRetryCount() {
        return this.postRetryCount;
    }

    public long getMaxRetryDelay() {
        return this.maxRetryDelay;
    }

    public Set<Integer> getRetryableCodes() {
        return this.retryableCodes;
    }

    public long getBaseRetryDelay() {
        return this.baseRetryDelay;
    }

    public int getHttpRetryCount() {
        return this.httpRetryCount;
    }
}
