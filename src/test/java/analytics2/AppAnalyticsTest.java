/*
 * Checks that AppAnalytics.trackScreen turns a string resource id into exactly one stored screen
 * event named by the resolved text. The real EventStore is read back through fetchEvents, so the
 * assertion covers the tagger's whole path into the store rather than a recorded call.
 */
package analytics2;

import static org.junit.Assert.assertEquals;

import analytics.AnalyticsEventTagger;
import app.analytics3.EventStore;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Analytics: a tracked screen is stored as a screen event under the screen's name. */
@RunWith(RobolectricTestRunner.class)
public class AppAnalyticsTest {

    @Test
    public void aTrackedScreenIsStoredUnderItsName() {
        // int methods answer 0 so the logger's return values unbox; everything else answers null.
        Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] {Logger.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        EventStore store = new EventStore(logger);
        AnalyticsEventTagger tracker = new AnalyticsEventTagger(logger, null, RuntimeEnvironment.getApplication(), null, store);

        new AppAnalytics(tracker, logger).trackScreen(R.string.screen_settings);

        // The single event must be typed screen and carry the resolved string, not the numeric
        // resource id, as its name.
        List<Map<String, Object>> events = store.fetchEvents();
        assertEquals(1, events.size());
        assertEquals("screen", events.get(0).get("type"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.screen_settings), events.get(0).get("name"));
    }
}
