package com.evdavio.smartshow.servlet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lombok.SneakyThrows;

/**
 * AssetResolver implementation, based upon HTTP retrieval.
 */
public class HTTPAssetResolver extends AssetResolver {

    // Timeout values, in milliseconds
    private static final int CONNECT_TIMEOUT = 1000;
    /**
     * One-second connect and seven-second read timeouts keep asset requests from stalling the
     * local server.
     */
    private static final int READ_TIMEOUT = 7000;

    // The class tag for logging
    private static final String TAG = HTTPAssetResolver.class.getSimpleName();

    // The base URL to retrieve assets from
    private final static String DEFAULT_ASSET_ORIGIN = "https://assets.example/api/themes";
    /**
     * Empty when metadata is missing or unreadable, which makes every built URL invalid.
     */
    private String origin;

    // The carrier associated with this connection (necessary for finding build/theme assets)
    private String carrier;

    // Constructor
    public HTTPAssetResolver(Context context) {
        // Pass the context to the parent class
        super(context);

        // Set whether we want to follow redirects
        HttpURLConnection.setFollowRedirects(true);

        // Retrieve values from the manifest
        try {
            // Metadata comes from the application manifest; metaData is null when no meta-data
            // entries exist.
            Bundle md = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;

            // Get the asset origin
            origin = md == null ? "" : md.getString("com.evdavio.smartshow.servlet.asset_origin", DEFAULT_ASSET_ORIGIN);
            // Get the current carrier
            carrier = md == null ? "" : md.getString("com.evdavio.smartshow.servlet.carrier", "");
        } catch (Exception e) {
            // Set the base origin to the empty string
            origin = "";
        }
    }

    /**
     * Attempts a connection, and notes any exception
     *
     * @param url The url to attempt a connection with
     * @return An input stream for the connection; an AssetResolutionException is thrown if it is not available
     */
    @SneakyThrows
    private InputStream connectTestThrow(String url) {
        // The input stream to return
        InputStream in;

        // Attempt the connection
        try {
            // Attempt to create a URL
            URL u = new URL(url);
            // Only http and https are allowed, so schemes such as file or jar cannot be fetched.
            String protocol = u.getProtocol().toLowerCase();
            if (!protocol.equals("http") && !protocol.equals("https")) {
                throw new AssetResolver.AssetResolutionException("Incorrect protocol", 500);
            }

            // HttpsURLConnection is a subclass, so both branches give the same type; the cast just
            // asserts the scheme.
            HttpURLConnection connection;
            if (protocol.equals("https")) {
                connection = (HttpsURLConnection) u.openConnection();
            } else {
                connection = (HttpURLConnection) u.openConnection();
            }

            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            // setFollowRedirects(true) in the constructor is global, so redirects are followed
            // before the status check.
            connection.connect();

            // Check that the connection was properly established
            if (!(connection.getResponseCode() < 200 || connection.getResponseCode() >= 400)) {
                in = connection.getInputStream();
            } else {
                // Statuses outside 200 to 399 become exceptions carrying the server's code and
                // message.
                throw new AssetResolver.AssetResolutionException(connection.getResponseMessage(), connection.getResponseCode());
            }
        } catch (AssetResolver.AssetResolutionException are) {
            // Throw the exception
            throw are;
        } catch (IOException e) {
            // Network errors such as timeouts or a malformed URL are reported as 400.
            throw new AssetResolver.AssetResolutionException(e.getMessage(), 400);
        }
        return in;
    }

    /**
     * Returns an input stream for a resource from the server; an AssetResolutionException is thrown if it could not be retrieved
     *
     * @param name The name of the resource
     * @return An input stream for the resource
     */
    @Override
    public InputStream getAsset(String name) {
        // @SneakyThrows on connectTestThrow lets the checked AssetResolutionException escape this
        // method despite the superclass comment promising null.
        return connectTestThrow(name);
    }

    /**
     * Retrieves the list of themes available.
     * <p>
     * An update timestamp is provided, so that only updated themes since the update occurred are returned.
     *
     * @param version   The version
     * @param timestamp Only themes updated after this timestamp are returned
     * @param language  The language of the themes
     * @return An input stream with the JSON data corresponding to the theme list
     */
    @Override
    public InputStream getAvailableThemes(String version, Long timestamp, String language) throws AssetResolutionException {
        // The stream to return
        InputStream in;

        // Create the URL
        StringBuilder urlBuilder;
        try {
            urlBuilder = new StringBuilder();
            // version is appended unencoded, unlike carrier and lang.
            urlBuilder.append(origin + "?version=" + version);
            if (carrier != null && carrier.length() != 0) {
                urlBuilder.append("&carrier=" + URLEncoder.encode(carrier, "UTF-8"));
            }
            if (timestamp != null) {
                urlBuilder.append("&timestamp=");
                // Milliseconds become seconds, e.g. 1500000000123 becomes 1500000000.
                urlBuilder.append(timestamp / 1000);
            }

            // Add language if specified
            if (language != null && language.length() != 0) {
                urlBuilder.append("&lang=" + URLEncoder.encode(language, "UTF-8"));
            }

            // Test the connection and retrieve the stream
            in = this.connectTestThrow(urlBuilder.toString());

            // Only the "themes" value of the response object is returned, re-serialized as JSON; a
            // missing key yields the bytes of null.
            ObjectMapper objectMapper = new ObjectMapper();

            @SuppressWarnings("unchecked")
            Map<String, Object> themeMap = objectMapper.readValue(in, Map.class);

            return new ByteArrayInputStream(objectMapper.writeValueAsBytes(themeMap.get("themes")));
        } catch (IOException e) {
            // JSON parse errors also end here and are reported as 400.
            throw new AssetResolutionException(e.getMessage(), 400);
        }
    }
}
