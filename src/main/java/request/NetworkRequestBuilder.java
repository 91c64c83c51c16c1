/*
 * Records what a request builder is given in its own fields, so that buildParams can return the
 * parts one by one. Headers and the url are recorded and also passed on to RequestBuilder.
 * Parameters and the body are kept only here and never reach the superclass. buildParams copies
 * both maps, so later calls on the builder do not change a FeedbackRequestParams it has already
 * returned.
 */
package request;

import app.net.http.RequestBuilder;
import app.net.request.BaseRequestBuilder;
import app.network.converter.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * A RequestBuilder that also keeps the parameters and the body a build service sets, and hands
 * all parts over as FeedbackRequestParams (for Retrofit calls that take them one by one).
 */
public class NetworkRequestBuilder extends RequestBuilder {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private String url;
    private RequestBody body;

    public NetworkRequestBuilder(Logger logger) {
        super(logger);
    }

    @Override
    public RequestBuilder addHeader(String name, String value) {
        // A pair that isValidHeader rejects is not recorded but still goes to super.addHeader.
        // Putting the same name again keeps only the last value, in the position of its first
        // insertion.
        if (isValidHeader(name, value)) {
            headers.put(name, value);
        }
        return super.addHeader(name, value);
    }

    @Override
    public BaseRequestBuilder header(String key, String value) {
        if (isValidHeader(key, value)) {
            headers.put(key, value);
        }
        return super.header(key, value);
    }

    @Override
    public RequestBuilder removeHeader(String name) {
        headers.remove(name);
        return super.removeHeader(name);
    }

    @Override
    public BaseRequestBuilder url(String url) {
        this.url = url;
        return super.url(url);
    }

    @Override
    public BaseRequestBuilder parameter(String key, Object value) {
        // A repeated key overwrites the earlier value, and the map keeps the order in which keys
        // were first added.
        parameters.put(key, value);
        return this;
    }

    @Override
    public BaseRequestBuilder body(RequestBody body) {
        this.body = body;
        return this;
    }

    public FeedbackRequestParams buildParams() {
        return new FeedbackRequestParams(url, body, new LinkedHashMap<>(headers), new LinkedHashMap<>(parameters));
    }
}
