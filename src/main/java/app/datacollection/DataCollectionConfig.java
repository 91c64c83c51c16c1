/*
 * Decides once, in the constructor, whether data collection is enabled, and afterwards only
 * reports that flag. A value stored in SharedPreferences, in a file named from a fixed prefix plus
 * the given name, wins. Otherwise the manifest meta-data entry with the same key is used. If
 * neither is present, or the package lookup fails, the flag is true.
 */
package app.datacollection;

import com.google.firebase.events.Publisher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DataCollectionConfig {
    private final Context context;
    private final Publisher defaults;
    private final SharedPreferences sharedPreferences;
    private boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String name, Publisher defaults) {
        boolean enabled = true;
        // Preferences are read from device-protected storage, which Android makes available before
        // the user first unlocks the device.
        this.context = androidx.core.content.ContextCompat.createDeviceProtectedStorageContext(context);
        this.sharedPreferences =
                this.context.getSharedPreferences("com.google.firebase.common.prefs:" + name, Context.MODE_PRIVATE);
        this.defaults = defaults;

        // A stored value overrides the manifest: e.g. stored false with manifest true gives false.
        // The manifest is only consulted when no value was stored.
        if (this.sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = this.sharedPreferences
                    .getBoolean("firebase_data_collection_default_enabled", enabled);
        } else {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager
                            .getApplicationInfo(this.context.getPackageName(), 128);
                    // metaData can be null, so it and the key are both checked before reading; a
                    // missing key leaves the default true.
                    if (applicationInfo != null && applicationInfo.metaData != null
                            && applicationInfo.metaData
                            .containsKey("firebase_data_collection_default_enabled")) {
                        enabled = applicationInfo.metaData
                                .getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the enabled default
            }
        }
        // The shown code never changes the flag after this assignment; isDataCollectionEnabled
        // just returns it under the instance lock.
        dataCollectionEnabled = enabled;
    }

    public synchronized boolean isDataCollectionEnabled() {
        return this.dataCollectionEnabled;
    }
}
