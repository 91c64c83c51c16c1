/*
 * Gson adapter that reads a JSON field into a List whether the payload holds an array of elements
 * or a single object that stands for one element. Each element is decoded by the Gson instance
 * using the element class. A lone object is first buffered as a JsonElement so the adapter can
 * check that it is not empty. Any other token is skipped and gives null. Writing hands the value
 * to the delegate adapter.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.minonia.android.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListTypeAdapter<T> extends TypeAdapter<List<T>> {

    private final Gson gson;
    private final Class<T> elementClass;
    private final TypeAdapter<T> delegate;
    private final TypeAdapter<JsonElement> elementAdapter;
    private final Logger logger;

    public ListTypeAdapter(final Logger logger,
                           final Gson gson,
                           final Class<T> elementClass,
                           final TypeAdapter<T> delegate,
                           final TypeAdapter<JsonElement> elementAdapter) {
        this.logger = logger;
        this.gson = gson;
        this.elementClass = elementClass;
        this.delegate = delegate;
        this.elementAdapter = elementAdapter;
    }

    @Override
    public List<T> read(final JsonReader in) {

        // This stays null for an empty object, a skipped value, or a failure before an array has
        // begun, and that null is what the caller receives.
        ArrayList<T> array = null;

        try {
            if (in.peek() == JsonToken.BEGIN_OBJECT) {
                // Object
                JsonElement jsonElement = elementAdapter.read(in);
                Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();

                // An empty object gives null rather than a list: {"id":3} gives a one-element
                // list, while {} gives null.
                if (!entries.isEmpty()) {
                    T element = gson.fromJson(jsonElement, elementClass);
                    array = new ArrayList<>();
                    array.add(element);
                }
            } else if (in.peek() == JsonToken.BEGIN_ARRAY) {
                // Array
                array = new ArrayList<>();

                in.beginArray();
                while (in.hasNext()) {
                    T element = gson.fromJson(in, elementClass);
                    array.add(element);
                }
                in.endArray();
            } else {
                // Strings, numbers, booleans and JSON null are consumed so the reader stays
                // positioned after the value; the result is null.
                in.skipValue();
            }
        } catch (Exception e) {
            // In the single-object branch, array is assigned only after decoding succeeds. A
            // decoding error there is therefore logged and swallowed, and the field reads as null.
            logger.e("ArrayAdapter", "Exception: ", e);
            // A failure inside a started array leaves the reader mid-array, so it goes to the
            // caller.
            if (array != null) {
                throw new JsonParseException(e);
            }
        }

        return array;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter out, final List<T> value) throws IOException {
        delegate.write(out, (T) value);
    }
}
