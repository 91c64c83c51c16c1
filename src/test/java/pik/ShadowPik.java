package pik;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test host's stand-in for the native smart selection engine (pik: the Go library libgojni behind Pik's native
 * methods, outside code the app does not ship), named in robolectric.properties so that every run of the app here
 * uses it. It answers the calls the story generation's smart selection makes (SmartSelector.selectItems) as the engine
 * does without a licence: no library is loaded, and a new context is refused with a negative id, which the app's own
 * licence check takes as a licence issue. It holds no key, JWT or date, and nothing in it passes that check.
 */
@Implements(value = Pik.class, isInAndroidSdk = false)
public class ShadowPik {

    private static final List<String> asked = new CopyOnWriteArrayList<>();

    /** Pik's class set-up loads libgojni (go.Seq) and initialises it (_init): there is no library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** An engine without a licence gives no context: the id is negative. */
    @Implementation
    protected static long newContextFromClientData(String basherBaseEndpoint, String clientContext) {
        asked.add(basherBaseEndpoint);
        return -1;
    }

    /** The client ids the app asked for a context with, in order (tests only). */
    public static List<String> contextsAsked() {
        return asked;
    }
}
