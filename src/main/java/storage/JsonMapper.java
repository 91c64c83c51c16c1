/*
 * Wraps one Gson instance used for stream parsing, serialization and object-to-type conversion.
 */
package storage;

import com.google.gson.Gson;

import java.io.InputStreamReader;

/**
 *
 * Converts objects to and from JSON with Gson.
 */
public class JsonMapper {

    private final Gson gson;

    public JsonMapper(Gson gson) {
        this.gson = gson;
    }

    public <T extends Object> T parseStream(InputStreamReader jsonReader, Class<T> type) {
        return gson.fromJson(jsonReader, type);
    }

    public <T> T convert(Object object, Class<T> type) {
        // Round-trips through a JSON string, so only what Gson serializes carries over; for
        // example, a map's "id" key fills a field named id.
        final String json = gson.toJson(object);
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

}
