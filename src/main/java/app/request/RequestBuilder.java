/*
 * Builds an OkHttp Request from ItemRequestParams. build appends the sorted query to the key to
 * form the URL. For requests without a body, setRequestHeaders then adds the token and gzip
 * defaults, adds one header per parameter, and finally removes the headers named in getKeys. A URL
 * that OkHttp rejects surfaces as a ThumbnailException.
 */
package app.request;

import app.headers.HeaderAppender;
import app.settings.FeatureConfig;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.utils.exception.ThumbnailException;
import okhttp3.Request;

public class RequestBuilder {

    private final Logger logger;
    private final HeaderAppender headerAppender;
    private FeatureConfig gzipSettings;

    public RequestBuilder(final Logger logger,
                          final HeaderAppender headerAppender,
                          final FeatureConfig gzipSettings) {
        this.logger = logger;
        this.headerAppender = headerAppender;
        this.gzipSettings = gzipSettings;
    }

    public Request build(ItemRequestParams requestParams, boolean shouldUseBody)
            throws ThumbnailException {
        try {
            String key = requestParams.getKey();
            // getSortedQuery re-sorts and rebuilds its string on every call, so it can run up to
            // three times here. A non-empty query is joined with "?", so key K and query "a=1&"
            // give "K?a=1&".
            if(requestParams.getSortedQuery() != null && !requestParams.getSortedQuery().isEmpty()) {
                key += "?" + requestParams.getSortedQuery();
            }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(key);
            // Headers are set only when shouldUseBody is false; a body request gets just its URL
            // here.
            if (!shouldUseBody) {
                setRequestHeaders(requestBuilder, requestParams);
            }

            return requestBuilder.build();
        } catch (IllegalArgumentException e) {
            throw new ThumbnailException("err_url");
        }
    }

    void setRequestHeaders(final Request.Builder request, ItemRequestParams requestParams) {

        logger.d("RequestBuilder", "setRequestHeaders(HttpGet)");

        // add for all requests
        addDefaultRequestHeaders(request, requestParams);

        // Parameters with a null value are skipped. The rest become headers through toString, and
        // addHeader keeps duplicate names rather than replacing them.
        for (RequestParam param : requestParams.getParams()) {
            String name = param.getName();
            if(param.getValue() == null) {
                continue;
            }
            String value = param.getValue().toString();

            request.addHeader(name, value);
        }

        // Removal runs after every header has been added, so a name listed in getKeys drops that
        // header whatever added it, including the token and Accept-encoding defaults.
        for (String key : requestParams.getKeys()) {
            request.removeHeader(key);
        }


    }

    /**
     * Adds the default headers to the request:
     * the token header and, unless gzip is disabled, the "Accept-encoding" header.
     */
    void addDefaultRequestHeaders(final Request.Builder request, ItemRequestParams requestParams) {

        logger.d("RequestBuilder", "addDefaultRequestHeaders(httpRequest)");


        // add token header
        if (requestParams.hasToken()) {
            String token = requestParams.getToken();
            headerAppender.addTokenHeader(request, token);
        } else {
            headerAppender.addTokenHeader(request, null);
        }


        // add gzip header
        if (!gzipSettings.isGzipDisabled()) {
            logger.v("RequestBuilder", "adding GZIP");

            request.addHeader("Accept-encoding", "gzip, deflate");
        } else {
            logger.v("RequestBuilder", "Using DISABLE_GZIP or request.getDisableGzip(): no gzip header added");
        }


    }
}
