/*
 * Checks that CachedConfigStore loads the config from the store it wraps on the first getConfig,
 * hands back that same object on later reads, and loads again after either saveConfig or
 * updateSettings, which it forwards unchanged.
 */
package com.minonia.android.features.appfeedback.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** App feedback: the rating config is read once and read again after every write. */
public class CachedConfigStoreTest {

    /** The stored config: each load hands out a fresh copy and counts the loads. */
    private static class StoredConfig implements ConfigStore {
        /**
         * Counts getConfig calls; the test expects 1, then 2, then 3.
         */
        int loads;
        Map<String, String> lastSettings;

        @Override
        public void saveConfig(Config config) {
        }

        @Override
        public Config getConfig() {
            loads++;
            // A new object per load lets assertSame tell a cached read from a reload.
            return new Config(null);
        }

        @Override
        public void updateSettings(Map<String, String> settings) {
            // Kept so the test can check the same map object was passed through.
            lastSettings = settings;
        }
    }

    @Test
    public void readsAreCachedUntilASaveOrSettingsUpdate() {
        StoredConfig stored = new StoredConfig();
        CachedConfigStore store = new CachedConfigStore(stored);

        Config first = store.getConfig();
        assertSame(first, store.getConfig());
        // The second read came from the cache, so only one load happened.
        assertEquals(1, stored.loads);

        store.saveConfig(first);
        Config afterSave = store.getConfig();
        // The save dropped the cached value, so this read loaded a new object.
        assertNotSame(first, afterSave);
        assertEquals(2, stored.loads);

        Map<String, String> settings = Collections.singletonMap("RESTORE", "5");
        store.updateSettings(settings);
        assertSame(settings, stored.lastSettings);
        // The settings update also drops the cache, giving the third load.
        assertNotSame(afterSave, store.getConfig());
        assertEquals(3, stored.loads);
    }
}
