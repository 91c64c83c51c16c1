/*
 * Sends a request down the OkHttp chain and retries it after I/O failures. intercept calls
 * executeRequest, which picks an attempt count by HTTP method and strips the internal "nrp#"
 * control headers. It then loops, checking isPreConditionMet against the NetworkSession before
 * each proceedRequest. SSL peer and handshake failures are reported to the NetworkSession and
 * rethrown without retry; other IOExceptions are retried after the configured delay until the
 * count runs out.
 */
package app.retry;

import app.network.NetworkSession;
import app.network.RetryConfig;
import app.network.converter.Logger;

import com.minonia.android.network.exceptions.NetworkException;
import com.minonia.android.network.exceptions.OperationException;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectionRetryInterceptor implements Interceptor {

    protected final Logger logger;
    
    protected final NetworkSession networkEventHandler;

    protected final RetryConfig retryPolicy;

    public ConnectionRetryInterceptor(Logger log,
                                      NetworkSession networkEventHandler,
                                      RetryConfig retryPolicy) {
        this.logger = log;
        this.networkEventHandler = networkEventHandler;
        this.retryPolicy = retryPolicy;
    }

    protected Response executeRequest(Request request, Interceptor.Chain chain) throws IOException, InterruptedException {
        // The loop runs retryCount + 1 times. A GET with getGetRetryCount() of 2 gets three
        // attempts. Methods other than GET and POST keep 1, so they get two attempts. A negative
        // count gives no attempts at all.
        int retryCount = 1;
        String method = request.method();
        if (method.equals("GET")) {
            retryCount = retryPolicy.getGetRetryCount();
        } else if (method.equals("POST")) {
            retryCount = retryPolicy.getPostRetryCount();
        }

        long timeToRetry = retryPolicy.getTimeout();

        // This cause reaches the final IOException only if no attempt threw, as with a negative
        // count.
        Exception exception = new OperationException("Unknown error");
        boolean skipHostCheck = false;
        // A value of "true" lets attempts go ahead while domains are blocked. The header is
        // removed either way so it never reaches the server.
        if (request.header("nrp#network_recovery") != null) {
            skipHostCheck = "true".equals(request.header("nrp#network_recovery"));
            logger.debug("FallbackConnectionRetryInterceptor",
                    "executeRequest invoked INTERCEPTOR_ID TestPing:%b", skipHostCheck);
            Request.Builder builder = new Request.Builder(request);
            builder.removeHeader("nrp#network_recovery");
            request = builder.build();
        }
        boolean isHybridRetryEnabled = false;
        // Unlike the header above, this one is removed only when its value is "true".
        String isHybridNetworkAttempt = request.header("nrp#hybrid_keep_alive");
        if (isHybridNetworkAttempt != null) {
            isHybridRetryEnabled = isHybridNetworkAttempt.equals("true");
        }
        logger.debug("FallbackConnectionRetryInterceptor",
                "executeRequest invoked isHybridRetryEnabled:%b", isHybridRetryEnabled);
        if (isHybridRetryEnabled) {
            Request.Builder builder = new Request.Builder(request);
            builder.removeHeader("nrp#hybrid_keep_alive");
            request = builder.build();
        }
        for (int i = 0; i <= retryCount; i++) {
            try {
                // Failed preconditions, and the code-57 IOException from isPreConditionMet, land
                // in the IOException handler below like any other I/O failure.
                if (isPreConditionMet(skipHostCheck)) {
                    logger.debug("FallbackConnectionRetryInterceptor",
                            "executing %s (attempt:%d)", request.url(), i);
                    return proceedRequest(chain, request);
                }
                logger.debug("FallbackConnectionRetryInterceptor",
                        "executeRequest failed with isNetworkActivityBlocked True");
                throw new IOException(new OperationException("Pin Mismatch", 56));
            } catch (SSLPeerUnverifiedException ex) {
                logger.debug("FallbackConnectionRetryInterceptor",
                        "executeRequest failed with SSLPeerUnVerifiedException");
                logger.error("FallbackConnectionRetryInterceptor",
                        "%s for request=%s", ex.getClass(), request.url());
                networkEventHandler.blockDomain(request.url().uri().getAuthority());
                networkEventHandler.onNetworkException(56, ex, request);
                throw new IOException(new OperationException(ex.getMessage(), 56));
            } catch (IOException ex) {
                exception = ex;
                // Handshake failures are reported with code 54 and rethrown at once.
                if (exception instanceof SSLHandshakeException) {
                    logger.debug("FallbackConnectionRetryInterceptor",
                            "SSLHandshakeException:%s", exception);
                    networkEventHandler.onNetworkException(54, exception, request);
                    throw new IOException(new OperationException(exception.getMessage(), 54));
                }
                // These are not retried: a cause that is a NetworkException, or the exact message
                // this class throws at the end. Matching that message keeps an inner interceptor
                // that has already used up its attempts from being retried again here.
                if (ex.getCause() instanceof NetworkException
                        || ("exceeded maximum retry count or value for request: " + request.url()).equals(exception.getMessage())) {
                    logger.error("FallbackConnectionRetryInterceptor",
                            "Client thrown exception not to retry:", exception, new Object[0]);
                    throw ex;
                }
                logger.error("FallbackConnectionRetryInterceptor",
                        "IOException(attempt:%d) at:", exception, new Object[]{i});
            }
            // After a failed attempt with hybrid retry on, later attempts send "Connection: close"
            // in place of any existing Connection header.
            if (isHybridRetryEnabled) {
                Request.Builder builder = new Request.Builder(request);
                builder.removeHeader("Connection");
                builder.addHeader("Connection", "close");
                request = builder.build();
            }
            // Sleeps only when another attempt follows and the timeout is positive. With
            // retryCount 2, it sleeps after attempts 0 and 1 but not after 2.
            if ((i + 1) <= retryCount && 0 < timeToRetry) {
                Thread.sleep(timeToRetry);
            }
        }
        logger.error("FallbackConnectionRetryInterceptor",
                "exceeded max attempts for exception for:", exception.getMessage());
        logger.error("FallbackConnectionRetryInterceptor", "throwing IOexception to caller");

        // The message format here is the one matched above and in HttpRetryInterceptor.
        throw new IOException("exceeded maximum retry count or value for request: " + request.url(), exception);
    }

    /**
     * Throws with code 57 when isNetworkRecoveryEnabled is false. Otherwise it passes when no
     * domains are blocked or the caller set the recovery flag.
     */
    boolean isPreConditionMet(boolean isLongLiveConnection) throws IOException {
        if (!networkEventHandler.isNetworkRecoveryEnabled()) {
            logger.debug("FallbackConnectionRetryInterceptor",
                    "No Network to perform call, throwing exception");

            throw new IOException(new OperationException("No Network to perform call", 57));
        }
        boolean isPreConditionMet = !networkEventHandler.hasBlockedDomains() || isLongLiveConnection;
        logger.debug("FallbackConnectionRetryInterceptor",
                "isPreConditionForNetworkCallMet with  networkEventHandler not null:%b",
                isPreConditionMet);
        return isPreConditionMet;
    }

    protected Response proceedRequest(Interceptor.Chain chain, Request request) throws IOException {
        try {
            logger.debug("FallbackConnectionRetryInterceptor", " proceedRequest invoked ");
            // An IllegalArgumentException from the chain becomes an IOException, so executeRequest
            // retries it like other I/O failures.
            return chain.proceed(request);
        } catch (IllegalArgumentException e) {
            logger.error("FallbackConnectionRetryInterceptor", "proceedRequest failed with IllegalArgumentException");
            throw new IOException(e);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            logger.debug("FallbackConnectionRetryInterceptor",
                    " core invoked %s", request.url().toString());
            return executeRequest(request, chain);
        } catch (InterruptedException e) {
            // intercept may only throw IOException, so an interrupt during the retry sleep is
            // rethrown as one carrying the interrupt's text.
            throw new IOException(e.toString());
        }
    }

}
