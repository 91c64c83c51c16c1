/*
 * Builds a share URL for a token and the authentication headers that go with it.
 */
package app.request2;

import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;

import java.util.HashMap;
import java.util.Map;

public class ShareUrlBuilder {

    private RequestHeaderBuilder headerBuilder;

    public ShareUrlBuilder(RequestHeaderBuilder headerBuilder) {
        this.headerBuilder = headerBuilder;
    }

    public String buildShareUrl(ConfigManager config, String token) {
        StringBuilder shareUrlBuilder = new StringBuilder();
        // The last character of the repository path is dropped, so for example "/repository/"
        // becomes "/repository". The repository path must not be empty, because substring(0, -1)
        // would throw.
        shareUrlBuilder.append(config.getDvUrl())
                .append(config.getUserPath())
                .append(token)
                .append(config.getRepositoryPath().substring(0, config.getRepositoryPath().length() - 1));
        return shareUrlBuilder.toString();
    }

    public Map<String, String> buildAuthHeaders() {
        final HashMap<String, String> headers = new HashMap<>();
        // Passes true, whereas FileRequestBuilder's header methods pass false.
        headerBuilder.addAuthHeaders(headers, true);
        return headers;
    }
}
