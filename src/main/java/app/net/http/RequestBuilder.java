/*
 * Builds OkHttp requests on top of BaseRequestBuilder by wrapping a Request.Builder that starts
 * either empty or copied from an existing request. The URL string is mirrored in a field so
 * addQueryParameter can rebuild it. The set and add helpers delegate to the overridden base
 * methods and return this type for chaining.
 */
package app.net.http;

import app.net.request.BaseRequestBuilder;
import app.network.converter.Logger;

import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder extends BaseRequestBuilder {
    private final Request.Builder headersBuilder;
    /**
     * Kept in step with the wrapped builder by url(), and parsed by addQueryParameter.
     */
    private String url;

    public RequestBuilder(Logger logger) {
        super(logger);
        headersBuilder = new Request.Builder();
    }

    public RequestBuilder(Logger logger, Request request) {
        super(logger);
        // requireNonNull fails fast on a null request before its URL is read.
        headersBuilder = new Request.Builder(Objects.requireNonNull(request));
        url = request.url().toString();
    }

    public RequestBuilder addHeader(String name, String value) {
        // Pairs that fail the base-class check are dropped silently. Valid ones are appended, so a
        // repeated name keeps every value.
        if (isValidHeader(name, value)) {
            headersBuilder.addHeader(name, value);
        }
        return this;
    }

    @Override
    public BaseRequestBuilder header(String key, String value) {
        // Like addHeader, this appends rather than replaces.
        if (isValidHeader(key, value)) {
            headersBuilder.addHeader(key, value);
        }
        return this;
    }

    public RequestBuilder removeHeader(String name) {
        if (isValidHeaderName(name)) {
            headersBuilder.removeHeader(name);
        }
        return this;
    }

    @Override
    public BaseRequestBuilder url(String key) {
        this.url = key;
        headersBuilder.url(key);
        return this;
    }

    @Override
    public BaseRequestBuilder parameter(String key, Object value) {
        return this;
    }

    @Override
    public BaseRequestBuilder body(RequestBody body) {
        return this;
    }

    public RequestBuilder setUrl(String url) {
        url(url);
        return this;
    }

    /** Adds the query parameter to the URL set so far. */
    public RequestBuilder addQueryParameter(String name, String value) {
        return setUrl(HttpUrl.get(url).newBuilder().addQueryParameter(name, value).build().toString());
    }

    public RequestBuilder addParameter(String key, Object value) {
        parameter(key, value);
        return this;
    }

    public RequestBuilder setBody(RequestBody body) {
        body(body);
        return this;
    }

    /**
     * OkHttp throws IllegalStateException here if no URL was ever set.
     */
    public Request build() {
        return headersBuilder.build();
    }
}
