/*
 * An in-memory channel model that needs no system channel API: it stores only the id, name,
 * importance and description, and counts as disabled when importance is NONE. The hash id is
 * parsed from the string id through NotificationConfig, and unwrap hands back this object itself.
 * The sound, light, vibration, badge, Do Not Disturb and lockscreen setters keep nothing.
 */
package notification;

import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.provider.Settings;

import notify.NotificationConfig;

public class LocalNotificationChannel implements NotificationChannelItem {

    private final String id;
    private CharSequence name;
    /**
     * After construction only NONE or LOW is written here; the constructor may pass any value.
     */
    private int importance;
    private String description;

    public LocalNotificationChannel(String id, CharSequence name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
        Uri defaultNotificationSound = Settings.System.DEFAULT_NOTIFICATION_URI;
    }

    @Override
    public boolean isDisabled() {
        return importance == NotificationManager.IMPORTANCE_NONE;
    }

    @Override
    public int getHashId() {
        // Recomputed on each call from the id string; BlockedChannelManager keys its map by this
        // value.
        return NotificationConfig.parseChannelId(id);
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public void setAlertsEnabled(boolean enabled) {
        // Inverted sense: true selects IMPORTANCE_NONE, which makes isDisabled true, and false
        // selects LOW. BlockedChannelManager passes its blocked flag here.
        importance = enabled ? NotificationManager.IMPORTANCE_NONE : NotificationManager.IMPORTANCE_LOW;
    }

    @Override
    public void setLockscreenVisibility(int visibility) {
        // intentionally empty
    }

    @Override
    public Object unwrap() {
        // Returns this object, not a system NotificationChannel.
        return this;
    }

    @Override
    public void setVibrationEnabled(boolean enabled) {
        // intentionally empty
    }

    @Override
    public void setVibrationPattern(long[] pattern) {
        // intentionally empty
    }

    @Override
    public void setSound(Uri sound, AudioAttributes audioAttributes) {
        // intentionally empty
    }

    @Override
    public void setLightsEnabled(boolean enabled) {
        // intentionally empty
    }

    @Override
    public void setLightColor(int color) {
        // intentionally empty
    }

    @Override
    public void setBypassDnd(boolean bypassDnd) {
        // intentionally empty
    }

    @Override
    public void setShowBadge(boolean showBadge) {
        // intentionally empty
    }
}
