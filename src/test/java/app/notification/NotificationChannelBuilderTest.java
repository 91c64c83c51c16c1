/*
 * Builds the channel for action 7 through NotificationChannelBuilder with a name, low importance
 * and no sound, then unwraps the platform NotificationChannel from the returned item. It checks
 * that the channel's id carries the number, that it neither rings nor vibrates, and that the item
 * reports the same number as its hash id.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import app.lazy.BuildVersionChecker;
import app.notification4.EmptyNotificationHelper;
import notification.NotificationChannelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notifications: each action gets its own quiet channel, and the channel's number leads back to the action. */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelBuilderTest {

    @Test
    public void channelOfAnActionIsQuietAndNumberedByTheAction() {
        NotificationChannelItem item = new NotificationChannelBuilder(7, new BuildVersionChecker(), new EmptyNotificationHelper())
                .setName("Uploads").setImportance(NotificationManager.IMPORTANCE_LOW).setSound(null, null).build();
        NotificationChannel channel = (NotificationChannel) item.unwrap();

        // The id is the prefix notification_channel_ followed by the builder's first argument, so
        // 7 gives notification_channel_7.
        assertEquals("notification_channel_7", channel.getId());
        assertEquals("Uploads", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertEquals(7, item.getHashId());
    }
}
