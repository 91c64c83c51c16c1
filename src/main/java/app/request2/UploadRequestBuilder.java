/*
 * Builds the usage URL for a token and upload request headers. Upload headers combine
 * authentication entries, added with the true flag, with an optional header carrying the pending
 * byte count.
 */
package app.request2;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;

import java.util.HashMap;
import java.util.Map;

public class UploadRequestBuilder {

    private final ConfigManager urlBuilder;
    AuthSession client;
    RequestHeaderBuilder headerBuilder;

    public UploadRequestBuilder(ConfigManager urlBuilder, AuthSession client, RequestHeaderBuilder headerBuilder) {
        this.urlBuilder = urlBuilder;
        this.client = client;
        this.headerBuilder = headerBuilder;
    }

    /**
     * Joins dvUrl + userPath + token + usagePath. Because it uses the injected ConfigManager,
     * callers do not pass one in.
     */
    public String buildPendingUrl(String token) {
        return new StringBuilder(urlBuilder.getDvUrl())
                .append(urlBuilder.getUserPath()).append(token)
                .append(urlBuilder.getUsagePath()).toString();
    }

    public Map<String, String> buildUploadHeaders(Long pendingBytes) {
        final HashMap<String, String> headers = new HashMap<>();
        headerBuilder.addAuthHeaders(headers, true);
        // The header is added only when the count is non-null, and it holds its decimal text. For
        // example, 2048 becomes "2048".
        if (pendingBytes != null) {
            headers.put("x-pending-upload-bytes", String.valueOf(pendingBytes));
        }
        return headers;
    }

}
