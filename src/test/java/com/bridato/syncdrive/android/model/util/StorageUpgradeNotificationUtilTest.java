/*
 * Feeds usage figures to StorageUpgradeNotificationUtil and records every updateProgress call made
 * on a proxy NotificationUpdater. The first test checks that each of the 80, 90 and 95 percent
 * thresholds posts once, and that a larger plan posts again from 80 percent. The second test
 * checks that the storage-full pending intent carries the flag from its most recent request.
 */
package com.bridato.syncdrive.android.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import app.account3.NotificationCenter;
import app.account3.NotificationUpdater;
import app.alarm.StorageUpgradeIntents;
import app.notification4.NotificationComponentFactory;
import app.lazy.BuildVersionChecker;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Storage management: as the cloud storage fills, the upgrade notification is posted once per threshold
 * (80, 90, 95 percent of the plan); a larger plan starts the count afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUpgradeNotificationUtilTest {

    /**
     * A logger whose int-returning calls answer 0 and whose other calls return null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    /**
     * Each recorded entry is the first argument, a colon, the second argument, a percent sign,
     * then the third argument.
     */
    private final List<String> posted = new ArrayList<>();

    private static Usage usage(long plan, long used) {
        Usage usage = new Usage();
        usage.setAllSpace(plan);
        usage.setUsedSpace(used);
        return usage;
    }

    @Test
    public void eachThresholdOfThePlanIsNotifiedOnce() {
        Application context = RuntimeEnvironment.getApplication();
        // Only updateProgress calls are recorded. Every method of the proxy returns null.
        NotificationUpdater reporter = (NotificationUpdater) Proxy.newProxyInstance(
                NotificationUpdater.class.getClassLoader(), new Class<?>[] {NotificationUpdater.class},
                (proxy, method, args) -> {
                    if ("updateProgress".equals(method.getName())) posted.add(args[0] + ":" + args[1] + "%" + args[2]);
                    return null;
                });
        // A real NotificationCenter over the platform notification manager and a component factory
        // on the application context.
        NotificationCenter notifications = new NotificationCenter(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                new NotificationComponentFactory(context, new BuildVersionChecker(), logger), null, null, null);
        StorageUpgradeNotificationUtil util = new StorageUpgradeNotificationUtil(context, logger, null, null, null,
                notifications, reporter, null, null, null);

        // 500 of 1000 is 50 percent, below the first threshold, so nothing is posted.
        util.checkUsage(usage(1000, 500), false);
        // 85 percent crosses 80, giving the first entry.
        util.checkUsage(usage(1000, 850), false);
        util.checkUsage(usage(1000, 930), false);
        // 93 percent then 94 percent: the first posts the 90 threshold, and the second stays under
        // 95 and posts nothing.
        util.checkUsage(usage(1000, 940), false);
        // 96 percent crosses 95, the third and last entry.
        util.checkUsage(usage(1000, 960), false);
        assertEquals(Arrays.asList("6563600:80%1000", "6563600:90%1000", "6563600:95%1000"), posted);

        posted.clear();
        // With a plan of 2000, 1500 is 75 percent and posts nothing. 1700 is 85 percent and posts
        // 80 again, because the larger plan resets the count.
        util.checkUsage(usage(2000, 1500), false);
        util.checkUsage(usage(2000, 1700), false);
        assertEquals("a larger plan starts afresh", Arrays.asList("6563600:80%2000"), posted);
    }

    @Test
    public void theStorageFullAlarmCarriesTheLatestPlanState() {
        StorageUpgradeIntents intents = new StorageUpgradeIntents(RuntimeEnvironment.getApplication(), null, null, null, null);
        // Asked twice, first with true and then with false. Only the later flag should be on the
        // returned alarm.
        intents.getStorageFullPendingIntent(true);
        PendingIntent alarm = intents.getStorageFullPendingIntent(false);
        // The default of true makes a missing extra fail, as a stale true flag would.
        assertFalse("the alarm carries the flag it was last scheduled with",
                shadowOf(alarm).getSavedIntent().getBooleanExtra("extra_storage_is_full_flag", true));
    }
}
