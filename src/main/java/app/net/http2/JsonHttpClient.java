/*
 * Sends a JSON request asynchronously through the AndroidAsync default client and hands the parsed
 * JSONObject response to the caller's callback; postJson returns before the response arrives.
 */
package app.net.http2;

import android.net.Uri;

import com.koushikdutta.async.http.body.JSONObjectBody;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;

import java.util.Map;

import org.json.JSONObject;

public class JsonHttpClient {

    public static void postJson(Uri uri, String method, int timeout, Map<String, Object> postData, AsyncHttpClient.JSONObjectCallback completedCallback) {
        AsyncHttpRequest request = new AsyncHttpRequest(uri, method);
        // A timeout of zero or less falls back to 30 * 1000, that is 30 seconds in milliseconds.
        request.setTimeout(timeout > 0 ? timeout : 30 * 1000);
        request.setHeader("Content-Type", "application/json");

        // With null postData no body is attached, but the JSON Content-Type header is still sent.
        if (postData != null) {
            JSONObject jsonObject = new JSONObject(postData);
            JSONObjectBody body = new JSONObjectBody(jsonObject);
            request.setBody(body);
        }
        AsyncHttpClient.getDefaultInstance().executeJSONObject(request, completedCallback);
    }


    /**
     * Converts one parsed JSON object, given as a key-to-value map, into a caller-chosen type.
     */
    public interface ResponseMapper<T> {
        T map(Map<String, Object> jsonElement);
    }

}
