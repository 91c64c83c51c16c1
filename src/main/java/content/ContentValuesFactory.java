package content;

import android.content.ContentValues;

/**
 * Makes the content values of one column, such as the key column of a settings row.
 */
public final class ContentValuesFactory {

    private ContentValuesFactory() {
    }

    public static ContentValues create(String key, String value) {
        ContentValues values = new ContentValues(1);
        values.put(key, value);
        return values;
    }
}
