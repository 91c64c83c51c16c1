/*
 * Decides, after each attempt made by RetryInterceptorBase.intercept, whether the request is sent
 * again. A missing response is treated as a connection failure and retried after a fixed pause
 * while the per-method count allows. A response with a retryable status is retried after a delay
 * taken from Retry-After or from exponential backoff. Counters live in the RetryAttempt passed in,
 * and when a limit runs out an IOException is thrown instead of returning the failed result.
 */
package app.network;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import app.network.converter.Logger;
import android.text.TextUtils;
import okhttp3.Response;

public class ConnectionRetryInterceptor extends RetryInterceptorBase {
    private final Random random = new Random();

    public ConnectionRetryInterceptor(Logger logger, NetworkSession networkSession, RetryConfig retryConfig) {
        super(logger, networkSession, retryConfig);
    }

    @Override
    protected boolean shouldRetry(RetryAttempt retryAttempt) throws IOException {
        boolean retry;
        Response response = retryAttempt.getResponse();
        long retryAfterMillis = 0;
        // A response of any status ends the connection stage; only the HTTP stage below may still
        // retry it.
        if (response != null) {
            this.logger.debug("ConnectionRetryInterceptor", "Execution succeeded at %s (ConnectionRetry attempt:%d)",
                    retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getConnectionAttempts()));
            retry = false;
        } else if (retryAttempt.canRetryConnection()) {
            try {
                // The pause is RetryConfig.getTimeout(). The counter is raised only once the pause
                // completes, so an interrupted sleep leaves it unchanged and the interruption
                // becomes an IOException that ends the call.
                Thread.sleep(this.retryConfig.getTimeout());
                retryAttempt.incrementConnectionAttempts();
                retry = true;
            } catch (InterruptedException e) {
                this.logger.error("ConnectionRetryInterceptor",
                        "InterruptedException for request: %s (ConnectionRetry attempt:%d) at:", e,
                        retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getConnectionAttempts()));
                throw new IOException(e);
            }
        } else {
            // The connection retries are used up, and the last failure recorded in RetryAttempt
            // becomes the cause. For example, with a GET retry count of 2, the third failed
            // attempt lands here and reports attempt:2.
            IOException iOException = new IOException(
                    String.format("Exceeded Maximum ConnectionRetryCount for request: %s (ConnectionRetry attempt:%d)",
                            retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getConnectionAttempts())),
                    retryAttempt.getException());
            this.logger.error("ConnectionRetryInterceptor", "IOException at:", iOException, new Object[0]);
            throw iOException;
        }
        Response response2 = retryAttempt.getResponse();
        // This is reached only when a response arrived: its status must be in the configured
        // retryable set and the request must have carried the nrp#http_retry_enabled header.
        if (!retry && response2 != null && retryAttempt.shouldRetryHttpCode(response2.code())) {
            if (!retryAttempt.canRetryHttp()) {
                IOException iOException2 = new IOException(String.format(
                        "Exceeded Maximum HttpRetryCount for request: %s (HttpRetry attempt:%d)",
                        retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getHttpAttempts())),
                        retryAttempt.getException());
                this.logger.error("HttpRetryInterceptor", "IOException at:", iOException2, new Object[0]);
                throw iOException2;
            }
            // Retry-After is read as seconds first, so "3" gives 3000 ms. A date gives the
            // milliseconds from now until that moment, which is negative if the moment has passed
            // and then leads to the computed backoff.
            String retryAfter = response2.header("Retry-After", null);
            if (!TextUtils.isEmpty(retryAfter)) {
                try {
                    try {
                        retryAfterMillis = (long) (Integer.parseInt(retryAfter) * 1000);
                    } catch (NumberFormatException notSeconds) {
                        // Retry-After may also carry an HTTP date instead of a number of seconds
                        retryAfterMillis = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(retryAfter).getTime()
                                - System.currentTimeMillis();
                    }
                } catch (Exception unparseable) {
                    // Any parse failure falls back to 0, which selects the computed backoff below.
                    retryAfterMillis = 0;
                }
            }
            this.logger.debug("HttpRetryInterceptor", "ParsedRetryAfterMillis:%d", Long.valueOf(retryAfterMillis));
            // Backoff example: a base delay of 1000 ms and 2 earlier HTTP retries give 1 * 4 *
            // 1000 = 4000 ms, plus 0 to 1000 ms of jitter. The base is cut to whole seconds first,
            // so a base under 1000 ms yields jitter only.
            if (retryAfterMillis <= 0) {
                // Exponential backoff in whole seconds plus up to one second of jitter
                long backoffMillis = this.retryConfig.getBaseRetryDelay() / 1000
                        * (int) Math.pow(2.0d, (double) retryAttempt.getHttpAttempts()) * 1000;
                retryAfterMillis = this.random.nextInt(1001) + backoffMillis;
                this.logger.debug("HttpRetryInterceptor", "CalculatedRetryAfterMillis:%d", Long.valueOf(retryAfterMillis));
            }
            // A delay above the configured maximum fails the call instead of waiting, whether the
            // server sent it or it was computed.
            if (retryAfterMillis > this.retryConfig.getMaxRetryDelay()) {
                IOException iOException3 = new IOException(
                        String.format("Exceeded Maximum HttpRetryDelayLimit 16Seconds (HttpRetryDelay:%d) for request: %s (HttpRetryCount:%d)",
                                Long.valueOf(retryAfterMillis), retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getHttpAttempts())),
                        retryAttempt.getException());
                this.logger.error("HttpRetryInterceptor", "IOException at:", iOException3, new Object[0]);
                throw iOException3;
            }
            try {
                Thread.sleep(retryAfterMillis);
                this.logger.debug("HttpRetryInterceptor", "HttpRetry (HttpRetry attempt:%d) initiated for Request(%s)",
                        Integer.valueOf(retryAttempt.getHttpAttempts()), retryAttempt.getRequest().url());
                // The counter is raised after the sleep; returning true makes intercept close this
                // response and send the request again.
                retryAttempt.incrementHttpAttempts();
                return true;
            } catch (InterruptedException e2) {
                this.logger.error("HttpRetryInterceptor", "InterruptedException for request: %s (HttpRetry attempt:%d) at:", e2,
                        retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getHttpAttempts()));
                throw new IOException(e2);
            }
        } else {
            // When no HTTP retry applies, false hands the current response back through intercept
            // whatever its status, while true means a connection retry was set up above.
            return retry;
        }
    }
}
