/*
 * Gson factory that installs a ListTypeAdapter for any type whose raw class is List. The adapter
 * gets the element class taken from the type argument, the next List adapter as its delegate, and
 * Gson's JsonElement adapter. For every other type the factory returns null, which makes Gson move
 * on to its remaining factories.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.minonia.android.util.Logger;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class ListTypeAdapterFactory implements TypeAdapterFactory {

    private Logger logger;

    public ListTypeAdapterFactory(final Logger logger) {
        this.logger = logger;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {

        TypeAdapter<T> result = null;

        try {
            if (type.getRawType() == List.class) {
                TypeAdapter delegate = gson.getDelegateAdapter(this, type);
                TypeAdapter elementAdapter = gson.getAdapter(JsonElement.class);
                // If the List has no type argument, or its argument is not a plain Class (as in
                // List<List<String>>), the casts throw. The error is then logged and null is
                // returned, so Gson falls back to another adapter.
                result = (TypeAdapter<T>) new ListTypeAdapter(logger, gson,
                                                              (Class) ((ParameterizedType) type.getType()).getActualTypeArguments()[0],
                                                              delegate, elementAdapter);
            }
        } catch (Exception e) {
            logger.e("ArrayAdapterFactory", "Exception: ", e);
        }

        return result;
    }
}
