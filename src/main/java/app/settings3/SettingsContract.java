/*
 * Static helpers for a settings content provider. Each call builds the provider URI from an
 * authority string resource and then queries or updates rows matched by their name column. The
 * integer value of the first matching row can also be read.
 */
package app.settings3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.minonia.syncdrive.btcloud.R;

public final class SettingsContract implements BaseColumns {

    public static final String[] PROJECTION = new String[] {
            BaseColumns._ID,
            "name",
            "value",
            "type"
    };

    public static Uri buildSettingsUri(final Context context) {
        if (context != null) {
            StringBuilder stringBuilder = new StringBuilder("content://");
            String authority;

            authority = (null == context) ? null : String.format("%s/settings", context.getString(R.string.chsettings_authority));

            stringBuilder.append(authority);
            return Uri.parse(stringBuilder.toString());
        }
        return null;
    }

    /**
     * The name is bound through the ? placeholder rather than joined into the selection text. Rows
     * are ordered by name. The context must be non-null because its content resolver is used
     * directly.
     */
    public static Cursor queryByName(final String name, final Context context) {
        final String[] selectionArgs = { name };
        final String selection = "name=?";
        final Uri settingsContractUri = buildSettingsUri(context);
        return context.getContentResolver().query(settingsContractUri, PROJECTION, selection, selectionArgs, "name");
    }

    /**
     * Returns null when the query gives no cursor or no rows. Only the first row's value column is
     * read, and the cursor is closed before returning.
     */
    public static Integer getValue(final String name, final Context context) {
        final Cursor cursor = queryByName(name, context);
        Integer value = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(cursor.getColumnIndex("value"));
            }

            cursor.close();
        }
        return value;
    }

    /**
     * Returns the number of rows the provider reports as updated.
     */
    public static int updateByName(final String name, final ContentValues values, final Context context) {
        final String[] selectionArgs = { name };
        final String selection = "name=?";
        final Uri settingsContractUri = buildSettingsUri(context);
        return context.getContentResolver().update(settingsContractUri, values, selection, selectionArgs);
    }
}
