/*
 * Robolectric tests of how the restore check reacts to message statistics. Each helper call builds
 * a task with a recording notification center and a settings proxy, then passes it parsed
 * statistics through its callback. Posted notification keys collect in a list, which the tests
 * compare in order. The RCS flag is read from a field at call time, so a test can switch it
 * between calls.
 */
package com.minonia.android.features.restore;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import app.account3.NotificationCenter;
import app.api.model.UsageStatsDto;
import app.lazy.BuildVersionChecker;
import app.notification4.NotificationComponentFactory;
import app.rcs.RcsSettings;
import com.google.gson.Gson;
import com.minonia.android.util.Logger;
import settings.AppSettings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Restore: when the message stats show messages or calls kept in the cloud, the tap-to-restore notification is
 * posted; RCS messages count only while RCS messages are on.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreContentCheckTaskTest {

    /**
     * Int-returning methods get 0 because a proxy that returns null for a primitive return type
     * throws. All other methods return null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final List<Integer> posted = new ArrayList<>();
    private boolean rcsMessagesOn;

    private void statsArrive(boolean alternateNotification, String statsJson) {
        Application context = RuntimeEnvironment.getApplication();
        // Overriding postNotification records the key instead of building a notification, so only
        // the choice of key is tested.
        NotificationCenter notifications = new NotificationCenter(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                new NotificationComponentFactory(context, new BuildVersionChecker(), logger), null, null, null) {
            @Override
            public void postNotification(int key, Object... args) {
                posted.add(key);
            }
        };
        // Boolean settings read true only for the key "rcsMessages", and only while the flag is
        // set. Every other method returns null.
        AppSettings settings = (AppSettings) Proxy.newProxyInstance(AppSettings.class.getClassLoader(),
                new Class<?>[] {AppSettings.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? rcsMessagesOn && "rcsMessages".equals(args[0]) : null);
        RestoreContentCheckTask task = new RestoreContentCheckTask(logger, null, null, null, null, null, notifications,
                new RcsSettings(settings), null, alternateNotification);
        // As the message sync controller answers the stats request the check started.
        task.statsCallback.invoke(new Gson().fromJson(statsJson, UsageStatsDto.class), null);
    }

    @Test
    public void messagesInTheCloudPostTheRestoreNotification() {
        statsArrive(false, "{\"sms\":[{\"count\":3}],\"calls\":[]}");
        statsArrive(true, "{\"calls\":[{\"count\":2}]}");

        // The first stats have 3 SMS and use the standard notification, giving 6559520. The second
        // have 2 calls and use the alternate notification, giving 6559521.
        assertEquals(Arrays.asList(6559520, 6559521), posted);
    }

    @Test
    public void rcsMessagesCountOnlyWhileRcsMessagesAreOn() {
        statsArrive(false, "{\"sms\":[{\"count\":0}],\"rcs\":[{\"count\":5}]}");
        statsArrive(false, "{}");
        // Zero SMS plus RCS messages while RCS is off, then stats with no lists at all, post
        // nothing.
        assertEquals(Arrays.asList(), posted);

        rcsMessagesOn = true;
        statsArrive(false, "{\"rcs\":[{\"count\":5}]}");
        assertEquals(Arrays.asList(6559520), posted);
    }
}
