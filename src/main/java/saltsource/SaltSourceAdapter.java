package saltsource;

import com.minonia.salt.LinkSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The source a link request builds on: the tokens are the wrapped source's, and the query
 * parameters live in a map of the request's own (starting with the source's, if it has any), so
 * the request's setters never write into the source.
 */
public final class SaltSourceAdapter implements LinkSource {

    private final LinkSource source;
    private final Map<String, String> parameters = new HashMap<>();

    public SaltSourceAdapter(LinkSource source) {
        this.source = source;
        Map<String, String> sourceParameters = source.getParameters();
        if (sourceParameters != null) {
            parameters.putAll(sourceParameters);
        }
    }

    @Override
    public String getAccessToken() {
        return source.getAccessToken();
    }

    @Override
    public String getContentToken() {
        return source.getContentToken();
    }

    @Override
    public Map<String, String> getParameters() {
        return parameters;
    }
}
