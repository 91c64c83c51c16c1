/*
 * Serializes a JSON object into bytes that are written to an async data sink. length() must be
 * called before writeTo(), because only length() fills the byte array that writeTo() sends.
 */
package app.payload;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.Util;

import org.json.JSONObject;

public class JsonBody {

    JSONObject json;
    byte[] bytes;

    public JsonBody(JSONObject json) {
        this.json = json;
    }

    public int length() {
        // Re-serializes on every call and encodes with the platform default charset, so the result
        // counts bytes rather than characters.
        bytes = json.toString().getBytes();
        return bytes.length;
    }

    // Writes the bytes prepared by length().
    public void writeTo(DataSink sink, CompletedCallback callback) {
        Util.writeAll(sink, bytes, callback);
    }
}
