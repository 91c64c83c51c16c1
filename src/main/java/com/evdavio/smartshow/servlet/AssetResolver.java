package com.evdavio.smartshow.servlet;

import android.content.Context;

import java.io.InputStream;

/**
 * Handles resolution of theme assets for the mini HTTP server
 */
abstract public class AssetResolver {

    /**
     * Available to subclasses for platform access such as reading package metadata.
     */
    protected Context context;

    /**
     * Constructor that takes in an Android Context, and stores it in the protected variable context.
     *
     * @param context The current Android context.
     */
    public AssetResolver(Context context) {
        // Save protected variable
        this.context = context;
    }

    /**
     * Returns an input stream for a resource from the server, or null if it could not be found or there was an IO error
     *
     * @param name The name of the resource
     * @return An input stream if the resource was found, null otherwise
     */
    abstract public InputStream getAsset(String name) throws AssetResolutionException;

    /**
     * Retrieves the list of themes available.
     * <p>
     * An update timestamp is provided, so that only updated themes since the update occurred are returned.
     *
     * @param version   The version
     * @param timestamp Only themes updated after this timestamp are returned
     * @param language  The language of the themes
     *
     * @return An input stream with the JSON data corresponding to the theme list
     */
    abstract public InputStream getAvailableThemes(String version, Long timestamp, String language) throws AssetResolutionException;

    /**
     * Custom exception used to provide the proper HTTP code when attempting to retrieve assets.
     */
    public static class AssetResolutionException extends Exception {
        /**
         * Carried to the HTTP response; subclasses use codes such as 400 for I/O failures and 500
         * for a bad protocol.
         */
        private int httpStatusCode;

        /**
         * Constructor.
         *
         * @param message The message to accompany this exception.
         *
         * @param httpStatusCode The HTTP status code to return for this error.
         */
        public AssetResolutionException(String message, int httpStatusCode) {
            super(message);
            this.httpStatusCode = httpStatusCode;
        }

        public int getStatusCode() {
            return httpStatusCode;
        }
    }

}
