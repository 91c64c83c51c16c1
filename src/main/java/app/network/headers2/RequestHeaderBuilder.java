/*
 * Builds the HTTP header maps used for requests: client identity headers, an optional Feature-Code
 * header, Accept and Content-Type values, keep-alive, and an Authorization value in a fixed token
 * format. addClientHeaders and addFeatureCode are the shared building blocks that most other
 * methods call, either on a map the caller passes in or on a fresh HashMap. Authorization comes
 * from buildAuthorization(), which reads the stored short-lived token on every call, or from
 * buildAuthorizationFor() when a share token is supplied. Later puts replace earlier ones, so the
 * order of steps decides which value wins for a repeated key.
 */
package app.network.headers2;

import android.text.TextUtils;


import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.mobilecomponents.android.nornelin.model.HttpElement;
import com.minonia.mobilecomponents.android.nornelin.model.HttpRequestData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import app.dv.repo.FeatureState;
import javax.inject.Provider;

public class RequestHeaderBuilder {

  /**
   * Read on every buildAuthorization call, so each map carries the token that is current when the
   * map is built, not when this builder was created.
   */
  private final AuthenticationStorage tokenProvider;

  /**
   * Supplies the Accept header name and its usual value, the content-type header name and the
   * download MIME type used below.
   */
  private ConfigManager headerKeys;

  private UserAgent clientInfo;

  private final FeatureState featureCodeProvider;

  /**
   * Kept as a Provider and resolved inside addFeatureCode, so each header build gets the
   * FeatureManager current at that moment.
   */
  private Provider<FeatureManager> featureFlags;

  public RequestHeaderBuilder(
    UserAgent userAgent,
    ConfigManager configManager,
    AuthenticationStorage tokenProvider,
    FeatureState featureCodeProvider,
    Provider<FeatureManager> featureFlags) {

    this.clientInfo = userAgent;
    this.headerKeys = configManager;
    this.tokenProvider = tokenProvider;
    this.featureCodeProvider = featureCodeProvider;
    this.featureFlags = featureFlags;
  }

  /**
   * Adds Feature-Code only when reporting is enabled and isEnabled2() returns false; in every
   * other case the map is left unchanged.
   */
  private void addFeatureCode(Map<String, String> headerMap) {
    FeatureManager ff = this.featureFlags.get();
    if (ff.isFeatureCodeReportingEnabled() && !this.featureCodeProvider.isEnabled2()) {
      headerMap.put("Feature-Code", this.featureCodeProvider.getFeatureCode());
    }
  }

  /**
   * Mutates the caller's map and returns that same map. A client value that is null or empty is
   * skipped, so no header is sent blank, and a present value replaces any existing entry under the
   * same key.
   */
  public Map<String, String> addClientHeaders(Map<String, String> headers) {

    String platform = clientInfo.getDeviceType();
    if (!TextUtils.isEmpty(platform)) {
      headers.put("X-Client-Platform", platform);
    }
    String identifier = clientInfo.getDeviceInfo();
    if (!TextUtils.isEmpty(identifier)) {
      headers.put("X-Client-Identifier", identifier);
    }
    String agent = clientInfo.getUserAgent();
    if (!TextUtils.isEmpty(agent)) {
      headers.put("User-Agent", agent);
    }
    addFeatureCode(headers);

    return headers;
  }

  /**
   * The client headers go in first, then Accept and Authorization, so those two replace any
   * same-named entries. Passing keepAlive false leaves Connection unset but does not remove an
   * existing Connection entry.
   */
  public void addAuthHeaders(Map<String, String> headers, boolean keepAlive) {
    String authorization = buildAuthorization();

    addClientHeaders(headers);

    headers.put(headerKeys.getAcceptHeader(), headerKeys.getAcceptValue());
    headers.put("Authorization", authorization);
    if (keepAlive) {
      headers.put("Connection", "keep-alive");
    }
  }

  /**
   * Both Accept and Content-Type use the fixed notifier media type in place of headerKeys' Accept
   * value, and Authorization always uses the stored token.
   */
  public void addNotifierHeaders(Map<String, String> notifierHeaders) {
    addClientHeaders(notifierHeaders);
    notifierHeaders.put(headerKeys.getAcceptHeader(), "application/vnd.minonia.notifier-1.0+json");
    notifierHeaders.put("Content-Type", "application/vnd.minonia.notifier-1.0+json");
    notifierHeaders.put("Authorization", buildAuthorization());
  }

  public void addTimezoneHeader(Map<String, String> headers) {
    long gmtOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    // Integer division truncates toward zero. For +5:30 the offset is 19800 s, so hours = 5 and
    // minutes = 1800 / 60 = 30. A negative offset yields negative hours and minutes.
    int gmtOffsetHours = (int) (gmtOffset / 1000) / 3600;
    int gmtOffsetMinutes = (int) (gmtOffset / 1000) % 3600 / 60;

    String zone;
    // Zones west of GMT get a minus sign, with minutes added only for partial hours.
    if (gmtOffset < 0) {
      // For -3:30, hours -3 and minutes -30 are negated to give "GMT-3:30"; a whole-hour -5 gives
      // "GMT-5".
      zone = "GMT-" + (-gmtOffsetHours) + (gmtOffsetMinutes < 0 ? ":" + (-gmtOffsetMinutes) : "");
    } else if (gmtOffsetMinutes > 0) {
      zone = "GMT+" + gmtOffsetHours + ":" + gmtOffsetMinutes;
    } else {
      // A zero offset lands here and gives "GMT+0".
      zone = "GMT+" + gmtOffsetHours;
    }

    headers.put("X-Vault-Client-Timezone", zone);
  }

