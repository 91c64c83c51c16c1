/*
 * Writes a one-entry removal map through a cleaner built on the host application context, then
 * checks that reading it back gives an equal map.
 */
package com.minonia.syncdrive.android.image.util;

import static org.junit.Assert.assertEquals;

import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import concurrency.ContextPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviousCacheCleanerTest {

    /**
     * The proxy records nothing and answers every call. Int-returning methods get 0, because a
     * null answer for a primitive return would throw; all other methods get null.
     */
    private static final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /** The map of previous-cache entries still to delete is kept in the cache and read back. */
    @Test
    public void theRemovalMapIsStoredAndReadBack() throws Exception {
        PreviousCacheCleaner cleaner = new PreviousCacheCleaner(RuntimeEnvironment.getApplication(), logger, new ContextPool());
        Map<String, String> map = new HashMap<>();
        map.put("beach", "https://localhost/beach.jpg");
        cleaner.writeRemovalMap(map);
        assertEquals(map, cleaner.readRemovalMap());
    }
}
