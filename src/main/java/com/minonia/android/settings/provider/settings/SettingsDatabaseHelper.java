/*
 * Maintains "settings.db" at schema version 6 through one process-wide helper that getInstance
 * builds lazily. onCreate creates a name/value settings table and a mappings table, then seeds
 * default settings. onUpgrade applies version steps in order. insertDefaults is also called by
 * SettingsProvider.delete to reseed the table after all rows are deleted, and because name is
 * UNIQUE ON CONFLICT REPLACE, reseeding overwrites same-named rows instead of failing.
 */
package com.minonia.android.settings.provider.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minonia.android.util.Logger;

class SettingsDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = SettingsDatabaseHelper.class.getSimpleName();

    protected Logger logger;
    private Context context;
    /**
     * The static field keeps the first Context passed to getInstance for the rest of the process,
     * which is what the lint warning refers to.
     */
    @SuppressLint("StaticFieldLeak")
    private static SettingsDatabaseHelper instance = null;

    private SettingsDatabaseHelper(Context context, Logger logger, String DATABASE_NAME, SQLiteDatabase.CursorFactory factory, int DATABASE_VERSION) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.logger = logger;
        logger.debug(TAG, "SettingsDatabaseHelper constructor called");
    }

    /**
     * synchronized stops two concurrent first calls from building two helpers. Once the instance
     * exists, the context and util given by later callers are ignored.
     */
    public static synchronized SettingsDatabaseHelper getInstance(Context context, Logger util) {
        if (instance == null) {
            instance = new SettingsDatabaseHelper(context, util, "settings.db", null, 6);
        }
        return instance;
    }

    /**
     * Writes the baseline rows with dirty=0. On a populated table, each insert replaces any
     * existing row with the same name rather than failing.
     */
    void insertDefaults(SQLiteDatabase db) {
        String appVersion = "";
        try {
            Context ctx = context;
            PackageManager pm = ctx.getPackageManager();
            String pkgName = ctx.getPackageName();
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            if (info != null) {
                // For example, versionName "2.1" and versionCode 40 give "2.1.40". If the package
                // lookup throws, the exception is swallowed and the row is written with the
                // initial value.
                appVersion = info.versionName + "." + info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) { }

        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('app.version','" + appVersion + "',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('api.level','4',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('api.min.level','2',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('app.state','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('contacts.sync','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('videos.sync','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('photos.sync','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('music.sync','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('messages.sync','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('calllogs.sync','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('document.sync','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('is.wifi.on','1',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('sync.interval.seconds','0',0,0)");
        db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('instant.photo.upload','0',0,0)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation
        db.execSQL("CREATE TABLE settings(" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "'name' TEXT NOT NULL UNIQUE ON CONFLICT REPLACE," +
                "'value' TEXT NOT NULL," +
                "type INTEGER NOT NULL DEFAULT 0," +
                "dirty INTEGER NOT NULL DEFAULT 1);");

        db.execSQL("CREATE TABLE mappings(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'mdn_number' TEXT not null, " +
                "'f1_user_name' TEXT not null," +
                "'device_user_name' TEXT not null, " +
                "'is_native' BOOL not null " +
                ");");
        // Must run after the CREATE TABLE statements above, since every default row goes into
        // settings.
        insertDefaults(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step tests oldVersion < N and newVersion >= N, so steps combine: an upgrade from 3
        // to 6 runs all three blocks in order, while 5 to 6 runs only the last.
        if (oldVersion < 4 && newVersion >= 4) {
            // Because name uses REPLACE on conflict, an existing instant.photo.upload row is reset
            // to '0'.
            db.execSQL("INSERT INTO settings (name,value,type,dirty) VALUES ('instant.photo.upload','0',0,0)");
        }

        // Checks app.state to decide whether to reseed. A value of 1 keeps the current rows; any
        // other value, or no app.state row at all, rewrites every default. getInt reads the stored
        // text '1' as the number 1.
        if (oldVersion < 5 && newVersion >= 5) {
            Cursor cursor_settings = db.query("settings", new String[]{"name", "value"}, null, null, null, null, null);
            boolean user_was_logged_in = false;
            while (cursor_settings.moveToNext()) {
                String name = cursor_settings.getString(cursor_settings.getColumnIndex("name"));
                if (name.equals("app.state")) {
                    int value = cursor_settings.getInt(cursor_settings.getColumnIndex("value"));
                    if (1 == value) {
                        user_was_logged_in = true;
                    }
                    // name is unique, so the first app.state row is the only one and the scan can
                    // stop.
                    break;
                }
            }
            cursor_settings.close();

            if (user_was_logged_in == false) {
                // Initialize the settings database with default values
                insertDefaults(db);
            }
        }
        if (oldVersion < 6 && newVersion >= 6) {
            db.execSQL("DROP TABLE IF EXISTS mappings");
        }
    }
}
