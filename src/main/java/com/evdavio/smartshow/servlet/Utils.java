/*
 * Rewrites URLs inside a JSON string between their local mini-server form and their remote form,
 * and exposes the server port. translateJSON copies the text between matches unchanged and
 * replaces each match with the result of MiniHTTPServlet's conversion.
 */
package com.evdavio.smartshow.servlet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static String fromLocalJSON(final String json) {
        return translateJSON(json, Pattern.compile("(?<=\")(https?:)?//localhost:[0-9]{1,5}/[^\"]+"), false);
    }

    public static int getMiniHTTPServerPort() {
        return MiniHTTPServlet.getPort();
    }

    public static String getResourceUrlFromMiniServer(final String url) {
        return MiniHTTPServlet.getResourceUrlFromLocal(url);
    }

    public static String getUrlForMiniHTTPServer(final String url) {
        return MiniHTTPServlet.getServerUrl(url);
    }

    public static String toLocalJson(final String json) {
        // Matches text right after a quote that starts with one or two slashes, optionally after
        // http: or https:, unless localhost follows; "/img.png" matches too.
        return translateJSON(json, Pattern.compile("(?<=\")(https?:)?(/?/(?!/?localhost)[^\"]+)"), true);
    }

    private static String translateJSON(final String json, final Pattern pattern, final boolean toLocal) {
        Matcher m = pattern.matcher(json);

        // lastEnd marks the end of the previous match, so e.g. {"a":"//x/y"} keeps {"a":" and then
        // appends the converted //x/y.
        String acc = "";
        int lastEnd = 0;
        while (m.find()) {
            if (toLocal) {
                acc = acc + json.substring(lastEnd, m.start()) + getUrlForMiniHTTPServer(
                        m.group());
            } else {
                acc = acc + json.substring(lastEnd, m.start()) + getResourceUrlFromMiniServer(
                        m.group());
            }
            lastEnd = m.end();
        }
        // Appends the tail after the last match; with no matches the input comes back unchanged.
        return acc + json.substring(lastEnd);
    }
}
