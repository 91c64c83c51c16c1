/*
 * Tests CreateShareTask.createShare against a Retrofit ShareApi whose OkHttp client never opens a
 * connection. An interceptor stores the outgoing request in a field and answers with a canned
 * status and JSON body. Each test builds a fresh AppConfig through config() and runs the task. It
 * then checks either the returned Share and the stored request, or the QuaroZaException thrown for
 * an error status.
 */
package app.quaroza.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.config2.AppConfig;
import app.share.network.ShareApi;
import app.user.Share;
import com.google.gson.Gson;
import com.minonia.android.quaroza.exception.QuaroZaException;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Sharing: a share is created by a POST to the user's shares; a refused one fails with the server's code and errors. */
public class CreateShareTaskTest {

    /**
     * Logger stub built as a dynamic proxy: int-returning calls get 0 and all other calls get
     * null, so the task can log without a real logger.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    /**
     * Last request seen by the fake client; it stays null until a call goes through a client from
     * config(), and each new call overwrites it.
     */
    private Request sent;

    private AppConfig config(int code, String body) {
        // The interceptor returns a response without calling chain.proceed, so the localhost base
        // URL is never contacted.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(code).message("status " + code)
                    .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
        }).build();
        ShareApi api = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ShareApi.class);
        // Stub configuration: the stored request shows that the path takes its user id from
        // getUserUid and that the headers come from getAttributes.
        return new AppConfig() {
            public void setMode(int mode) { }
            public int getRetryCount() { return 0; }
            public Gson getGson() { return new Gson(); }
            public Map<String, String> getAttributes() { return Collections.singletonMap("X-Client", "app"); }
            public ShareApi getDataStore() { return api; }
            public String getUserUid() { return "u1"; }
        };
    }

    /**
     * A fixed empty JSON payload shared by all tests; its content is never checked, only the
     * request it travels in.
     */
    private final RequestBody body = RequestBody.create("{}", MediaType.get("application/json"));

    @Test
    public void createdShareComesBackFromTheUsersShares() throws Exception {
        // A 201 status with a uid and name is turned by the Gson converter into a Share whose uid
        // is s1.
        Share share = new CreateShareTask(logger).createShare(body, config(201, "{\"uid\":\"s1\",\"name\":\"Trip\"}"));

        assertEquals("s1", share.getUid());
        assertEquals("POST", sent.method());
        // The base URL plus user/{uid}/shares, with uid u1 from the stub configuration.
        assertEquals("http://localhost/user/u1/shares", sent.url().toString());
        assertEquals("app", sent.header("X-Client"));
    }

    @Test
    public void refusedShareFailsWithTheServersCodeAndErrors() {
        try {
            new CreateShareTask(logger).createShare(body,
                    config(403, "{\"errors\":[{\"code\":\"4031\",\"message\":\"quota exceeded\"}]}"));
            fail("a refused share must fail");
        } catch (QuaroZaException e) {
            // The exception carries the HTTP status 403 and the error list parsed from the body,
            // whose first entry has code 4031.
            assertEquals(Integer.valueOf(403), e.getCode());
            assertEquals("4031", e.getErrorList().getErrors().get(0).getCode());
        }
    }

    @Test
    public void errorBodyWithoutErrorsFailsWithoutServerErrors() {
        try {
            new CreateShareTask(logger).createShare(body, config(500, "{}"));
            fail("a failed share must fail");
        } catch (QuaroZaException e) {
            // The body "{}" has no errors array, so the error list stays null and the message
            // falls back to "Unknown error".
            assertEquals("Unknown error", e.getMessage());
            assertEquals(null, e.getErrorList());
        }
    }
}
