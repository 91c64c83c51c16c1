package com.evdavio.smartshow.servlet;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Service that hosts requests in the background for cached disk data.
 */
public class HTTPService extends Service {

    // Class specific TAG for logging purposes
    private static final String TAG = HTTPService.class.getSimpleName();

    // Binder returned to clients that bind to this service
    public class HTTPBinder extends Binder {
        /**
         * Lets same-process clients call the service directly after binding.
         */
        public HTTPService getService() {
            return HTTPService.this;
        }
    }

    // Class variables
    private final IBinder mBinder = new HTTPBinder();

    // The internal HTTP server
    private MiniHTTPServlet nanoHTTPD;

    /**
     * Returns the local URL associated with a particular resource.
     *
     * @param url The URL associated to the resource
     * @return The local URL associated with the resource
     */
    public static String getResourceUrlFromLocal(String url) {
        // Static delegate so callers can map URLs without binding.
        return MiniHTTPServlet.getResourceUrlFromLocal(url);
    }

    /**
     * Starts the internal HTTP server.
     *
     * @param intent The intent which launched the service
     */
    private void startServlet(Intent intent) {
        // Port 0 lets the system pick a free port. Start failures are logged only; the unstarted
        // nanoHTTPD is replaced by the next bind or start.
        try {
            // Define a nano HTTP server to handle resource retrieval
            nanoHTTPD = new MiniHTTPServlet(getApplicationContext(), 0);
            nanoHTTPD.start();
        } catch (Exception e) {
            Log.e(TAG, "Could not start the internal server", e);
        }
    }

    /**
     * Returns the HTTP server url for the provided origin URL.  Used to map from an origin to the local HTTP server.
     *
     * @param url The URL to map to one running on the local host
     * @return The local HTTP server mapping for the origin resource
     */
    public String getServerUrl(String url) {
        // Throws NullPointerException if the server was never created.
        return nanoHTTPD.getServerUrl(url);
    }

    /**
     * Starts the internal HTTP server if it is not running yet, marks the themes as stale and returns the binder.
     *
     * @param intent The intent used to bind to this service
     * @return The binder for injecting into the calling class
     */
    @Override
    public IBinder onBind(Intent intent) {

        // Start the servlet if it is not running yet
        if (nanoHTTPD == null || !nanoHTTPD.isAlive()) {
            // Binding and onStartCommand start the server only when none is running.
            startServlet(intent);
        }

        // Mark the themes as stale so they are checked again
        ThemeManager.getInstance(this)
                .setStale();

        // Return the binder
        return mBinder;
    }

    /**
     * Shuts down the internal HTTP server.
     */
    @Override
    public void onDestroy() {
        // A null server causes a NullPointerException, which the catch below logs.
        super.onDestroy();

        // Shut down the NanoHTTP server
        try {
            nanoHTTPD.stop();
        } catch (Exception e) {
            Log.w(TAG, "Internal server could not be stopped in onDestroy", e);
        }
    }

    /**
     * Called each time the service is started, starts the minimal HTTP server.
     *
     * @param intent  The intent used to start the service
     * @param flags   Additional data about the start request
     * @param startId A unique id for this start request
     * @return The result of the parent implementation
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start the servlet if it is not running yet
        if (nanoHTTPD == null || !nanoHTTPD.isAlive()) {
            startServlet(intent);
        }

        // Mark the themes as stale so they are checked again
        ThemeManager.getInstance(this)
                .setStale();

        // Returning the default start mode keeps the parent's restart behavior.
        return super.onStartCommand(intent, flags, startId);
    }
}
