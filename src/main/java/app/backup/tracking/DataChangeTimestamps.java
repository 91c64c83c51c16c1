/*
 * Refreshes a set of stored data-change timestamps to the current time. touchChangeTimestamps
 * reads eight PreferenceStore keys, each with 0 passed as the default, and rewrites only the keys
 * whose value is non-zero. A key still at 0 stays 0, so this call never starts tracking a new key.
 */
package app.backup.tracking;

import app.config.PreferenceStore;

public class DataChangeTimestamps {
    private final PreferenceStore storage;

    public DataChangeTimestamps(PreferenceStore storage) {
        this.storage = storage;
    }

    public void touchChangeTimestamps() {
        // One clock read is shared by all eight writes, so every refreshed key ends with the same
        // value; e.g. at 1000 ms a key holding 500 becomes 1000, while a key holding 0 is left at
        // 0.
        long timestamp = System.currentTimeMillis();
        if (0 != storage.getLong2("data_change_type_all_timestamp", 0)) {
            storage.putLong("data_change_type_all_timestamp", timestamp);
        }
        if (0 != storage.getLong2("data_change_type_album_timestamp", 0)) {
            storage.putLong("data_change_type_album_timestamp", timestamp);
        }
        if (0 != storage.getLong2("data_change_type_delete_timestamp", 0)) {
            storage.putLong("data_change_type_delete_timestamp", timestamp);
        }
        if (0 != storage.getLong2("data_change_type_favorite_timestamp", 0)) {
            storage.putLong("data_change_type_favorite_timestamp", timestamp);
        }
        if (0 != storage.getLong2("data_change_type_upload_timestamp", 0)) {
            storage.putLong("data_change_type_upload_timestamp", timestamp);
        }
        if (0 != storage.getLong2("data_change_type_share_timestamp", 0)) {
            storage.putLong("data_change_type_share_timestamp", timestamp);
        }
        if (0 != storage.getLong2("data_change_type_print_folder_timestamp", 0)) {
            storage.putLong("data_change_type_print_folder_timestamp", timestamp);
        }
        if (0 != storage.getLong2("data_change_type_screenshots_timestamp", 0)) {
            storage.putLong("data_change_type_screenshots_timestamp", timestamp);
        }
    }
}
