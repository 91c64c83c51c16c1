/*
 * Checks that SipEventSender, on a successful response, deletes only the events it sent and keeps
 * one stored while the request was in flight. The enqueue call is captured so the test decides
 * when the response arrives and can store a second event in between.
 */
package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import analytics.AnalyticsSettings;
import app.analytics.AppInfo;
import com.google.gson.Gson;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Analytics: a successful post removes from the store the events it carried, and only those. */
public class SipEventSenderTest {

    private Call<EventsResponse> call;
    private Callback<EventsResponse> callback;

    /**
     * Proxy of any interface: enqueue keeps its first argument as the callback, boolean methods
     * answer true, long and int ones 0, and any other method returns answer when it is an instance
     * of the return type, else null.
     */
    @SuppressWarnings("unchecked")
    private <T> T stub(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("enqueue")) {
                callback = (Callback<EventsResponse>) args[0];
            }
            if (method.getReturnType() == boolean.class) {
                return true;
            }
            if (method.getReturnType() == long.class) {
                return 0L;
            }
            return method.getReturnType() == int.class ? 0 : method.getReturnType().isInstance(answer) ? answer : null;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eventsStoredDuringThePostStayAfterItSucceeds() {
        Logger logger = stub(Logger.class, null);
        call = stub(Call.class, null);
        // Any API method whose return type accepts the call returns it, so the sender's request is
        // enqueued on this call.
        SipApi api = stub(SipApi.class, call);
        // String-returning methods answer user-1 here and value for the settings.
        AppInfo appInfo = stub(AppInfo.class, "user-1");
        AnalyticsSettings settings = stub(AnalyticsSettings.class, "value");
        EventStore store = new EventStore(logger);
        SipEventSender sender = new SipEventSender(new SipCallFactory(() -> api, settings), store, settings,
                appInfo, logger);

        Map<String, Object> sent = Collections.singletonMap("name", "Screen A");
        Map<String, Object> later = Collections.singletonMap("name", "Screen B");
        store.storeEvent(sent);
        // Sending only enqueues the call; nothing answers until the test invokes the captured
        // callback.
        sender.sendEvents();
        assertNotNull(callback);
        // Stored after the post was made, so it was not part of it and must survive the success.
        store.storeEvent(later);
        // A body with result SUCCESS is the successful response that makes the sender remove what
        // it sent.
        callback.onResponse(call, Response.success(new Gson().fromJson("{\"result\":\"SUCCESS\"}", EventsResponse.class)));

        List<Map<String, Object>> left = store.fetchEvents();
        assertEquals(Collections.singletonList(later), left);
    }
}
