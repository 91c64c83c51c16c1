package app.network.headers;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The base URL and headers of the signed-in user's calls to the vault (playlists and the like).
 */
public class DvHeaders {
    private final ConfigManager config;
    private final AuthSession userSession;
    private final RequestHeaderBuilder headerBuilder;

    public DvHeaders(ConfigManager config, AuthSession userSession, RequestHeaderBuilder headerBuilder) {
        this.config = config;
        this.userSession = userSession;
        this.headerBuilder = headerBuilder;
    }

    /** Repository URL + user path + user id, for the caller to append its resource to. */
    public StringBuilder buildUserUrl() {
        return new StringBuilder(config.getDvUrl())
                .append(config.getUserPath())
                .append(userSession.getUserUid());
    }

    /** The authorization and timezone headers, in a new map each call. */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headerBuilder.addTimezoneHeader(headers);
        headerBuilder.addAuthHeaders(headers, false);
        return headers;
    }
}
