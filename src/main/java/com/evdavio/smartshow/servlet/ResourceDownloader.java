package com.evdavio.smartshow.servlet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

class ResourceDownloader {

    private static final String TAG = ResourceDownloader.class.getSimpleName();
    private static final int CONNECT_TIMEOUT = 1000; // 1 Second
    private static final int READ_TIMEOUT = 7000;    // 7 Seconds

    private ResourceDownloader() {
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (cm != null)
            netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The entry point to save the remote file in the disk cache.
     * <p>
     * Local files are read directly; remote resources are downloaded, following
     * redirects, and wrapped so that they are written to the cache while read.
     *
     * @param context The context used to check connectivity
     * @param cache   An instance of the disk lru cache
     * @param url     The url of the file to retrieve.
     * @return A {@link CachingStream} the acting InputStream.
     * @throws IOException Unable to retrieve the resource
     */
    public static CachingStream saveInCacheIfNotExist2(Context context,
                                                       SharalikeDiskLruCache cache,
                                                       String url)
            throws IOException {
        InputStream in = null;
        try {
            URL passedUrl = new URL(url);
            if (!passedUrl.getProtocol().equals("file")) {
                boolean online = isOnline(context);
                if (online) {
                    URL u = new URL(url);
                    URLConnection ucon = u.openConnection();
                    ucon.setConnectTimeout(CONNECT_TIMEOUT);
                    ucon.setReadTimeout(READ_TIMEOUT);

                    // Handle redirects, in case there are any that we need to follow.
                    if (ucon instanceof HttpURLConnection) {
                        HttpURLConnection fucon = (HttpURLConnection) ucon;
                        int responseCode = fucon.getResponseCode();
                        if (responseCode >= 300 && responseCode < 400) {
                            Map<String, List<String>> headers = fucon.getHeaderFields();
                            Log.d(TAG, "Headers on redirect: " + headers.toString());

                            if (!headers.containsKey("location"))
                                throw new IOException("No location specified on redirect");
                            Log.d(TAG, "Redirect location: " + headers.get("location"));
                            // Drain the redirect body before following the location
                            try {
                                in = fucon.getInputStream();
                            } catch (IOException ioe) {
                                in = fucon.getErrorStream();
                            }
                            if (in != null) {
                                try {
                                    while (in.read() >= 0) ;
                                } catch (IOException ignored) {
                                    // Draining is best effort
                                } finally {
                                    IOUtils.closeQuietly(in);
                                    in = null;
                                }
                            }
                            fucon.disconnect();
                            return ResourceDownloader.saveInCacheIfNotExist2(context, cache, headers.get("location").get(0));
                        }

                        // Fall back to the error stream when the remote end reports an error
                        try {
                            in = fucon.getInputStream();
                        } catch (IOException ie) {
                            // Try and get the remote error stream and cache it if it occurs, if not, continue
                            in = fucon.getErrorStream();
                        }
                    }

                    if (in == null)
                        in = ucon.getInputStream();
                    CachingStream toReturn = saveInCacheIfNotExist2(cache, url, in, ucon.getContentLength());
                    if (toReturn != null) {
                        toReturn.setContentType(ucon.getContentType());
                        return toReturn;
                    }
                }
                throw new IOException("Network or resource unreachable");
            } else {
                File f = new File(url.replace("file://", ""));
                in = new FileInputStream(f);
                return ResourceDownloader.saveInCacheIfNotExist2(cache, url, in, f.length());
            }
        } catch (IOException ioe) {
            Log.w(TAG, "Unable to cache resource", ioe);
            try {
                if (in != null)
                    in.close();

            } catch (IOException innerEx) {
                Log.d(TAG, "Unable to close input stream on exception, possible leak", innerEx);
            }
            throw ioe;
        }
    }

    /**
     * Wraps the given input stream so that it is saved in the disk cache while read,
     * or returns a stream of the cached file if an entry already exists.
     *
     * @param cache         An instance of the disk lru cache
     * @param url           The url of the file to retrieve.
     * @param inputStream   The source stream of the resource
     * @param contentLength The length of the resource
     * @return A {@link CachingStream} the acting InputStream.
     * @throws IOException Unable to retrieve the resource
     */
    public static CachingStream saveInCacheIfNotExist2(SharalikeDiskLruCache cache,
                                                       String url,
                                                       InputStream inputStream,
                                                       long contentLength) throws IOException {

        String key = cache.calculateKey(url);
        DiskLruCache.Snapshot snapshot = cache.getSnapshot(key);
        CachingStream resultStream;
        if (snapshot == null) {
            // There is no backup entry of the file
            DiskLruCache.Editor editor = cache.getEditor(key);
            if (inputStream != null) {
                resultStream = new CachingStream(inputStream, editor);
                resultStream.setContentLength(contentLength);
            } else {
                editor.abort();
                resultStream = null;
            }
        } else {
            // The entry is already cached; release the source and serve the cached file
            inputStream.close();
            snapshot.close();
            resultStream = new CachingStream(new FileInputStream(cache.getCacheFilePath(url)));
            resultStream.setContentLength(contentLength);
        }
        return resultStream;
    }
}
