/*
 * Loads an optional properties file from device storage and answers typed lookups from it. Each
 * lookup falls back to the caller's default when no file was loaded or the key is missing or
 * empty. The constructor resolves the file name against a storage root with resolveStoragePath.
 * Only if that file exists does it post a warning toast to the main thread and call
 * loadProperties. Until a load happens the properties field stays null, and every getter treats
 * that as having no overrides.
 */
package app.config4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bridato.syncdrive.android.model.util.FileInputStreamFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import app.di.placeholder.Marker;
import app.toast.ToastHelper;
import app.lazy.StateHolder;
import javax.inject.Provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Properties;

public class DebugConfig {
    private final Logger logger;
    private final StorageLocator storageHandler;
    private final FileInputStreamFactory fileOpener;
    private final Provider<Properties> propertiesProvider;
    /**
     * Null until the constructor finds the file; after that, loadProperties sets it and all
     * getters read it.
     */
    private Properties properties;

    public DebugConfig(Logger logger, Context context, Marker marker, FileInputStreamFactory fileInputStreamFactory, String configFileName, StorageLocator storageHandler, ToastHelper debugNotifier, StateHolder debugModeStateHolder, Provider<Properties> propertiesProvider) {
        this.logger = logger;
        this.fileOpener = fileInputStreamFactory;
        this.storageHandler = storageHandler;
        this.propertiesProvider = propertiesProvider;
        try {
            String resolveStoragePath = resolveStoragePath(configFileName);
            // A null marker throws here, before the file check, so the catch below logs it and no
            // properties are loaded.
            Objects.requireNonNull(marker);
            if (new File(resolveStoragePath).exists()) {
                Looper mainLooper = context.getMainLooper();
                Objects.requireNonNull(debugModeStateHolder);
                // Posting to a Handler on the main looper lets the toast show even when this
                // constructor runs on a background thread. The post returns at once, so the
                // loading below does not wait for the toast.
                new Handler(mainLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        debugNotifier.makeToast("Debug configuration found on device - properties may be overwritten!!!", Toast.LENGTH_LONG).show();
                    }
                });
                loadProperties(resolveStoragePath);
            }
        } catch (Exception e) {
            logger.e("e", "ERROR in init", e, new Object[0]);
        }
    }

    private boolean loadProperties(String path) {
        // The field is assigned before the file is opened, so even a failed read leaves a non-null
        // Properties object, possibly empty. Getters then return defaults for any key it lacks.
        this.properties = this.propertiesProvider.get();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = this.fileOpener.create(path);
            this.properties.load(fileInputStream);
            return true;
        } catch (Exception unused) {
            return false;
        } finally {
            // The stream is closed on both the success and failure paths. A close error is ignored
            // because the load result is already decided.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException unused2) {
                }
            }
        }
    }

    /**
     * Unlike the other getters, this returns null rather than a default when nothing was loaded,
     * and it returns an empty value as it is.
     */
    public String getProperty(String key) {
        Properties properties2 = this.properties;
        if (properties2 != null) {
            return properties2.getProperty(key);
        }
        return null;
    }

    /**
     * A missing or empty value yields defaultValue. Any text other than "true" (ignoring case) parses as
     * false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String property;
        Properties properties2 = this.properties;
        if (properties2 != null && !TextUtils.isEmpty(property = properties2.getProperty(key))) {
            return Boolean.parseBoolean(property);
        }
        return defaultValue;
    }

    /**
     * A non-numeric value throws NumberFormatException rather than falling back to defaultValue.
     */
    public long getLong(String key, long defaultValue) {
        String property;
        Properties properties2 = this.properties;
        if (properties2 != null && !TextUtils.isEmpty(property = properties2.getProperty(key))) {
            return Long.parseLong(property);
        }
        return defaultValue;
    }

    /**
     * Only a value from the file is multiplied by multiplier; defaultValue is returned unscaled. Example:
     * a value of "5" with multiplier=1024 returns 5120. The multiplication can overflow without any error.
     */
    public int getScaledInt(String key, int defaultValue, int multiplier) {
        String property;
        Properties properties2 = this.properties;
        if (properties2 != null && !TextUtils.isEmpty(property = properties2.getProperty(key))) {
            return Integer.parseInt(property) * multiplier;
        }
        return defaultValue;
    }

    /**
     * Example: a key whose value is "" returns defaultValue, the same as when the key is absent.
     */
    public String getString(String key, String defaultValue) {
        String property;
        Properties properties2 = this.properties;
        if (properties2 != null && !TextUtils.isEmpty(property = properties2.getProperty(key))) {
            return property;
        }
        return defaultValue;
    }

    /**
     * A mounted storage root is preferred, then the fallback root. Example: root "/sdcard" and path
     * "dbg.properties" give "/sdcard/dbg.properties".
     */
    public String resolveStoragePath(String path) {
        StorageLocator storageLocator = this.storageHandler;
        String root = null;
        HandsetStorageHandler.DetectionReason detectionReason = HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS;
        if ("mounted".equals(storageLocator.getExternalStorageState(detectionReason))) {
            root = this.storageHandler.getExternalStorageRoot(detectionReason).getAbsolutePath();
        } else if (this.storageHandler.getPhoneStorageRoot(detectionReason) != null) {
            root = this.storageHandler.getPhoneStorageRoot(detectionReason).getAbsolutePath();
        }
        // When neither root is available, the name comes back unchanged as a relative path, and
        // the constructor's exists() check is then made against that relative name.
        if (root != null) {
            path = root + "/" + path;
        }
        return path;
    }
}
