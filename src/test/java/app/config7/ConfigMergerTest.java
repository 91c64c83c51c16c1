/*
 * Tests ConfigMerger on JSON strings. mergeResponses lays the local config over the global one key
 * by key, down into nested objects. alterFeatures turns the features object into an array of
 * entries, each carrying its key as name. The cases are a nested override, a local object over a
 * plain global value not disturbing the other keys, a feature that is not an object being left
 * out, and unreadable local JSON coming back unchanged.
 */
package app.config7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.minonia.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client config: the local config laid over the global one, its features listed by name. */
@RunWith(RobolectricTestRunner.class)
public class ConfigMergerTest {

    /**
     * Built with a logger that does nothing and a plain Gson.
     */
    private final ConfigMerger merger = new ConfigMerger(new QuietLogger(), new Gson());

    @Test
    public void localConfigOverlaysGlobalConfigAndFeaturesBecomeNamedEntries() throws Exception {
        String global = "{\"core\":{\"timeout\":\"10\",\"repo\":\"Cloud\"},\"features\":{\"trashCan\":{\"enabled\":true}}}";
        String local = "{\"core\":{\"timeout\":\"30\"},\"features\":{\"trashCan\":{\"enabled\":false}}}";

        // Merge first, then list the features; trashCan's enabled value comes from the local
        // config, false over true.
        JSONObject config = new JSONObject(merger.alterFeatures(merger.mergeResponses(local, global)));

        // timeout 30 from the local config overrides 10, while repo exists only globally and is
        // kept, so nested objects merge rather than replace.
        assertEquals("30", config.getJSONObject("core").getString("timeout"));
        assertEquals("Cloud", config.getJSONObject("core").getString("repo"));
        JSONArray features = config.getJSONArray("features");
        assertEquals(1, features.length());
        assertEquals("trashCan", features.getJSONObject(0).getString("name"));
        assertFalse(features.getJSONObject(0).getBoolean("enabled"));
    }

    @Test
    public void anObjectOverAPlainValueLeavesTheOtherKeysMerged() throws Exception {
        String global = "{\"core\":{\"timeout\":\"10\",\"repo\":\"Cloud\"},\"urls\":\"http://localhost:8080/\"}";
        // urls is a string globally but an object locally; the assertions only check that core
        // still merges despite this mismatch.
        String local = "{\"core\":{\"timeout\":\"30\"},\"urls\":{\"upgradeUrl\":\"http://localhost:8080/upgrade/\"}}";

        JSONObject core = new JSONObject(merger.mergeResponses(local, global)).getJSONObject("core");

        assertEquals("30", core.getString("timeout"));
        assertEquals("Cloud", core.getString("repo"));
    }

    @Test
    public void aFeatureThatIsNoObjectLeavesTheOtherFeaturesListed() throws Exception {
        // beta maps to true rather than an object, so trashCan is the only listed feature.
        String config = "{\"features\":{\"trashCan\":{\"enabled\":true},\"beta\":true}}";

        JSONArray features = new JSONObject(merger.alterFeatures(config)).getJSONArray("features");

        assertEquals(1, features.length());
        assertEquals("trashCan", features.getJSONObject(0).getString("name"));
    }

    @Test
    public void unreadableLocalConfigLeavesItUnmerged() {
        // The first argument is the local config; it fails to parse and is returned exactly as
        // given.
        assertEquals("{not json", merger.mergeResponses("{not json", "{\"core\":{}}"));
    }

    /** Logs nothing. */
    private static final class QuietLogger implements Logger {
        /**
         * Each Logger method here does nothing, and the int ones answer 0.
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
        /**
         * Logging to logcat reports off, and setting it or the log source is ignored.
         */
        @Override public boolean getLogToLogCat() { return false; }
        @Override public void setLogToLogCat(boolean logToLogCat) { }
        @Override public void setIncludeLogSource(boolean includeLogSource) { }
    }
}
