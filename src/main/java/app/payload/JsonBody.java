package app.payload;

import app.backup.tracking.ErrorCallback;
import com.koushikdutta.async.o_2;
import com.koushikdutta.async.w_2;

import org.json.JSONObject;

public class JsonBody {

    JSONObject json;
    byte[] bytes;

    public JsonBody(JSONObject json) {
        this.json = json;
    }

    public int length() {
        // length() must run before writeTo(), because it fills the byte buffer; the buffer is
        // rebuilt from the current JSON on every call.
        bytes = json.toString().getBytes();
        return bytes.length;
    }

    // Writes the bytes prepared by length().
    public void writeTo(o_2 sink, ErrorCallback callback) {
        w_2.b(sink, bytes, callback);
    }
}
