/*
 * Wraps a single content token as a LinkSource, returning it exactly as passed to the constructor.
 */
package app.auth.token;

import com.minonia.salt.LinkSource;

import java.util.Map;

public class ContentTokenCredentials implements LinkSource {
    private final String contentToken;

    public ContentTokenCredentials(String contentToken) {
        this.contentToken = contentToken;
    }

    @Override
    public String getContentToken() {
        return contentToken;
    }

    @Override
    public String getAccessToken() {
        // Both getAccessToken and getParameters return null here, so callers must check for null
        // before using them.
        return null;
    }

    @Override
    public Map<String, String> getParameters() {
        return null;
    }
}
