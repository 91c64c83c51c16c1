package app.snc;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import tx.SncConfigurable;

/**
 * Builds the headers of the configuration requests from the values the configuration source gives;
 * empty values are left out.
 */
public class SncRequestHeaderBuilder
{
    public Map<String, String> build(SncConfigurable configurable)
    {
        Map<String, String> headers = new LinkedHashMap<>();
        putIfNotEmpty(headers, "Accept", configurable.getAccept());
        putIfNotEmpty(headers, "User-Agent", configurable.getUserAgent());
        putIfNotEmpty(headers, "X-Client-Identifier", configurable.getClientIdentifier());
        putIfNotEmpty(headers, "X-Client-Platform", configurable.getClientPlatform());
        return headers;
    }

    private static void putIfNotEmpty(Map<String, String> headers, String name, String value)
    {
        if (!TextUtils.isEmpty(value))
        {
            headers.put(name, value);
        }
    }
}
