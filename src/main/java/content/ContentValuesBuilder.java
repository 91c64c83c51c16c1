package content;

import android.content.ContentValues;

/**
 * Collects column values for an insert or update; build() hands out a copy, so the builder can
 * go on being filled.
 */
public class ContentValuesBuilder {

    private final ContentValues values = new ContentValues();

    public ContentValuesBuilder put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(String key, Long value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(String key, Integer value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(String key, Boolean value) {
        values.put(key, value);
        return this;
    }

    public ContentValuesBuilder with(String key, String value) {
        return put(key, value);
    }

    public ContentValues build() {
        return new ContentValues(values);
    }
}
