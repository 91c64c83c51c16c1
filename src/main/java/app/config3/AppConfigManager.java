/*
 * Loads the app config into the shared AppConfigMap and picks one environment section from it.
 * updateAppConfig reads the bundled appconfig.json through AppConfigFileStore and may override its
 * environment_key with one saved on disk. It then replaces the map's contents with the section
 * named by that key and saves the key back. getConfigValue sees only what the last update left in
 * the map, so updateAppConfig must run before values are read.
 */
package app.config3;

import java.util.Collections;
import android.content.Context;


import com.minonia.android.util.Logger;

import storage.AppStorage;
import storage.JsonMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class AppConfigManager {
    protected final JsonMapper jsonHelper;
    protected final Logger logger;
    protected final AppConfigMap memoryStore;
    protected final AppStorage flags;
    protected final AppConfigFileStore fileStore;

    public AppConfigManager(Context context, Logger logger, JsonMapper jsonHelper, AppConfigMap memoryStore, AppConfigFileStore fileStore, AppStorage flags) {
        this.logger = logger;
        this.jsonHelper = jsonHelper;
        this.memoryStore = memoryStore;
        this.flags = flags;
        this.fileStore = fileStore;
    }

    public String getConfigValue(String key) {
        return memoryStore.getString(key);
    }

    /** Drops the loaded values; the next updateAppConfig() reads the asset again. */
    public void clearConfigCache() {
        memoryStore.clear();
    }

    public boolean isConfigCached() {
        return !memoryStore.getValues().isEmpty();
    }

    public boolean isPersistEnabled() {
        // Persisting the chosen environment key is tied to the storage's logging flag, and both
        // the disk read and the write in updateAppConfig depend on it.
        return this.flags.isLoggingEnabled();
    }

    public void updateAppConfig() {
        memoryStore.clear();
        // A null file argument makes the store read the bundled asset.
        HashMap map = fileStore.loadAppConfig("appconfig.json", null, memoryStore.getValuesClass());
        HashMap fileMap;
        if (isPersistEnabled()) {
            fileMap = fileStore.loadAppConfig(null, fileStore.flags.getFile("appconfig.json"), memoryStore.getValuesClass());
            if (fileMap != null && !fileMap.isEmpty()) {
                // Only environment_key is copied from the saved file, so a key chosen in an
                // earlier run overrides the asset's default while every other value still comes
                // from the asset.
                map.put("environment_key", fileMap.get("environment_key"));
            }
        }
        memoryStore.setValues(map);
        String    selectedEnvironmentKey = memoryStore.getEnvironmentKey();
        logger.debug("a", "SelectedEnvironmentKey : %s", selectedEnvironmentKey);
        // Example: asset {environment_key: x, x: {...}, y: {...}} with saved {environment_key: y}
        // selects y, and the map is then replaced by the y section alone. An empty key leaves the
        // whole asset map in place and writes nothing.
        if (!selectedEnvironmentKey.isEmpty()) {
            HashMap values = memoryStore.getValues();
            memoryStore.setValues(jsonHelper.convert(values.get(selectedEnvironmentKey), memoryStore.getValuesClass()));
            if (flags.isCacheEnabled()) {
                logger.debug("a", "AppConfigs:%s", memoryStore.getValues());
            }
            if (isPersistEnabled()) {
                // Persist only the selected environment key so it survives restarts
                HashMap environmentKeyMap = new HashMap<>(Collections.singletonMap("environment_key", selectedEnvironmentKey));
                AppConfigFileStore appStoreFile = fileStore;
                // Locking on the shared file store keeps concurrent updates from interleaving the
                // delete, create and write of the same file.
                synchronized (appStoreFile) {
                    File configFile = null;
                    FileOutputStream fos = null;
                    try {
                        try {
                            configFile = appStoreFile.flags.getFile("appconfig.json");
                            if (configFile.exists()) {
                                configFile.delete();
                            }
                            configFile.createNewFile();
                            fos = new FileOutputStream(configFile);
                            fos.write(appStoreFile.jsonHelper.toJson(environmentKeyMap).getBytes());
                            fos.flush();
                            appStoreFile.logger.debug("c", "updateAppConfigFile(): Success");
                        } catch (Exception e) {
                            appStoreFile.logger.error("c", "UpdateAppConfigFileException");
                        }
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }

    }

}
