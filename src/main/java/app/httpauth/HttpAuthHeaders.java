/*
 * Builds the HTTP header maps for outgoing requests from client data held by the client-info
 * manager and from a feature flag. Common client headers (platform, identifier, user agent) are
 * added only when they are non-empty. A feature-code header is added only when the
 * "featureCodeReporting" flag is on. The Authorization value is built from the short-lived token,
 * or from a request's share token when one is present.
 */
package app.httpauth;

import android.text.TextUtils;

import com.minonia.mobilecomponents.android.nornelin.model.HttpElement;
import com.minonia.mobilecomponents.android.nornelin.model.HttpRequestData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.feature.FeatureKey;
import app.config4.FeatureManager;
import transfer4.NorneLinManager;

public class HttpAuthHeaders {
    private NorneLinManager clientInfo;
    private FeatureManager featureFlags;

    public HttpAuthHeaders(NorneLinManager nornelinManager, FeatureManager featureManager) {
        this.clientInfo = nornelinManager;
        this.featureFlags = featureManager;
    }

    /**
     * Mutates the given map and returns that same map. Null and empty values are skipped because
     * TextUtils.isEmpty treats both as empty, so a header is either absent or has content. The
     * feature-code check runs last.
     */
    private Map<String, String> addCommonHeaders(Map<String, String> map) {
        String mClientPlatform = this.clientInfo.getClientPlatform();
        if (!TextUtils.isEmpty(mClientPlatform)) {
            map.put("X-Client-Platform", mClientPlatform);
        }
        String mClientIdentifier = this.clientInfo.getClientIdentifier();
        if (!TextUtils.isEmpty(mClientIdentifier)) {
            map.put("X-Client-Identifier", mClientIdentifier);
        }
        String mUserAgent = this.clientInfo.getUserAgent();
        if (!TextUtils.isEmpty(mUserAgent)) {
            map.put("User-Agent", mUserAgent);
        }
        addFeatureCodeHeader(map);
        return map;
    }

    /**
     * The flag is checked first, so the feature code is read only when reporting is enabled. An
     * empty code adds no header.
     */
    private void addFeatureCodeHeader(Map<String, String> map) {
        if (this.featureFlags.isEnabled("featureCodeReporting") && !this.clientInfo.getFeatureCode().isEmpty()) {
            map.put("Feature-Code", this.clientInfo.getFeatureCode());
        }
    }

    /**
     * Writes into the caller's map, so put replaces any existing Accept or Authorization value.
     * When keepAlive is false, no Connection header is added and any existing one is left
     * unchanged.
     */
    public void addHeaders(Map<String, String> map, boolean keepAlive) {
        String buildAuthorization = buildAuthorization();
        addCommonHeaders(map);
        map.put("Accept", "application/vnd.bridato.dv-1.24+xml");
        map.put("Authorization", buildAuthorization);
        if (keepAlive) {
            map.put("Connection", "keep-alive");
        }
    }

    /**
     * LinkedHashMap keeps insertion order: platform, identifier, user agent, feature code, Accept,
     * content-type, then Authorization.
     */
    public Map<String, String> createHeaders() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        addCommonHeaders(linkedHashMap);
        linkedHashMap.put("Accept", "application/vnd.bridato.dv-1.24+xml");
        linkedHashMap.put("content-type", "application/vnd.bridato.dv-1.0+xml");
        String buildAuthorization = buildAuthorization();
        linkedHashMap.put("Authorization", buildAuthorization);
        return linkedHashMap;
    }

    /**
     * Copies the request's own headers, with the last value winning for a repeated key. It then
     * always overwrites Authorization. With share token "abc" the value is NWB token="abc"
     * authVersion="1.0"; with an empty or null share token it falls back to buildAuthorization().
     * Only the feature-code header is added, not the common client headers.
     */
    public Map<String, String> buildRequestHeaders(HttpRequestData httpRequest) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (HttpElement httpHeader : httpRequest.getHeaders()) {
            hashMap.put(httpHeader.getKey(), httpHeader.getValueAsString());
        }
        String shareToken = httpRequest.getShareToken();
        hashMap.put("Authorization", TextUtils.isEmpty(shareToken) ? buildAuthorization() : String.format("NWB token=\"%s\" authVersion=\"1.0\"", shareToken));
        addFeatureCodeHeader(hashMap);
        return hashMap;
    }

    /**
     * String.format renders a null token as the text "null" inside the quotes.
     */
    public String buildAuthorization() {
        String shortLivedToken = this.clientInfo.getShortLivedToken();
        return String.format("NWB token=\"%s\" authVersion=\"1.0\"", shortLivedToken);
    }
}
