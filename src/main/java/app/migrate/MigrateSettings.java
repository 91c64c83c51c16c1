/*
 * Runs a version migration that moves old settings out of a preferences file into a settings table
 * reached through a ContentResolver. settingsBundle supplies the keys, the source preferences, the
 * provisioned flag and the table with its URI and column names. Integer settings are updated
 * first, then the provisioning-state row is updated or inserted, and finally the source
 * preferences are cleared. The whole run depends on needsMigration against "18.0.0".
 */
package app.migrate;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.minonia.android.util.Logger;

import text.TextUtils2;

public class MigrateSettings extends VersionMigration {

    private static final String TAG = "migrate.MigrateSettingsWLtoSingleClient";
    private final Context context;
    private final SettingsBundle settingsBundle;
    private final Logger logger;

    public MigrateSettings(Logger logger, Context context, SettingsBundle settingsBundle,
                           TextUtils2 textUtils, SharedPreferences preferences) {
        super(textUtils, logger, preferences);
        this.logger = logger;
        this.context = context;
        this.settingsBundle = settingsBundle;
    }

    /**
     * Saves the old integer settings and the provisioning state into the settings table,
     * then clears the old settings preferences.
     */
    @Override
    public void doMigrate(String oldVersion, String newVersion) {

        logger.d(TAG, "doMigrateIfNeeded");
        if(!needsMigration(oldVersion, newVersion, "18.0.0", logger)) {
            logger.d(TAG, "doMigrateIfNeeded - not needed");
            return;
        }

        // The bundle's database names are used here as preference keys and as the values of the
        // table's name column.
        String[] settingTypes = settingsBundle.getDatabaseNames();
        for (String type : settingTypes) {
            if (!TextUtils.isEmpty(type)) {
                String settingStringValue = settingsBundle.getPreferences().getPreferences().getString(type, null);
                int settingIntValue = getSettingAsInt(settingStringValue);
                logger.d(TAG, "migrateSettings : type : %s , value : %d ", type, settingIntValue);
                // A stored "5" is written as 5. A missing value, a non-numeric one such as "abc",
                // or a stored "-1" all give -1 and are skipped.
                if (-1 != settingIntValue) {
                    logger.d(TAG, "updateSettingInTable %s => %s", type, settingIntValue);
                    // Errors are caught per setting, so one failed update does not stop the loop.
                    try {
                        ContentValues values = new ContentValues();
                        values.put(settingsBundle.getTable().getNameColumn(), type);
                        values.put(settingsBundle.getTable().getValueColumn(), settingIntValue);
                        // This only updates an existing row. A setting with no matching row in the
                        // table is not added.
                        updateSettingInTable(type, values);
                    } catch (Exception e) {
                        logger.e(TAG, "Could not save setting %s => %s", type, settingIntValue);
                        logger.e(TAG, "updateSettingInTable exception : %s ", e.toString());
                    }
                }
            }
        }

        boolean oldDataClassActionedStatus = settingsBundle.getPreferences().isActioned();
        logger.d(TAG, "migrateProvisioningData - oldDataClassActionedStatus : %b", oldDataClassActionedStatus);
        if (oldDataClassActionedStatus) {
            logger.d(TAG, "migrateProvisioningData - Dataclass was Provisioned");
            // The row's name is the table's state column name, and its value is the bundle table's
            // value as a string.
            String name = settingsBundle.getTable().getStateColumn();
            Object object = settingsBundle.getTable().getValue();
            if (object != null) {
                ContentValues values = new ContentValues();
                values.put(settingsBundle.getTable().getNameColumn(), name);
                values.put(settingsBundle.getTable().getValueColumn(), object.toString());
                // The row is marked with type "0" and dirty "1".
                values.put(settingsBundle.getTable().getTypeColumn(), "0");
                values.put(settingsBundle.getTable().getDirtyColumn(),"1");

                Cursor cursor = context.getContentResolver().query(settingsBundle.getTable().getUri(),
                        new String[]{settingsBundle.getTable().getIdColumn(),
                                settingsBundle.getTable().getNameColumn(),
                                settingsBundle.getTable().getValueColumn(),
                                settingsBundle.getTable().getTypeColumn()},
                        settingsBundle.getTable().getNameColumn() + "=?",
                        new String[]{name},
                        settingsBundle.getTable().getNameColumn());

                // The query by name decides between updating an existing row and inserting a new
                // one, so repeated runs do not create duplicate rows. Unlike the settings loop,
                // failures here are not caught and would skip the clearing below.
                if (cursor != null && cursor.moveToFirst()) {
                    updateSettingInTable(name, values);
                } else {
                    context.getContentResolver().insert(settingsBundle.getTable().getUri(), values);
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        logger.d(TAG, "clearAllWLSettingsPrefData");
        // Clearing happens after all reads and removes every entry in the old file, including
        // settings that were skipped or failed to save.
        SharedPreferences.Editor editor = settingsBundle.getPreferences().getPreferences().edit();
        editor.clear();
        editor.apply();
    }

    // Returns -1 when the value is empty or not a number.
    private int getSettingAsInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            logger.w(TAG, "getSettingAsInt - NumberFormatException %s ", e.toString());
            return -1;
        }
    }

    /**
     * Returns the number of rows updated, which doMigrate ignores.
     */
    protected int updateSettingInTable(String type, ContentValues values) {
        return context.getContentResolver().update(settingsBundle.getTable().getUri(), values,
                settingsBundle.getTable().getNameColumn() + "=?", new String[]{type});
    }

}
