/*
 * Checks the failure record for thumbnail URLs: a match needs both the exact URL and the same
 * error code. An entry inserted with false is found again by a fresh ThumbnailRetryHash built on
 * the same context. An entry inserted with true is seen only by the instance that recorded it, and
 * it expires between 14 and 16 minutes after insertion. Robolectric's shadow clock is advanced
 * instead of sleeping, so the expiry is checked without real waiting.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Browsing: a thumbnail whose load failed is not asked for again with the same error; a recorded failure
 * outlives the app's run, a persistent one is kept in memory only and lets the thumbnail be tried again
 * after 15 minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.minonia.mobilecomponents.android.thumbnailmanager") // its clock is the test's
public class ThumbnailRetryHashTest {

    private static final String URL = "https://salt.example/thumb/t1?size=256";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every Logger call is a no-op, returning false and 0 for boolean and int methods so primitive
     * returns never get null.
     */
    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);

    @Test
    public void aFailedThumbnailIsSkippedForItsErrorAlsoAfterARestart() {
        ThumbnailRetryHash failures = new ThumbnailRetryHash(context, log);
        failures.insertUrlErrCode(URL, 404, false);
        assertTrue(failures.containsUrl(URL, 404));
        assertFalse(failures.containsUrl(URL, 500));
        // Appending to the query makes a different key, so lookups compare the whole URL string,
        // not a prefix.
        assertFalse(failures.containsUrl(URL + "&x", 404));

        ThumbnailRetryHash afterRestart = new ThumbnailRetryHash(context, log);
        assertTrue(afterRestart.containsUrl(URL, 404));
        afterRestart.clear();
        assertFalse(afterRestart.containsUrl(URL, 404));
    }

    @Test
    public void aPersistentFailureBlocksTheThumbnailFor15MinutesInThisRunOnly() {
        ThumbnailRetryHash failures = new ThumbnailRetryHash(context, log);
        failures.insertUrlErrCode(URL, 404, true);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(14));
        assertTrue(failures.containsUrl(URL, 404));
        // A new instance over the same context does not see this entry, unlike the entry inserted
        // with false in the first test.
        assertFalse(new ThumbnailRetryHash(context, log).containsUrl(URL, 404));

        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertFalse(failures.containsUrl(URL, 404));
    }
}