  /**
   * Only a null token falls back to the stored one; an empty string is formatted as given. The
   * result is a new map that always asks for keep-alive.
   */
  public Map<String, String> buildAuthHeadersFor(String forToken) {
    HashMap<String, String> authHeaders = new HashMap<>();

    addClientHeaders(authHeaders);
    String authorization = forToken == null ? buildAuthorization()
      : buildAuthorizationFor(forToken);
    authHeaders.put("Authorization", authorization);
    authHeaders.put(headerKeys.getAcceptHeader(), headerKeys.getAcceptValue());
    authHeaders.put("Connection", "keep-alive");
    return authHeaders;
  }

  public Map<String, String> buildDownloadHeaders() {
    HashMap<String, String> headerMap = new HashMap<>();

    addClientHeaders(headerMap);

    // For downloads, Accept carries the DV MIME type and the content-type header is set to a fixed
    // XML media type.
    headerMap.put(headerKeys.getAcceptHeader(), headerKeys.getDvMimeType());
    headerMap.put(
      "Authorization",
      buildAuthorization());
    headerMap.put("Connection", "keep-alive");
    headerMap.put(headerKeys.getContentTypeHeader(), "application/vnd.bridato.dv-1.0+xml");

    return headerMap;
  }

  /**
   * Unlike the upload and auth builders, this adds no client headers. The DELETE verb is conveyed
   * through the override header, and a null share token selects the stored token.
   */
  public Map<String, String> buildDeleteHeaders(String forShareToken) {
    HashMap<String, String> headers = new HashMap<>();

    headers.put(headerKeys.getAcceptHeader(), headerKeys.getAcceptValue());
    headers.put(
      "Authorization",
      forShareToken == null ? buildAuthorization() : buildAuthorizationFor(forShareToken));
    headers.put("X-HTTP-Method-Override", "DELETE");

    addFeatureCode(headers);
    return headers;
  }

  /**
   * Copies the request's own headers first, so with duplicate keys the last one wins.
   * Authorization then replaces any Authorization from the request, and a null or empty share
   * token selects the stored token.
   */
  public Map<String, String> buildRequestHeaders(HttpRequestData httpRequestData) {
    HashMap<String, String> headerMap = new HashMap<>();
    List<HttpElement> headers = httpRequestData.getHeaders();
    for (HttpElement header : headers) {
      headerMap.put(header.getKey(), header.getValueAsString());
    }

    String token = httpRequestData.getShareToken();
    String authToken = TextUtils.isEmpty(token) ? buildAuthorization() : buildAuthorizationFor(token);
    headerMap.put("Authorization", authToken);

    addFeatureCode(headerMap);
    return headerMap;
  }

  public Map<String, String> buildUploadHeaders(String forShareToken) {
    HashMap<String, String> headers = new HashMap<>();

    addClientHeaders(headers);

    String authorization = forShareToken == null ? buildAuthorization()
      : buildAuthorizationFor(forShareToken);
    headers.put("Authorization", authorization);
    headers.put(headerKeys.getAcceptHeader(), headerKeys.getAcceptValue());
    headers.put("Connection", "keep-alive");
    return headers;
  }

  /**
   * Produces Accept, Authorization and the optional Feature-Code, with no client or Connection
   * headers.
   */
  public Map<String, String> buildBasicHeaders() {
    HashMap<String, String> headers = new HashMap<>();

    headers.put(headerKeys.getAcceptHeader(), headerKeys.getAcceptValue());
    headers.put("Authorization", buildAuthorization());

    addFeatureCode(headers);
    return headers;
  }

  /**
   * Same as addClientHeaders without User-Agent, built on a fresh map.
   */
  public Map<String, String> buildClientHeaders() {
    HashMap<String, String> headers = new HashMap<>();
    String platform = clientInfo.getDeviceType();
    if (!TextUtils.isEmpty(platform)) {
      headers.put("X-Client-Platform", platform);
    }
    String identifier = clientInfo.getDeviceInfo();
    if (!TextUtils.isEmpty(identifier)) {
      headers.put("X-Client-Identifier", identifier);
    }
    addFeatureCode(headers);
    return headers;
  }

  /**
   * Authorization is put before the client headers; addClientHeaders sets no Authorization, so the
   * token survives.
   */
  public Map<String, String> buildTokenHeaders() {
    HashMap<String, String> tokenHeaders = new HashMap<>();
    String authorization = buildAuthorization();
    tokenHeaders.put("Authorization", authorization);
    addClientHeaders(tokenHeaders);
    return tokenHeaders;
  }

  public HashMap<String, String> buildConnectionHeaders() {
    HashMap<String, String> headers = new HashMap<>();

    headers.put("Authorization", buildAuthorization());
    headers.put("Connection", "keep-alive");

    addFeatureCode(headers);
    return headers;
  }

  public Map<String, String> buildFullHeaders() {
    HashMap<String, String> headers = new HashMap<>();

    headers.put("Authorization", buildAuthorization());
    headers.put(headerKeys.getAcceptHeader(), headerKeys.getAcceptValue());
    headers.put("Connection", "keep-alive");

    addFeatureCode(headers);
    return headers;
  }

  /**
   * For the token abc this gives NWB token="abc" authVersion="1.0".
   */
  public String buildAuthorization() {
    return String.format(
      "NWB token=\"%s\" authVersion=\"1.0\"",
      tokenProvider.getShortLivedToken());
  }

  public String buildAuthorizationFor(String authToken) {
    return String.format("NWB token=\"%s\" authVersion=\"1.0\"", authToken);
  }

  public String contentType(boolean shouldUseJson) {
    return shouldUseJson ? "application/json" : "application/xml";
  }
}
