package app.retry;

import app.network.NetworkSession;
import app.network.RetryConfig;
import app.network.converter.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that retries requests whose responses carry designated HTTP status codes,
 * waiting between attempts either for the server's Retry-After value or for an exponential backoff.
 */

public class HttpRetryInterceptor extends ConnectionRetryInterceptor {

    private final Random random = new Random();

    public HttpRetryInterceptor(Logger log,
                                NetworkSession networkEventHandler,
                                RetryConfig retryPolicy) {
        super(log, networkEventHandler, retryPolicy);
    }

    /**
     * Whether the response is a 503, or a 408 that carries a Retry-After header.
     */
    private boolean isRetryableResponse(final Response httpResponse) {
        // 503 always qualifies; a 408 qualifies only when the server says when to retry.
        return HttpURLConnection.HTTP_UNAVAILABLE == httpResponse.code()
                || ((HttpURLConnection.HTTP_CLIENT_TIMEOUT == httpResponse.code() &&
                httpResponse.header("Retry-After") != null));
    }

    protected Response retryRequest(Request request, Interceptor.Chain chain, Response response, int retryCount)
            throws IOException, InterruptedException {
        logger.debug("FallbackHttpRetryInterceptor", " processRequest invoked ");
        // Successes and 401 come back as they are, and so do codes that are neither retryable by
        // rule nor listed in the config.
        if (response.isSuccessful()
                || HttpURLConnection.HTTP_UNAUTHORIZED == response.code()
                || (!isRetryableResponse(response) &&
                (retryPolicy.getRetryableCodes() == null || !retryPolicy.getRetryableCodes().contains(response.code())))) {
            // If the response is successfull or
            // it's a status code not required for HTTP retries
            logger.debug("FallbackHttpRetryInterceptor", response.toString());
            return response;
        }

        // Uses the request from the response, which may differ from the one sent, so the retry
        // repeats what was actually sent.
        if (response.request() != null) {
            request = response.request();
            logger.debug("FallbackHttpRetryInterceptor", "Taking request from latest response: %s", request.toString());
        }
        boolean isIncrementBackOffEnabled = false;
        if (HttpURLConnection.HTTP_UNAVAILABLE == response.code() && response.header("Retry-After") == null) {
            isIncrementBackOffEnabled = true;
        } else if (!isRetryableResponse(response)) {
            response.close();
            return proceedRequest(chain, request);
        }

        logger.debug("FallbackHttpRetryInterceptor", " calculateDelay ");
        // A 503 without Retry-After uses exponential backoff; everything else uses the server's
        // value.
        long retryAfterMillis = isIncrementBackOffEnabled ?
                calculateDelay(retryCount) : getRetryAfterMillis(response);

        logger.debug("FallbackHttpRetryInterceptor",
                " isRetryingToContinue retryAfterMillis : %d ", retryCount);
        boolean callAgain = isIncrementBackOffEnabled ? isRetryingToContinue(retryCount) :
                isRetryingToContinue(retryCount, retryAfterMillis);

        if (!callAgain) {
            throw new IOException("exceeded maximum retry count or value for request: "
                    + request.url());
        }

        response.close();
        if (0 < retryAfterMillis) {
            Thread.sleep(retryAfterMillis);
        }
        // Recursion with a count that grows each time; the depth is bounded by
        // getHttpRetryCount, or by 2 when that count is below 1.
        return retryRequest(request, chain, proceedRequest(chain, request), retryCount + 1);
    }

    // Exponential backoff in whole seconds plus up to one second of jitter.
    private long calculateDelay(int retryCount) {
        // The backoff is cut down to whole seconds before scaling. With 1500 ms and retryCount 2,
        // that is 1 × 4 × 1000 = 4000 ms plus 0 to 1000 ms of jitter.
        int factor = (int) Math.pow(2.0, retryCount);
        return retryPolicy.getBaseRetryDelay() / 1000L * factor * 1000L + random.nextInt(1001);
    }

    // Retry-After is either a number of seconds or an HTTP date.
    private long getRetryAfterMillis(Response response) {
        String retryAfter = response.header("Retry-After");
        logger.debug("FallbackHttpRetryInterceptor", " getRetryAfterMillis ", retryAfter);
        if (retryAfter != null && !retryAfter.isEmpty()) {
            try {
                // Seconds are turned into milliseconds with long arithmetic, so large values do not
                // overflow.
                return Integer.parseInt(retryAfter) * 1000L;
            } catch (NumberFormatException e) {
                try {
                    // An HTTP date in the past gives a negative delay, and the sleep is then
                    // skipped.
                    return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(retryAfter).getTime()
                            - System.currentTimeMillis();
                } catch (ParseException e1) {
                    return 0L;
                }
            }
        }
        return 0L;
    }

    private boolean isRetryingToContinue(int retryCount) {
        return retryPolicy.getHttpRetryCount() > retryCount;
    }

    private boolean isRetryingToContinue(int retryCount, long retryAfterMillis) {
        if (1 > retryPolicy.getHttpRetryCount()) {
            // A server delay over 16 seconds always stops retrying. With no max count configured,
            // only retryCount 1 is allowed to go on.
            return 16000L >= retryAfterMillis && 2 > retryCount;
        }
        return 16000L >= retryAfterMillis && retryPolicy.getHttpRetryCount() > retryCount;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        logger.debug("FallbackHttpRetryInterceptor", " HttpRetryInterceptor invoked");
        if ("true".equals(request.header("nrp#http_retry_enabled"))) {
            try {
                Request.Builder builder = new Request.Builder(request);
                builder.removeHeader("nrp#http_retry_enabled");
                // The connection-level retry runs first; the HTTP-status retry starts from its
                // response with a count of 1. The header is removed only on the copy used for HTTP
                // retries, not on the request the chain holds.
                return retryRequest(builder.build(), chain, super.intercept(chain), 1);
            } catch (InterruptedException e) {
                throw new IOException(e.toString());
            }
        }
        return super.intercept(chain);
    }
}
