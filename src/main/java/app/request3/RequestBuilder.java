/*
 * Builds authentication request headers through RequestHeaderBuilder. It also builds a
 * system-attribute URL from ConfigManager parts and the session's user UID. Of the constructor
 * arguments, only the logger, header builder and session are kept.
 */
package app.request3;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.network.headers2.RequestHeaderBuilder;
import text.TextUtils2;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    private final Logger logger;
    private final RequestHeaderBuilder headerBuilder;
    private final AuthSession userProvider;

    public RequestBuilder(
        Logger logger,
        RequestHeaderBuilder headerBuilder,
        DebugConfig debugConfig,
        TextUtils2 textUtils,
        DateAndUrlConverter converter,
        AuthSession userProvider
    ) {
        this.logger = logger;
        this.headerBuilder = headerBuilder;
        this.userProvider = userProvider;
    }

    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        // Each call returns a new HashMap filled only by addAuthHeaders.
        this.headerBuilder.addAuthHeaders(headers, false);

        return headers;
    }

    public String buildSystemAttrUrl(ConfigManager configuration) {
        // Parts are joined with no separators added, so each config value must carry its own
        // slashes; a null part appears as the text "null".
        String systemAttrUrl = configuration.getDvUrl() +
            configuration.getUserPath() +
            this.userProvider.getUserUid() +
            configuration.getUriPath() +
            configuration.getRepositoryPath() +
            configuration.getSysAttrParam();

        logger.d("RequestBuilder", "getSystmAttrUrl(): %s", systemAttrUrl);

        return systemAttrUrl;
    }

}
