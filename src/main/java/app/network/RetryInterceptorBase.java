/*
 * OkHttp interceptor that runs a request in a loop until the subclass's shouldRetry returns false.
 * Each pass checks the NetworkSession switches, sends the request and records the response or
 * exception in a RetryAttempt. Certain SSL and interruption failures become immediate
 * IOExceptions; in every other case shouldRetry decides whether to repeat or to return the last
 * response.
 */
package app.network;

import com.minonia.android.network.exceptions.NetworkException;
import com.minonia.android.network.exceptions.OperationException;

import java.io.IOException;
import java.io.InterruptedIOException;

import app.network.converter.Logger;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptorBase implements Interceptor {
    final Logger logger;
    final NetworkSession networkSession;
    /**
     * These are shared with subclasses, which read the logger and take the delays and counts from
     * retryConfig.
     */
    final RetryConfig retryConfig;

    public RetryInterceptorBase(Logger logger, NetworkSession networkSession, RetryConfig retryConfig) {
        this.logger = logger;
        this.networkSession = networkSession;
        this.retryConfig = retryConfig;
    }

    // Decided by the subclass: true repeats the request.
    protected boolean shouldRetry(RetryAttempt retryAttempt) throws IOException {
        throw null;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        this.logger.debug("RetryInterceptor", "RetryInterceptor Called with %s", chain.request().url().toString());
        // One RetryAttempt is made per intercepted call; its counters and the nrp# flags stripped
        // from the headers persist across every pass of the loop.
        RetryAttempt retryAttempt = new RetryAttempt(this.logger, this.retryConfig, chain.request());
        while (true) {
            // This is rechecked on every pass, so a change in the session between retries also
            // stops the loop.
            if (!this.networkSession.isNetworkRecoveryEnabled()) {
                this.logger.debug("ConnectionRetryInterceptor",
                        "throwing IOException::OperationException (ErrorCode:%d, ErrorMessage:%s)", 57,
                        "No Network to perform call");
                throw new IOException(new OperationException("No Network to perform call", 57));
            } else if (this.networkSession.hasBlockedDomains() && !retryAttempt.hasNetworkRecovery()) {
                this.logger.debug("ConnectionRetryInterceptor",
                        "throwing IOException::OperationException (ErrorCode:%d, ErrorMessage:%s)", 56, "Pin Mismatch");
                throw new IOException(new OperationException("Pin Mismatch", 56));
            } else {
                retryAttempt.closeKeepAlive();
                Response response = retryAttempt.getResponse();
                // The previous pass's response is closed before its reference is cleared,
                // otherwise its body and connection would stay held.
                if (response != null) {
                    response.close();
                }
                retryAttempt.setResponse(null);
                this.logger.debug("ConnectionRetryInterceptor", "Executing %s (ConnectionRetry attempt:%d)",
                        retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getConnectionAttempts()));
                try {
                    retryAttempt.setResponse(chain.proceed(retryAttempt.getRequest()));
                } catch (Exception e) {
                    // A failure on a canceled call is recorded as
                    // InterruptedIOException("Canceled"), which the checks below rethrow at once
                    // instead of retrying.
                    if (chain.call() == null || !chain.call().isCanceled()) {
                        retryAttempt.setException(e);
                    } else {
                        retryAttempt.setException(new InterruptedIOException("Canceled"));
                    }
                }
                Exception exception = retryAttempt.getException();
                if (exception != null) {
                    this.logger.error("ConnectionRetryInterceptor", "Execution failed at %s (ConnectionRetry attempt:%d)",
                            exception, retryAttempt.getRequest().url(), Integer.valueOf(retryAttempt.getConnectionAttempts()));
                    // An unverified peer blocks this request's authority in the session. Later
                    // requests then fail with code 56 until the domains are cleared or removed.
                    if (exception instanceof SSLPeerUnverifiedException) {
                        this.networkSession.blockDomain(retryAttempt.getRequest().url().uri().getAuthority());
                        this.networkSession.onNetworkException(56, retryAttempt.getException(), retryAttempt.getRequest());
                        throw new IOException(retryAttempt.getException());
                    } else if (exception instanceof SSLHandshakeException) {
                        throw new IOException(new OperationException(exception, 54));
                    } else if ((exception.getCause() instanceof NetworkException) || (exception.getCause() instanceof InterruptedException) || (exception instanceof InterruptedIOException)) {
                        throw ((IOException) exception);
                    } else if (exception instanceof InterruptedException) {
                        throw new IOException(exception);
                    }
                }
                // Other exceptions fall through to here with a null response, so shouldRetry
                // treats them as connection failures.
                if (!shouldRetry(retryAttempt)) {
                    return retryAttempt.getResponse();
                }
            }
        }
    }
}
