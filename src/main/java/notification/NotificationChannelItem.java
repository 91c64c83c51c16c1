/*
 * Common channel abstraction over a system NotificationChannel or an in-memory model; the channel
 * stores use getHashId as the integer key and isDisabled as the blocked state.
 */
package notification;

import android.media.AudioAttributes;
import android.net.Uri;

public interface NotificationChannelItem {

    boolean isDisabled();

    int getHashId();

    void setDescription(String description);

    String getDescription();

    String getId();

    CharSequence getName();

    void setAlertsEnabled(boolean enabled);

    void setLockscreenVisibility(int visibility);

    Object unwrap();

    void setVibrationEnabled(boolean enabled);

    void setVibrationPattern(long[] pattern);

    void setSound(Uri sound, AudioAttributes audioAttributes);

    void setLightsEnabled(boolean enabled);

    void setLightColor(int color);

    void setBypassDnd(boolean bypassDnd);

    void setShowBadge(boolean showBadge);
}
