package com.bridato.syncdrive.android.model.util.sync;

import android.content.Context;

import app.config4.ConfigManager;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.util.TimerManager;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backup settings as the transfer and scan code watch them: which media types back up, and
 * whether backup waits for Wi-Fi ("is.wifi.on"). Listeners hear of each change of the settings.
 */
public class NetworkMonitor extends SyncConfigurationPreferences {

    /** The media backup settings. */
    public static final String[] TYPES = mediaSyncKeys;

    /** Told of changed backup settings; each returns true when it acted on the change. */
    public interface NetworkListener {
        /** The settings (such as "is.wifi.on") whose values changed. */
        default boolean onNetworkStateChanged(List<String> keys) {
            return false;
        }

        /** The media backup settings that changed. */
        default boolean onMediaDataClassChanged(List<String> mediaTypes) {
            return false;
        }
    }

    public NetworkMonitor(Context context, ConfigManager configuration, Logger logger, BackupController syncManager,
            TimerManager backupTimer) {
        super(context, configuration, logger, syncManager, backupTimer);
    }

    public void addListener(final NetworkListener listener) {
        addListener(new SyncConfigurationListener() {
            @Override
            public boolean onSettingsChanged(List<String> keys) {
                boolean handled = listener.onNetworkStateChanged(keys);
                List<String> mediaKeys = new ArrayList<>(keys);
                mediaKeys.retainAll(Arrays.asList(TYPES));
                if (!mediaKeys.isEmpty()) {
                    handled |= listener.onMediaDataClassChanged(mediaKeys);
                }
                return handled;
            }

            @Override
            public void onMediaSyncStateChanged(boolean newState) {
                listener.onMediaDataClassChanged(Arrays.asList(TYPES));
            }
        });
    }

    /** True when the backup setting is on ("1"). */
    public boolean isEnabled(String key) {
        return getSettingAsBoolean(key);
    }

    public boolean isSyncEnabled(String key) {
        return getSettingAsBoolean(key);
    }

    public boolean isDataClassSelected(String key) {
        return getSettingAsBoolean(key);
    }

    public boolean isOn(String key) {
        return getSettingAsBoolean(key);
    }
}
