/*
 * Builds one store from real collaborators that all share a single silent logger and Gson
 * instance. It stores three JSON configs with versions, calls removeOldConfigs with the
 * identifiers to keep, then checks what is left. The dropped config must read as not stored with
 * version 0. The kept ones keep their versions, and the "core" element they both define comes back
 * merged key by key.
 */
package app.config7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.evdarel.EvdaRelXmlParserFactory;
import app.network5.ResponseStreamHelper;
import app.network5.SncConverter;

import com.google.gson.Gson;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored configuration files: those the merge order names serve values, merged in order; others go. */
@RunWith(RobolectricTestRunner.class)
public class EvdaRelStoreTest {

    /**
     * Two bases let the same file name exist twice, so the test shows that configs are matched by
     * base and file name together, not by file name alone.
     */
    private static final String BASE = "http://localhost:8080/snc/";
    private static final String OLD_BASE = "http://localhost:8080/old/";

    @Test
    public void mergeOrderKeepsItsConfigsMergedInOrderAndDropsTheRest() {
        Logger log = new QuietLogger();
        Gson gson = new Gson();
        SncConverter converter = new SncConverter(log);
        // The parser factory takes suppliers; both lambdas hand back the same converter and logger
        // the store itself gets, so every part logs through QuietLogger.
        EvdaRelStore store = new EvdaRelStore(log, new EvdaRelXmlParserFactory(() -> converter, () -> log),
                new ConfigMerger(log, gson), RuntimeEnvironment.getApplication(), gson, converter, new ResponseStreamHelper());
        store.storeConfig(BASE, "globalconfig.json", "{\"core\":{\"repo\":\"Cloud\",\"timeout\":\"10\"}}");
        store.setVersion(BASE, "globalconfig.json", 3);
        store.storeConfig(BASE, "localconfig.json", "{\"core\":{\"timeout\":\"30\"}}");
        store.setVersion(BASE, "localconfig.json", 3);
        // Same file name as the first config but under OLD_BASE; it is absent from the keep list,
        // so removeOldConfigs must drop it even though a globalconfig.json survives under BASE.
        store.storeConfig(OLD_BASE, "globalconfig.json", "{\"core\":{\"repo\":\"Old\"}}");
        store.setVersion(OLD_BASE, "globalconfig.json", 1);

        // Array order is the merge order: globalconfig first, localconfig second, so where both
        // set a key the later one wins.
        store.removeOldConfigs(new ConfigIdentifier[] {
                new ConfigIdentifier(BASE, "globalconfig.json"), new ConfigIdentifier(BASE, "localconfig.json")});

        assertFalse(store.isConfigStored(OLD_BASE, "globalconfig.json"));
        // A removed config reports version 0 rather than the 1 it was given, so its version entry
        // goes with its data.
        assertEquals(0, store.getVersion(OLD_BASE, "globalconfig.json"));
        assertTrue(store.isConfigStored(BASE, "localconfig.json"));
        assertEquals(3, store.getVersion(BASE, "globalconfig.json"));
        // Gson reads the merged object into a Map; the values stay strings because the stored JSON
        // writes them quoted.
        Map<?, ?> core = (Map<?, ?>) store.getElementData("core", Map.class);
        // localconfig's "30" replaces globalconfig's "10", while "Cloud" below survives because
        // localconfig's core has no repo key: objects merge per key instead of the later one
        // replacing the whole element.
        assertEquals("30", core.get("timeout"));
        assertEquals("Cloud", core.get("repo"));
    }

    /** Logs nothing. */
    private static final class QuietLogger implements Logger {
        /**
         * Every int logging method returns 0 and does nothing, so the store's logging leaves no
         * output during the test.
         */
        @Override public int json(String tag, String message) { return 0; }
        @Override public int v(String tag, String message, Object... params) { return 0; }
        @Override public int d(String tag, String message, Object... params) { return 0; }
        @Override public int i(String tag, String message, Object... params) { return 0; }
        @Override public int w(String tag, String message, Object... params) { return 0; }
        @Override public int e(String tag, String message, Object... params) { return 0; }
        @Override public int e(String tag, String message, Throwable throwable, Object... params) { return 0; }
        @Override public int w(String tag, Throwable throwable) { return 0; }
        @Override public int w(String tag, String message, Throwable throwable, Object... params) { return 0; }
        @Override public boolean getLogToLogCat() { return false; }
        @Override public void setLogToLogCat(boolean logToLogCat) { }
        @Override public void setIncludeLogSource(boolean includeLogSource) { }
    }
}
