/*
 * Adapts OkHttp's HttpLoggingInterceptor to the app Logger, writing every line the interceptor
 * emits as a debug message under the tag fixed at construction.
 */
package app.net.http;

import app.network.converter.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private final Logger logger;
    private final String tag;

    public HttpLogger(Logger logger, String tag) {
        this.logger = logger;
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        logger.debug(tag, message);
    }
}
