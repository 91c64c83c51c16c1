/*
 * Fluent builder whose package-private fields RetryConfig's constructor reads directly; each
 * setter returns this for chaining.
 */
package app.network;

import java.util.HashSet;
import java.util.Set;

public final class RetryConfigBuilder {
    long baseRetryDelay = 16000;
    /**
     * Counts default to 0. With no retry count set, the first connection failure of a GET or POST
     * throws, and with no HTTP retry count a retryable status throws at once.
     */
    int httpRetryCount;
    long maxRetryDelay = 1000;
    int postRetryCount;
    Set<Integer> retryableCodes = new HashSet();
    int retryCount;
    long timeout;

    public RetryConfigBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public RetryConfigBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RetryConfigBuilder setPostRetryCount(int postRetryCount) {
        this.postRetryCount = postRetryCount;
        return this;
    }

    public RetryConfigBuilder setBaseRetryDelay(long delay) {
        this.baseRetryDelay = delay;
        return this;
    }

    /**
     * Codes add up across calls; duplicates collapse in the set, and a call with no arguments
     * changes nothing.
     */
    public RetryConfigBuilder addRetryableCodes(int... codes) {
        for (int code : codes) {
            this.retryableCodes.add(Integer.valueOf(code));
        }
        return this;
    }

    public RetryConfigBuilder setMaxRetryDelay(long delay) {
        this.maxRetryDelay = delay;
        return this;
    }

    public RetryConfigBuilder setHttpRetryCount(int httpRetryCount) {
        this.httpRetryCount = httpRetryCount;
        return this;
    }
}
