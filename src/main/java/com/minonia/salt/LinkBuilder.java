package com.minonia.salt;

import com.minonia.salt.configuration.modules.ApiEndpoint;
import com.minonia.salt.util.Log;
import com.minonia.salt.util.QueryParameters;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.recipes.ImageConfig;
import app.recipes.MediaConfig;
import saltconfig.SaltConfigurable;
import format.Nameable;

/**
 * This class build alternate, thumbnail, preview, audio or video links.
 */
public class LinkBuilder implements Serializable {

    // flag for serialization
    private static final long serialVersionUID = 1L;

    // logger
    private final Log log;

    /**
     * Constructor of this class.
     *
     * @param log the instance of logger.
     */
    public LinkBuilder(final Log log) {
        this.log = log;
    }

    /**
     * Creates a request for an alternate link.
     *
     * @param link the link object which will be used to build the link
     * @param musicConfiguration the configuration object (not used)
     *
     * @return the link request
     */
    public LinkRequest buildAlternateUrl(LinkSource link, final MediaConfig musicConfiguration) {
        return new LinkRequest(this, link);
    }

    /**
     * Creates a request for an audio link.
     *
     * @param source the link object which will be used to build the link
     * @param videoConfiguration the configuration object (not used)
     *
     * @return the link request
     */
    public LinkRequest buildAudioUrl(LinkSource source, final MediaConfig videoConfiguration) {
        return new LinkRequest(this, source);
    }

    /**
     * Creates a request for a preview link.
     *
     * @param link the link object which will be used to build the link
     * @param imageConfiguration the image configuration; when null, size parameters are ignored
     *
     * @return the link request
     */
    public LinkRequest buildPreviewUrl(LinkSource link, final ImageConfig imageConfiguration) {
        return new LinkRequest(this, link, imageConfiguration);
    }

    /**
     * Creates a request for a thumbnail link.
     *
     * @param link the link object which will be used to build the link
     * @param imageConfiguration the image configuration; when null, size parameters are ignored
     *
     * @return the link request
     */
    public LinkRequest buildThumbnailUrl(LinkSource link, final ImageConfig imageConfiguration) {
        return new LinkRequest(this, link, imageConfiguration);
    }

    /**
     * Assumes a non-empty builder; an empty one makes charAt(-1) throw. buildUrl only calls it
     * after a non-empty base URL is present.
     */
    private void appendSlashIfMissing(StringBuilder builder) {
        final boolean didEndWithSlash = '/' == builder.charAt(builder.length() - 1);
        if (!didEndWithSlash) {
            builder.append("/");
        }
    }

    // @formatter:off
    /**
     * Returns null if the link or the configuration is null, or if the base url or the content token is missing.
     * If the type has no name the link ends with the content token. Query parameters and the access token are
     * appended when present.
     *
     * @return link to the resource, or null
     */
    // @formatter:on
    public String buildUrl(final LinkSource link, final SaltConfigurable config, final ApiEndpoint api,
            final Nameable type) {
        if ((link == null) || (config == null)) {
            log.d(LinkBuilder.class.getName(),
                    "The link of the configuration can't be null: " + "\nLink:%s " + "\nConfiguration Module%s", link,
                    config);
            return null;
        }

        final String queryUrl = config.getBaseUrl();
        final String contentToken = link.getContentToken();
        if (isStringEmpty(queryUrl) || isStringEmpty(contentToken)) {
            log.d(LinkBuilder.class.getName(),
                    "One of the next parameters has not been initialized correctly \nAbsMediaUrl=%s, "
                            + "\nContentToken=%s, ", queryUrl, contentToken);
            return null;
        }

        final StringBuilder stringBuilder = new StringBuilder(queryUrl);
        appendSlashIfMissing(stringBuilder);
        // The api argument is not null-checked; a null endpoint throws here instead of returning
        // null.
        stringBuilder.append(api.getName());
        appendSlashIfMissing(stringBuilder);
        stringBuilder.append(contentToken);

        // A null or unnamed type leaves the link ending with the content token.
        if ((type != null) && (!isStringEmpty(type.getName()))) {
            appendSlashIfMissing(stringBuilder);
            stringBuilder.append(type.getName());
        }

        // The source map is copied before the access token is added, so building a URL never
        // alters the caller's parameters. An existing access-token entry takes precedence over
        // getAccessToken.
        Map<String, String> parameters = link.getParameters();
        if (!isStringEmpty(link.getAccessToken())) {
            if (parameters == null) {
                parameters = new LinkedHashMap<String, String>();
                parameters.put(QueryParameters.ACCESS_TOKEN.getName(), link.getAccessToken());
            } else if (!parameters.containsKey(QueryParameters.ACCESS_TOKEN.getName())) {
                parameters = new LinkedHashMap<String, String>(parameters);
                parameters.put(QueryParameters.ACCESS_TOKEN.getName(), link.getAccessToken());
            }
        }

        // Keys and values are appended without URL encoding. Iteration order follows the map, so a
        // LinkedHashMap keeps insertion order.
        if (parameters != null && !parameters.isEmpty()) {
            Set<String> queryParameterKeySet = parameters.keySet();
            stringBuilder.append("?");
            for (String key : queryParameterKeySet) {
                stringBuilder.append(key).append("=").append(parameters.get(key));
                stringBuilder.append("&");
            }
            // remove the trailing ampersand
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Creates a request for a video link.
     *
     * @param link the link which will be used to build the link
     * @param videoConfiguration the configuration object (not used)
     *
     * @return the link request
     */
    public LinkRequest buildVideoMpeg4Url(LinkSource link, final MediaConfig videoConfiguration) {
        return new LinkRequest(this, link);
    }

    /**
     * Check if the string is null or an empty string.
     *
     * @param input the given string
     *
     * @return true if the string empty or null otherwise false
     */
    public static boolean isStringEmpty(final String input) {
        return input == null || input.isEmpty();
    }

}
