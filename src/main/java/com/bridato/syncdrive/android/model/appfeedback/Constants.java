/*
 * Holds a shared okhttp3 JSON media type for the feedback code. A static initializer runs once
 * when the class loads and fills an anonymous HashMap with integer values keyed by feedback event
 * names, such as 100 for UPGRADE and 5 for SETTINGS_CHANGED.
 */
package com.bridato.syncdrive.android.model.appfeedback;

import java.util.HashMap;

import okhttp3.MediaType;

public final class Constants {
    public static final MediaType jsonMediaType = MediaType.get("application/json");

    static {
        new HashMap<String, Integer> (){{
            put("MULTI_FILE_DOWNLOAD", 50);
            put("SETTINGS_CHANGED", 5);
            put("HOMESCREEN_LAUNCH", 5);
            put("VIEW_PICTURE", 10);
            put("NEW_ALBUM", 20);
            put("ADD_PICTURE_TO_ALBUM", 5);
            put("VIDEO_PLAYBACK", 10);
            put("MUSIC_PLAYBACK", 10);
            put("MANUAL_SYNC_COMPLETED", 10);
            put("MANUAL_UPLOAD_MEDIA", 15);
            put("UPGRADE", 100);
            put("CLOUD_APP_INTERACTIONS", 10);
            put("SCHEDULED_BACKUP", 10);
            put("SETTINGS_OFF_TO_ON", 5);
            put("DELETE_CONTENT_FROM_CLOUD", 5);
            put("RESTORE", 80);
        }};
    }
}
