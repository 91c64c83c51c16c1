/*
 * Checks that MessageCenterCountHandler posts the inbox notification only when the unread count
 * changes to a new non-zero value. It also checks that a second handler built on the same
 * preference store does not post a count the first one already posted. Posted keys are recorded by
 * overriding postNotification rather than shown. The assertions depend on the fixed order of
 * counts fed first to one handler, then to a fresh one, then to the first again.
 */
package analytics.backup;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import android.content.Context;

import app.account3.NotificationCenter;
import app.analytics.FragmentHost;
import app.config.SharedPreferenceStore;
import app.lazy.BuildVersionChecker;
import app.notification4.NotificationComponentFactory;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Message center: a new unread count of the inbox posts the inbox notification once; the same count
 * again, also after a restart, or no unread messages post nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterCountHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every call answers false for boolean methods, 0 for int ones and null otherwise, so a
     * primitive return never unboxes a null and nothing is logged.
     */
    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);
    /**
     * Every method of this inbox host answers null; no assertion reads from it.
     */
    private final FragmentHost inbox = (FragmentHost) Proxy.newProxyInstance(FragmentHost.class.getClassLoader(),
            new Class<?>[] {FragmentHost.class}, (proxy, method, args) -> null);
    /**
     * Keys passed to postNotification, in call order, shared by the anonymous center below and the
     * assertions.
     */
    private final List<Integer> posted = new ArrayList<>();
    /** The notification center, recording what is posted. */
    private final NotificationCenter notifications = new NotificationCenter(
            context.getSystemService(NotificationManager.class),
            new NotificationComponentFactory(context, new BuildVersionChecker(), log), null, null, null) {
        // The override records the key and never calls the base method, so no system notification
        // is built during the test.
        @Override
        public void postNotification(int key, Object... args) {
            posted.add(key);
        }
    };

    @Test
    public void aNewUnreadCountIsNotifiedOnce() {
        SharedPreferenceStore preferences = new SharedPreferenceStore(context);
        MessageCenterCountHandler counts = new MessageCenterCountHandler(inbox, preferences, notifications, log);
        // The first 3 is new and posts once, the repeated 3 is unchanged and posts nothing, and 0
        // means no unread messages, so only one key is left.
        counts.handleUnreadCount(3);
        counts.handleUnreadCount(3);
        counts.handleUnreadCount(0);
        assertEquals(List.of(6825472), posted);

        // A new handler on the same preference store still treats 3 as already notified, so this
        // simulated restart posts nothing.
        new MessageCenterCountHandler(inbox, preferences, notifications, log).handleUnreadCount(3);
        assertEquals(1, posted.size());
        // 5 differs from the last notified count 3, so the original handler posts again with the
        // same key.
        counts.handleUnreadCount(5);
        assertEquals(List.of(6825472, 6825472), posted);
    }
}
