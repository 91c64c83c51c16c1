/*
 * Runs a local HTTP server on the device that serves theme lists, themes and static theme assets
 * as JSON from ThemeManager, and treats any other request path as an encoded resource URL. A
 * resource request is answered from the disk cache when an entry exists; otherwise it is read from
 * shared storage, with images resized first, or downloaded through ResourceDownloader, and each
 * body is wrapped in a CachingStream. Audio and video responses honour byte ranges, with each
 * range capped by free memory. getServerUrl and getResourceUrlFromLocal convert a resource URL to
 * its local-server form and back. The constructor configures ThemeManager, the asset resolver and
 * the image size limit from manifest metadata before any request is served.
 */
package com.evdavio.smartshow.servlet;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.evdavio.smartshow.events.AssetExceptionEvent;

import org.greenrobot.eventbus.EventBus;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A local proxy server for the purpose of caching online resources.
 * Supports both http and file requests as well as streaming and serving theme configs
 * <p>
 * Note that the url provided must be encoded for usage within the local proxy's query parameters
 */
class MiniHTTPServlet extends NanoHTTPD {
    private static final String TAG = MiniHTTPServlet.class.getSimpleName();
    private static final String FILE_PROTOCOL = "file";
    private static final String HTTP_PROTOCOL = "http";
    private static final String HTTP_SECURE_PROTOCOL = "https";
    private static final String STATICS_PREFIX = "/statics/";
    private static final String THEME_PREFIX = "/themes/";
    private static final String THEME_LIST_PREFIX = "/config/themes/";
    private static final String RANGE_HEADER_DELINEATOR = "bytes=";
    private static final String OCTET_TYPE = "application/octet-stream";
    /**
     * Any other scheme parsed by serve, such as ftp or jar, is rejected with 400 before the cache
     * or file system is touched.
     */
    private static final Set<String> ACCEPTED_PROTOCOLS = new HashSet<String>(Arrays.asList(FILE_PROTOCOL, HTTP_PROTOCOL, HTTP_SECURE_PROTOCOL));

    private Context mContext;
    private ThemeManager themeManager;
    /**
     * Bounds for resizing local images; the constructor replaces them with values from the
     * manifest or the screen size, and they stay 640 only if that setup throws first.
     */
    private int maxImageWidth = 640;
    private int maxImageHeight = 640;

    private void closeStreamIfOpen(CachingStream stream) {
        if (stream != null)
            stream.close();
    }

    /**
     * Audio and video go to getStreamingResponse so range requests work; every other type is sent
     * whole with its known length. The etag is the URL's hash, so repeated requests for the same
     * URL carry the same tag.
     */
    private NanoHTTPD.Response createResponseFromTypeAndStream(NanoHTTPD.IHTTPSession session, String url, String contentType, CachingStream stream) {
        Response response;
        if (contentType.contains("audio") || contentType.contains("video"))
            response = getStreamingResponse(contentType, stream, session);
        else {
            response = newChunkedResponse(Response.Status.OK, contentType, stream);
            response.addHeader("content-length", String.valueOf(stream.getContentLength()));
        }
        response.addHeader("cache-control", "public, max-age=86400");
        response.addHeader("etag", String.valueOf(url.hashCode()));
        // An empty type is announced as a generic byte stream, but the stream itself keeps the
        // empty string.
        response.addHeader("content-type", contentType.isEmpty() ? OCTET_TYPE : contentType);
        stream.setContentType(contentType);
        return response;
    }

    private boolean fileIsReadable(File f) {
        return f.exists() && f.canRead();
    }

