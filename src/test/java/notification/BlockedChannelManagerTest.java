/*
 * Checks that a channel blocked through one BlockedChannelManager is still blocked in a new
 * manager built on the same NotificationConfig, and that an unblock carries over the same way.
 * Each manager gets the channel added afresh before it is asked about id 7, the number that ends
 * the channel's id string. Whatever carries the state from one manager to the next is therefore
 * kept outside the manager instances.
 */
package notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import notify.NotificationConfig;

/** Notification settings before Android 8: a channel the user blocked stays blocked next time. */
@RunWith(RobolectricTestRunner.class)
public class BlockedChannelManagerTest {

    @Test
    public void blockedChannelIsRememberedUntilUnblocked() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationConfig config = new NotificationConfig(context);

        BlockedChannelManager session = new BlockedChannelManager(config);
        // The channel is added before any block, so a new channel starts out unblocked.
        session.addChannel(new LocalNotificationChannel("notification_channel_7", "Uploads", NotificationManager.IMPORTANCE_LOW));
        assertFalse(session.isChannelBlocked(7));
        session.blockChannel(7);
        assertTrue(session.isChannelBlocked(7));

        BlockedChannelManager nextSession = new BlockedChannelManager(config);
        nextSession.addChannel(new LocalNotificationChannel("notification_channel_7", "Uploads", NotificationManager.IMPORTANCE_LOW));
        assertTrue(nextSession.isChannelBlocked(7));

        // The unblock is checked in a third manager, so it must outlast the manager that made it,
        // just as the block did.
        nextSession.unblockChannel(7);
        BlockedChannelManager third = new BlockedChannelManager(config);
        third.addChannel(new LocalNotificationChannel("notification_channel_7", "Uploads", NotificationManager.IMPORTANCE_LOW));
        assertFalse(third.isChannelBlocked(7));
    }
}
