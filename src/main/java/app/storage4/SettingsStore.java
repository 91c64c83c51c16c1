/*
 * Writes one named setting through the settings content provider. The value is stored as its
 * toString text, with type "0" and flagged dirty, and the row is updated by name if one exists or
 * inserted otherwise.
 */
package app.storage4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.settings3.SettingsContract;

public final class SettingsStore {

    public static void saveSetting(String property, Object object, Context context) {
        // A null value is ignored, so an existing setting is left as it is.
        if (object == null) {
            return;
        }

        ContentValues settingValue = new ContentValues();
        settingValue.put("name", property);
        settingValue.put("value", object.toString());
        settingValue.put("type", "0");
        settingValue.put("dirty", "1");

        Cursor cursor = SettingsContract.queryByName(property, context);

        if (cursor != null && cursor.moveToFirst()) {
            SettingsContract.updateByName(property, settingValue, context);
        } else {
            context.getContentResolver().insert(SettingsContract.buildSettingsUri(context), settingValue);
        }

        if (cursor != null) {
            cursor.close();
        }
    }
}
