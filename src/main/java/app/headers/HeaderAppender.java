package app.headers;

import java.util.HashMap;
import java.util.Map;

import app.network.headers2.RequestHeaderBuilder;
import okhttp3.Request;

/**
 * Puts the authorization on a thumbnail request: the request's own token when it has one, otherwise
 * the signed-in session's authorization and client headers.
 */
public class HeaderAppender {
    private final RequestHeaderBuilder headerBuilder;

    public HeaderAppender(RequestHeaderBuilder headerBuilder) {
        this.headerBuilder = headerBuilder;
    }

    public void addTokenHeader(Request.Builder request, String token) {
        if (token != null) {
            request.header("Authorization", token);
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headerBuilder.addAuthHeaders(headers, false);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
    }
}