    // Local files are served only from shared storage, where the user's photos, videos and music
    // lie: the primary volume and each card, whose files directory is <card>/Android/data/<package>/files.
    private boolean isInSharedStorage(File f) throws IOException {
        // The canonical path resolves symlinks and ".." segments, so a path that only looks as if
        // it lies inside shared storage is judged by where it really points.
        String path = f.getCanonicalPath();
        // The trailing separator makes the match end on a directory boundary, so a sibling such as
        // ".../01" does not pass as a child of ".../0".
        if (path.startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator))
            return true;
        File[] filesDirs = mContext.getExternalFilesDirs(null);
        // Index 0 is the primary volume, already covered above, so the loop starts at 1. Climbing
        // four levels from <card>/Android/data/<package>/files gives the card root; null entries
        // are volumes that are not mounted.
        for (int i = 1; i < filesDirs.length; i++) {
            if (filesDirs[i] != null && path.startsWith(new File(filesDirs[i], "../../../..").getCanonicalPath() + File.separator))
                return true;
        }
        return false;
    }

    private long getAvailableMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Throws NullPointerException if the activity service is unavailable; the value feeds the
        // range cap in getValidRangeLimits.
        Objects.requireNonNull(activityManager).getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Tries the content resolver first, then the extension of the URI text, then the generic byte
     * type, so the result is never null or empty.
     */
    private String getContentTypeFromLocal(Uri uri) {
        ContentResolver cr = mContext.getContentResolver();
        String retval = cr.getType(uri);
        if (retval == null || retval.isEmpty())
            retval = guessContentTypeFromExtension(uri.toString());
        if (retval == null || retval.isEmpty())
            retval = OCTET_TYPE;
        return retval;
    }

    private boolean contentTypeIsUnset(String c) {
        return (c == null || c.isEmpty());
    }

    private String getContentTypeOrDefault(String url, CachingStream cproxy) {
        String cType = null;
        try {
            // Sniffs the leading bytes of the stream; the extension and then the generic byte type
            // are used only when sniffing fails or finds nothing.
            cType = URLConnection.guessContentTypeFromStream(cproxy);
        } catch (IOException ioe) {
            Log.w(TAG, "Getting content type from stream failed", ioe);
        }
        if (contentTypeIsUnset(cType))
            cType = guessContentTypeFromExtension(url);
        if (contentTypeIsUnset(cType))
            cType = OCTET_TYPE;
        return cType;
    }

    private static Response getExceptionResponse(Response.IStatus status, Exception e) {
        return getExceptionResponse(status, e.toString());
    }

    /**
     * Error bodies are plain text marked uncacheable, so a client does not keep a failed answer.
     */
    private static Response getExceptionResponse(Response.IStatus status, String message) {
        Response toSend = newFixedLengthResponse(status, "text/plain", message);
        toSend.addHeader("cache-control", "no-cache, max-age=0");
        return toSend;
    }

    static String getResourceUrlFromLocal(String localUrl) {
        int lhostPos = localUrl.indexOf("localhost");
        if (lhostPos < 0) return localUrl;

        String decoded = Uri.decode(localUrl.substring(localUrl.indexOf('/', lhostPos) + 1));
        if (decoded.startsWith("//"))
            decoded = "http:" + decoded;
        return decoded;

    }

    /**
     * For "/statics/v3/t1/img/a.png" the version is "v3"; themeStart finds the slash at index 11
     * and themeEnd the slash at index 14, so themeId is "t1" and assetPath is "img/a.png".
     */
    private Response getStaticAssetResponse(String uri) {
        String version = getVersionPath(uri, STATICS_PREFIX);
        int themeStart = uri.indexOf("/", STATICS_PREFIX.length() + 1);
        int themeEnd = uri.indexOf("/", themeStart + 2);
        String themeId = uri.substring(themeStart + 1, themeEnd);
        String assetPath = uri.substring(themeEnd + 1);
        try {
            return makeConfigResponse(themeManager.getCachedAsset(mContext, version, themeId, assetPath));
        } catch (AssetResolver.AssetResolutionException e) {
            return getExceptionResponse("asset", version, assetPath, e);
        }
    }

    private Response getStreamingResponse(String contentType,
                                          CachingStream pstream,
                                          IHTTPSession session) {
        try {
            // The range header is read through the concrete HTTPSession header map, whose keys are
            // lowercase, hence "range".
            long[] range = getValidRangeLimits(((HTTPSession) session).getHeaders().get("range"),
                    pstream.getContentLength());
            long startFrom = range[0];
            long endAt = range[1];

            // A negative start means there was no usable range, and the whole stream is sent with
            // 200 in the else branch.
            if (startFrom >= 0) {
                if (startFrom >= pstream.getContentLength()) {
                    String errorMessage = "Start byte is greater than size of requested file!";
                    Response errorResponse = getExceptionResponse(Response.Status.RANGE_NOT_SATISFIABLE, errorMessage);
                    errorResponse.addHeader("Content-Range", "bytes 0-0/" + pstream.getContentLength());
                    closeStreamIfOpen(pstream);
                    return errorResponse;
                }
                if (startFrom > 0) {
                    long skipped = pstream.skip(startFrom);
                    // InputStream.skip may skip fewer bytes than asked, so it is repeated until
                    // the start offset is reached.
                    while (skipped < startFrom) {
                        skipped += pstream.skip(startFrom - skipped);
                    }
                }
                // range[2] is the length clamped in getValidRangeLimits, so the body stops at
                // endAt even when the stream holds more.
                Response rsp = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, contentType, pstream, range[2]);
                rsp.addHeader("Content-Length", String.valueOf(range[2]));
                rsp.addHeader("Content-Range", "bytes " + startFrom + "-" +
                        endAt + "/" + pstream.getContentLength());
                Log.d(TAG, "Streaming response would have contained " + startFrom + " - " + endAt + " / " + pstream.getContentLength() + " with content length " + range[2]);
                return rsp;
            } else {
                return newChunkedResponse(Response.Status.OK, contentType, pstream);
            }
        } catch (IOException e) {
            // Any read failure during skipping closes the stream here, because no response takes
            // ownership of it.
            closeStreamIfOpen(pstream);
            return getExceptionResponse(Response.Status.FORBIDDEN, "FORBIDDEN: Reading file failed.");
        }
    }

    private Response getThemeListResponse(String uri, String queryString) {
        String contentVersion = getVersionPath(uri, THEME_LIST_PREFIX);
        // Parses "admin=true&premium=false" into the two flags; other keys are ignored, and a
        // missing query leaves both false.
        String[] tokens = queryString == null ? new String[0] : queryString.split("&");
        boolean isAdmin = false;
        boolean isPremium = false;
        for (String token : tokens) {
            String[] keyValue = token.split("=");
            if (keyValue[0].equals("admin"))
                isAdmin = Boolean.parseBoolean(keyValue[1]);
            else if (keyValue[0].equals("premium"))
                isPremium = Boolean.parseBoolean(keyValue[1]);
        }
        try {
            return makeConfigResponse(themeManager.getCachedThemeList(mContext, contentVersion, isAdmin, isPremium));
        } catch (AssetResolver.AssetResolutionException e) {
            return getExceptionResponse("themes_list", contentVersion, "", e);
        } catch (IOException e) {
            return getExceptionResponse(Response.Status.INTERNAL_ERROR, e);
        }
    }

    private Response getThemeResponse(String uri) {
        String contentVersion = getVersionPath(uri, THEME_PREFIX);
        // The theme id is whatever follows the last slash, for example "t1" in "/themes/v3/t1".
        int tid = uri.lastIndexOf("/");
        String themeId = uri.substring(tid + 1);
        try {
            return makeConfigResponse(themeManager.getCachedTheme(mContext, contentVersion, themeId));
        } catch (AssetResolver.AssetResolutionException e) {
            return getExceptionResponse("theme", contentVersion, themeId, e);
        }
    }

    /**
     * Returns {start, end, length}. With no range header it is {-1, -1, maxSize}. For "bytes=100-"
     * and size 1000 it is {100, 999, 900}; "bytes=100-5000" clamps the end to 999 the same way. If
     * a quarter of free memory were 500 bytes, the first case would shrink to {100, 599, 500}.
     */
    private long[] getValidRangeLimits(String rangeHeader, long maxSize) {
        long startFrom = -1;
        long endAt = -1;
        long maxContent = maxSize;
        if (rangeHeader != null && rangeHeader.startsWith(RANGE_HEADER_DELINEATOR)) {
            rangeHeader = rangeHeader.substring(RANGE_HEADER_DELINEATOR.length());

            int minus = rangeHeader.indexOf('-');
            // A minus sign at index 0 (a suffix range such as "-500") is not parsed, so the start
            // stays -1 and getStreamingResponse sends the full body.
            if (minus > 0) {
                try {
                    startFrom = Long.parseLong(rangeHeader.substring(0, minus));
                    if (minus + 1 < rangeHeader.length()) {
                        endAt = Long.parseLong(rangeHeader.substring(minus + 1));
                    } else {
                        endAt = maxSize - 1;
                    }
                } catch (NumberFormatException ex) {
                    Log.w(TAG, "Range header was found, but numbers could not be parsed " + rangeHeader, ex);
                }
            }

            // available memory check and limit check
            if (endAt < 0 || endAt >= maxContent) {
                endAt = maxContent - 1;
            }
            long len = (endAt - startFrom) + 1;
            // Only a quarter of free memory is allowed per range, because the fixed-length
            // response for that range is built over the stream.
            long availableMem = getAvailableMemory() / 4;
            if (len > availableMem) {
                endAt = startFrom + availableMem - 1;
                len = availableMem;
            }
            // A negative length is turned into 0 so the response never declares a negative size.
            maxContent = len >= 0 ? len : 0;
        }
        return new long[]{startFrom, endAt, maxContent};
    }

    /**
     * For prefix "/themes/" (length 8) and "/themes/v3/abc", the search starts at index 9, finds
     * the slash at 10 and returns "v3"; with no later slash, the rest of the URI is the version.
     */
    private String getVersionPath(String uri, String prefix) {
        int next = uri.indexOf('/', prefix.length() + 1);
        int prefixLength = prefix.length();
        if (next < 0)
            return uri.substring(prefixLength);
        return uri.substring(prefixLength, next);
    }

    private String guessContentTypeFromExtension(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // MimeTypeMap is tried first; the regex checks below apply only when it knows nothing
        // about the extension, and the result stays null if none of them matches.
        String cType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if ((cType == null || cType.isEmpty())) {
            url = url.toLowerCase();
            // Finally matching by file extension
            if (url.matches(".*\\.mp3$"))
                cType = "audio/mpeg";
            if (url.matches(".*\\.m4a$"))
                cType = "audio/mp4";
            if (url.matches(".*\\.ogg$"))
                cType = "audio/ogg";
            if (url.matches(".*\\.jpe?g$"))
                cType = "image/jpeg";
            if (url.matches(".*\\.png$"))
                cType = "image/png";
        }
        return cType;
    }

    // Wraps a theme config stream in a JSON response
    private Response makeConfigResponse(InputStream itemData) {
        Response toSend = newChunkedResponse(Response.Status.OK, "application/json", itemData);
        toSend.addHeader("cache-control", "max-age=3600,max-stale=0");
        toSend.addHeader("content-type",  "application/json");
        return toSend;
    }

    /**
     * A URL already pointing at localhost has its host and port replaced with this server's port;
     * any other URL is encoded whole into the path. A protocol-relative "//host/x" is given
     * "http:" first, so getResourceUrlFromLocal can decode it back to an absolute URL.
     */
    String getServerUrl(String url) {
        if (url.startsWith("http://localhost"))
            return url.replaceFirst("http://localhost[^/]*", "http://localhost:" + getListeningPort());

        return new StringBuilder("http://localhost:").append(getListeningPort()).append("/").append(Uri.encode(url.startsWith("//") ? "http:" + url : url))
                .toString();
    }

    @Override
    public Response serve(IHTTPSession session) {
        HTTPSession fsession = (HTTPSession) session;
        // The three config prefixes are checked before any resource handling, so theme requests
        // never reach the cache or the network.
        if (fsession.getUri().startsWith(THEME_LIST_PREFIX))
            return getThemeListResponse(fsession.getUri(), fsession.getQueryParameterString());
        if (fsession.getUri().startsWith(THEME_PREFIX))
            return getThemeResponse(fsession.getUri());
        if (fsession.getUri().startsWith(STATICS_PREFIX))
            return getStaticAssetResponse(fsession.getUri());

        // The leading slash is dropped and the query string is reattached, giving the resource URL
        // that also serves as the cache key.
        String encodedUrl = fsession.getUri().substring(1) + (fsession.getQueryParameterString() != null ? "?" + fsession.getQueryParameterString() : "");
        URL urlObj;
        try {
            urlObj = new URL(encodedUrl.startsWith("/") ? "file://" + encodedUrl : encodedUrl);
        } catch (Exception e) {
            return getExceptionResponse(Response.Status.BAD_REQUEST, e);
        }
        String protocol = urlObj.getProtocol();
        if (!ACCEPTED_PROTOCOLS.contains(protocol)) {
            return getExceptionResponse(Response.Status.BAD_REQUEST, "Protocol not supported");
        }

        // A cache hit is served straight from the cached file; if reading it fails, the stream is
        // closed and the request falls through to a fresh fetch below.
        if (SharalikeDiskLruCache.getInstance(mContext).exists(encodedUrl)) {
            CachingStream cproxy = null;
            try {
                // The cached file's length becomes the content length, so clients can be given
                // Content-Length and byte ranges.
                File f = new File(SharalikeDiskLruCache.getInstance(mContext).getCacheFilePath(encodedUrl));
                cproxy = new CachingStream(new FileInputStream(f));
                cproxy.setContentLength(f.length());
                String cType = getContentTypeOrDefault(encodedUrl, cproxy);
                return createResponseFromTypeAndStream(fsession, encodedUrl, cType, cproxy);
            } catch (Exception e) {
                Log.e(TAG, "File in cache was irretrievable", e);
                closeStreamIfOpen(cproxy);
            }
        }
        CachingStream cproxy = null;
        try {
            if (protocol.equals(FILE_PROTOCOL)) {
                File target = new File(encodedUrl.startsWith("/") ? encodedUrl : urlObj.getPath());
                // Readability is tested before the storage check, so a missing file yields 404
                // rather than 403.
                if (!fileIsReadable(target))
                    return getExceptionResponse(Response.Status.NOT_FOUND, "File not found.");
                if (!isInSharedStorage(target))
                    return getExceptionResponse(Response.Status.FORBIDDEN, "FORBIDDEN: File is outside shared storage.");

                String cType = getContentTypeFromLocal(Uri.parse(encodedUrl));
                if (cType.contains("image")) {
                    // Images are scaled to fit the screen-derived bounds, and the scaled result is
                    // what gets cached and served under the original URL.
                    ImageResizer.ResizeResult resizeResult = ImageResizer.getResizedImage(target.getAbsolutePath(), maxImageWidth, maxImageHeight);
                    cType = resizeResult.contentType;
                    cproxy = ResourceDownloader.saveInCacheIfNotExist2(SharalikeDiskLruCache.getInstance(mContext),
                            encodedUrl, resizeResult.inputStream, resizeResult.contentLength);
                    return createResponseFromTypeAndStream(fsession, encodedUrl, cType, cproxy);
                } else {
                    // Other local files are streamed as they are, and they are not written to the
                    // cache.
                    cproxy = new CachingStream(new FileInputStream(target));
                    cproxy.setContentLength(target.length());
                    return createResponseFromTypeAndStream(fsession, encodedUrl, cType, cproxy);
                }
            }

            // Remote resources are downloaded, with redirects followed, as a stream that fills the
            // cache while it is read; its type comes from the connection.
            cproxy = ResourceDownloader.saveInCacheIfNotExist2(mContext, SharalikeDiskLruCache.getInstance(mContext), encodedUrl);
            String cType = cproxy.getContentType();
            return createResponseFromTypeAndStream(fsession, encodedUrl, cType, cproxy);
        } catch (Exception e) {
            closeStreamIfOpen(cproxy);
            return getExceptionResponse(Response.Status.INTERNAL_ERROR, e);
        }
    }

    MiniHTTPServlet(Context applicationContext) {
        // Port 0 lets the system pick a free port when the server starts; getServerUrl reads the
        // actual port through getListeningPort.
        this(applicationContext, 0);
    }

    MiniHTTPServlet(Context context, Integer port) {
        super(port);
        mContext = context;

        themeManager = ThemeManager.getInstance(mContext);
        // Determine what AssetResolver to use, default to the HTTPAssetResolver, then
        // initialize the ThemeManager with it.
        try {
            int pixelWidth = 0;
            int pixelHeight = 0;
            float percentSize = 1.0f;
            String assetResolverClassName = "com.evdavio.smartshow.servlet.HTTPAssetResolver";
            // Manifest meta-data can override the image bounds, the resolver class, the theme-list
            // recheck interval (default one day in milliseconds), the integrated asset path and
            // the default theme.
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                percentSize = bundle.getFloat("com.evdavio.smartshow.servlet.image_size_percent_screen", 1f);
                pixelWidth = bundle.getInt("com.evdavio.smartshow.servlet.image_pixel_width", 0);
                pixelHeight = bundle.getInt("com.evdavio.smartshow.servlet.image_pixel_height", 0);
                assetResolverClassName = bundle.getString("com.evdavio.smartshow.servlet.asset_resolver_class", "com.evdavio.smartshow.servlet.HTTPAssetResolver");
                long throttleInterval = Long.parseLong(bundle.getString("com.evdavio.smartshow.servlet.theme_list_recheck_interval", String.valueOf(86400000L)));
                themeManager.setStaleThrottleInterval(throttleInterval);
                String basePath = bundle.getString("com.evdavio.smartshow.servlet.integrated_asset_path", "");
                themeManager.setIntegratedAssetBasePath(mContext, basePath);
                themeManager.setDefaultTheme(bundle.getString("com.evdavio.smartshow.servlet.default_theme_id", ""));
            }

            AssetResolver assetResolver = null;
            try {
                // A zero-argument constructor or one taking a Context is used, whichever is
                // declared first; any failure, including a class that is not an AssetResolver,
                // falls back to HTTPAssetResolver.
                Class<?> perhapsAssetResolver = Class.forName(assetResolverClassName);
                // Iterate through viable constructors until you find one that works
                for (Constructor<?> ctor : perhapsAssetResolver.getDeclaredConstructors()) {
                    Class<?>[] args = ctor.getParameterTypes();
                    if (args.length == 0) {
                        assetResolver = (AssetResolver) ctor.newInstance();
                        break;
                    } else if (args.length == 1 && args[0].equals(Context.class)) {
                        assetResolver = (AssetResolver) ctor.newInstance(mContext);
                        break;
                    }
                }
                if (assetResolver == null)
                    throw new Exception("No usable constructor found for asset resolver");
            } catch (Exception e) {
                Log.e(TAG, "Designated asset resolver " + assetResolverClassName + "could not be instantiated, using default", e);
                assetResolver = new HTTPAssetResolver(mContext);
            }
            themeManager.setAssetResolver(assetResolver);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // An explicit pixel size wins; otherwise the screen size is scaled by the
                // percentage, so a 1080x1920 screen at 0.5 gives 540x960 bounds.
                if (pixelWidth <= 0)
                    pixelWidth = (int) (size.x * percentSize);
                if (pixelHeight <= 0)
                    pixelHeight = (int) (size.y * percentSize);
                maxImageWidth = pixelWidth;
                maxImageHeight = pixelHeight;
            } else {
                Log.w(TAG, "Could not find the display size, image size will not conform to expectations");
            }

        } catch (Exception nnfe) {
            Log.w(TAG, "Could not find the application info from package manager", nnfe);
        }
    }

    private static Response getExceptionResponse(final String resolutionType, final String version,
                                                 final String resource, final AssetResolver.AssetResolutionException are) {
        // The event is posted from the main thread so subscribers receive it there; the HTTP
        // response is returned at once without waiting for it.
        Handler mainLooperHandler = new Handler(Looper.getMainLooper());
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AssetExceptionEvent(resolutionType, version, resource, are));
            }
        });
        // The HTTP status is looked up from the resolution error's own status code.
        return getExceptionResponse(Response.Status.lookup(are.getStatusCode()), are);
    }
}
