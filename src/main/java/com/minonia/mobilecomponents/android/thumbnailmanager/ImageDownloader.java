/*
 * Downloads one image over HTTP and hands back its body as a stream, unzipping it when the server
 * marks it gzip-encoded. getInputStream checks connectivity, builds request parameters (accept
 * type, optional keep-alive flag, optional token), turns them into an OkHttp Request, then runs it
 * through a call from the network manager. cancel may be called from another thread: it sets a
 * volatile flag that getInputStream checks between steps and cancels any call already created. The
 * stream returned by getInputStream stays owned by this object, and close releases both it and the
 * response.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.text.TextUtils;
import javax.inject.Provider;

import app.config5.SelectionController;
import app.imagefetch.DataSession;
import app.request.ItemRequestParams;
import app.request.ItemRequestParamsFactory;
import app.request.RequestBuilder;
import app.net.http.HttpCall;
import app.settings.FeatureConfig;
import app.singleton.PlainObject;

import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.utils.exception.ThumbnailException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader implements DataSession {

    /**
     * The tag is built from the interface name, not this class, so log lines appear under the
     * DataSession name.
     */
    public static final String TAG = DataSession.class.getName();

    private final Logger logger;

    private final ItemRequestParamsFactory urlRequestFactory;

    private final PlainObject compressionHelper;

    private final String imageUrl;

    private final SelectionController networkChecker;

    private final NetworkManager httpExecutor;

    private final boolean skipCache;

    private final RequestBuilder client;

    private final Provider<String> headerValueProvider;

    /**
     * Current response body stream, possibly wrapped for gzip; it is written and closed under the
     * lock on this object.
     */
    InputStream inputStream;

    /**
     * Set only by cancel; getInputStream reads it before creating the call and again before
     * executing it.
     */
    volatile Boolean cancelled = Boolean.FALSE;

    /**
     * Volatile so that cancel on another thread sees the call as soon as getInputStream stores it.
     */
    private volatile HttpCall activeCall;

    /**
     * Last response received; close() closes it whether the request succeeded or failed.
     */
    private Response response;

    private FeatureConfig featureConfig;

    public ImageDownloader(Logger logger,
                           ItemRequestParamsFactory urlRequestFactory,
                           RequestBuilder client,
                           Provider<String> headerValueProvider,
                           PlainObject compressionHelper,
                           String imageUrl, SelectionController networkChecker, NetworkManager httpExecutor,
                           boolean skipCache,
                           FeatureConfig featureConfig) {
        this.logger = logger;
        this.urlRequestFactory = urlRequestFactory;
        this.headerValueProvider = headerValueProvider;
        this.client = client;
        this.compressionHelper = compressionHelper;
        this.imageUrl = imageUrl;
        this.networkChecker = networkChecker;
        this.httpExecutor = httpExecutor;
        this.skipCache = skipCache;
        this.featureConfig = featureConfig;
    }

    @Override
    public void cancel() {
        // The flag is set first, so a getInputStream that has not yet created its call returns
        // null at its next check instead of starting it.
        cancelled = Boolean.TRUE;
        HttpCall call = activeCall;
        if(call != null) {
            call.cancel();
        }
    }

    @Override
    public InputStream getInputStream() {
        logger.d(TAG, "The Image Url is: %s", imageUrl);
        if (imageUrl == null) {
            return null;
        }
        try {
            // When the checker does not contain "Any", no request is made and null is returned
            // after the info log.
            if (networkChecker.containsId("Any")) {

                // Releases any stream and response left over from an earlier call on this same
                // object before the fields are overwritten.
                close();
                ItemRequestParams itemRequestParams = urlRequestFactory.create(imageUrl);

                itemRequestParams.addParam(featureConfig.getAccept(), "image/*");

                if(featureConfig.isHybridKeepAliveFeatureEnabled()) {
                    itemRequestParams.addParam("nrp#hybrid_keep_alive", "true");
                }

                // request flags depend on whether a token provider is present
                int requestType;
                if(headerValueProvider != null) {

                    requestType = 335544320;

                    // The token is applied only when the provider yields a non-null value; a null
                    // value sends the request without one.
                    if(headerValueProvider.get() != null) {
                        itemRequestParams.setToken(headerValueProvider.get());
                    }
                } else {
                    requestType = 285212672;
                }

                // skipCache is passed to the builder, so whether a cached copy may be used is
                // fixed when this object is built.
                Request request = client.build(itemRequestParams, skipCache);

                if (cancelled) {
                    return null;
                }

                activeCall = httpExecutor.newRequestCall(requestType, request);
                // A second check covers a cancel that arrives after the call is created but before
                // it runs; a cancel after this point relies on call.cancel(), which makes execute
                // fail with an IOException.
                if (cancelled) {
                    return null;
                }
                // Blocks until the server answers; network failures and cancelled calls surface as
                // IOException and end in the catch below, so the method returns null.
                response = activeCall.execute();
                if (response.isSuccessful()) {
                    return openBody(response);
                } else {
                    // A non-2xx response is closed right away and the method returns null, so
                    // callers see an error the same way as no network.
                    close();
                    logger.e(TAG, "There was a problem retrieving an image. Response code: %s", response.code());
                }
            } else {
                logger.i(TAG, "There's not network connection, therefore the image cannot be retrieved.");
            }
        } catch (ThumbnailException | IOException e) {
            logger.e(TAG, "Exception during ImageDownload", e);
        }
        return null;
    }

    /**
     * The stream is wrapped only when Content-Encoding is "gzip" in any letter case; a missing
     * header or any other encoding returns the raw body. The GZIPInputStream constructor reads the
     * gzip header, so a malformed body throws IOException here, and getInputStream catches it.
     */
    private InputStream openBody(Response response) throws IOException {
        synchronized (this) {
            inputStream = response.body().byteStream();
        }
        String contentEncoding = response.header("Content-Encoding");
        if (!TextUtils.isEmpty(contentEncoding)) {
            if ("gzip".equalsIgnoreCase(contentEncoding)) {
                synchronized (this) {
                    inputStream = new GZIPInputStream(inputStream);
                }
            }
        }

        return inputStream;
    }

    @Override
    public void close() {
        // Closing the possibly-wrapped stream also closes the body stream underneath it; a failure
        // is logged, and the response is still closed afterwards.
        if (inputStream != null) {
            try {
                synchronized (this) {
                    inputStream.close();
                }
            } catch (IOException e) {
                logger.e(TAG, "There was a problem closing the input stream retrieve from the response.", e);
            }
        }
        if(response != null) {
            response.close();
        }
    }
}
