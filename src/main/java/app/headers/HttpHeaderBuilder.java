/*
 * Builds HTTP header maps from values read out of AppSettings. The two create methods start a
 * fresh HashMap, put their request-specific headers, then pass the map through addSessionHeaders,
 * which adds the common headers, connection and encoding settings, authorization and the session
 * id. addAcceptHeaders fills a map the caller supplies instead. Settings are read on every call,
 * so a changed setting shows up in the next map built.
 */
package app.headers;

import android.text.TextUtils;


import java.util.HashMap;
import java.util.Map;

import settings.AppSettings;

public class HttpHeaderBuilder {
    private AppSettings config;

    public HttpHeaderBuilder(AppSettings config) {
        this.config = config;
    }

    /**
     * Null or empty settings are skipped rather than stored, so a missing platform, identifier or
     * user agent leaves that key out of the map entirely.
     */
    private Map<String, String> addCommonHeaders(Map<String, String> headers) {
        String clientPlatform = this.config.getClientPlatform();

        if (!TextUtils.isEmpty(clientPlatform)) {
            headers.put("X-Client-Platform", clientPlatform);
        }

        String clientIdentifier = this.config.getClientIdentifier();

        if (!TextUtils.isEmpty(clientIdentifier)) {
            headers.put("X-Client-Identifier", clientIdentifier);
        }

        String userAgent = this.config.getUserAgent();

        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        // Feature-Code is sent only when the flag is on and the code is not suppressed.
        boolean isReportingFeatureCode = this.config.isFeatureEnabled("featureCodeReporting") && !this.config.isFeatureCodeSuppressed();

        if (isReportingFeatureCode) {
            headers.put("Feature-Code", this.config.getFeatureCode());
        }

        return headers;
    }

    private void addSessionHeaders(Map<String, String> headers, String sessionId) {
        this.addCommonHeaders(headers);
        headers.put("Connection", "keep-alive");
        headers.put("Accept-encoding", "deflate");
        headers.put("Authorization", this.buildAuthorizationHeader());
        headers.put("x-tx-id", sessionId);
    }

    public void addAcceptHeaders(Map<String, String> headers) {
        addCommonHeaders(headers);
        headers.put("Accept", "application/vnd.examplevendor.message-1.0+json");
        headers.put("Authorization", this.buildAuthorizationHeader());
    }

    public Map<String, String> createGetHeaders(String sessionId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        addSessionHeaders(headers, sessionId);
        return headers;
    }

    public Map<String, String> createUploadHeaders(String contentType, long contentLength, String sessionId) {
        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(contentType)) {
            headers.put("Content-Type", contentType);
        }

        // -1 marks an unknown length and adds no header; any other value, including 0, is sent as
        // its decimal text.
        if (contentLength != -1L) {
            headers.put("Content-Length", String.valueOf(contentLength));
        }

        // Put before addSessionHeaders, which never sets Accept, so this value is the one that
        // stays in the map.
        headers.put("Accept", "application/vnd.examplevendor.object-1.0+json");
        this.addSessionHeaders(headers, sessionId);
        return headers;
    }

    public String buildAuthorizationHeader() {
        return String.format("NWB token=\"%s\" authVersion=\"1.0\"", this.config.getShortLivedToken());
    }
}
