package request;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * A network request built by a NetworkRequestBuilder, in the order a Retrofit call takes its parts:
 * the url, the body, the headers and the query parameters.
 */
public class FeedbackRequestParams {
    private final String url;
    private final RequestBody body;
    private final Map<String, String> headers;
    private final Map<String, Object> parameters;

    public FeedbackRequestParams(String url, RequestBody body, Map<String, String> headers, Map<String, Object> parameters) {
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.parameters = parameters;
    }

    public String getFirstParam() {
        return url;
    }

    public RequestBody getSecondParam() {
        return body;
    }

    public Map<String, String> getThirdParam() {
        return headers;
    }

    public Map<String, Object> getFourthParam() {
        return parameters;
    }
}
