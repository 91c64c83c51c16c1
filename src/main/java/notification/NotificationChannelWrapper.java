/*
 * Adapts a system NotificationChannel to NotificationChannelItem, passing the getters and most
 * setters straight to the wrapped channel. It either wraps an existing channel, as
 * NotificationChannelManager does for each listed system channel, or builds a new one from id,
 * name and importance, ready for addChannel. The channel counts as disabled when its importance is
 * NONE, and its hash id is parsed from its string id.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;

import notify.NotificationConfig;

public class NotificationChannelWrapper implements NotificationChannelItem {

    private NotificationChannel channel;

    public NotificationChannelWrapper(NotificationChannel channel) {
        this.channel = channel;
    }

    public NotificationChannelWrapper(String id, CharSequence name, int importance) {
        channel = new NotificationChannel(id, name, importance);
    }

    @Override
    public boolean isDisabled() {
        // Read from the wrapped object, so this reflects the importance the channel had when it
        // was fetched or built.
        return channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }

    @Override
    public int getHashId() {
        return NotificationConfig.parseChannelId(getId());
    }

    @Override
    public void setDescription(String description) {
        channel.setDescription(description);
    }

    @Override
    public String getDescription() {
        return channel.getDescription();
    }

    @Override
    public String getId() {
        return channel.getId();
    }

    @Override
    public CharSequence getName() {
        return channel.getName();
    }

    @Override
    public void setAlertsEnabled(boolean enabled) {
        // no effect on system notification channels
    }

    @Override
    public void setLockscreenVisibility(int visibility) {
        channel.setLockscreenVisibility(visibility);
    }

    @Override
    public Object unwrap() {
        // NotificationChannelManager.addChannel casts this result to NotificationChannel before
        // registering it.
        return channel;
    }

    @Override
    public void setVibrationEnabled(boolean enabled) {
        channel.enableVibration(enabled);
    }

    @Override
    public void setVibrationPattern(long[] pattern) {
        channel.setVibrationPattern(pattern);
    }

    @Override
    public void setSound(Uri sound, AudioAttributes audioAttributes) {
        // Like the other setters, this changes only the wrapped object until it is registered
        // through addChannel.
        channel.setSound(sound, audioAttributes);
    }

    @Override
    public void setLightsEnabled(boolean enabled) {
        channel.enableLights(enabled);
    }

    @Override
    public void setLightColor(int color) {
        channel.setLightColor(color);
    }

    @Override
    public void setBypassDnd(boolean bypassDnd) {
        channel.setBypassDnd(bypassDnd);
    }

    @Override
    public void setShowBadge(boolean showBadge) {
        channel.setShowBadge(showBadge);
    }
}
