package app.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.network.NetworkSession;
import app.network.RetryConfig;
import app.network.RetryConfigBuilder;
import app.network.converter.Logger;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

/** Network calls: a busy server (503) is asked again after the wait it gives, up to the configured count. */
public class HttpRetryInterceptorTest {

    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final Deque<Integer> codes = new ArrayDeque<>();
    private int calls;

    private Response call(int httpRetryCount) throws IOException {
        RetryConfig config = new RetryConfig(new RetryConfigBuilder().setHttpRetryCount(httpRetryCount));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpRetryInterceptor(logger, new NetworkSession(logger), config))
                .addInterceptor(chain -> {
                    calls++;
                    int code = codes.size() > 1 ? codes.poll() : codes.peek();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(code).message("status " + code).header("Retry-After", "0")
                            .body(ResponseBody.create("", MediaType.get("text/plain"))).build();
                }).build();
        return client.newCall(new Request.Builder().url("http://localhost/files")
                .header("nrp#http_retry_enabled", "true").build()).execute();
    }

    @Test
    public void busyServerIsAskedAgainUntilItAnswers() throws IOException {
        codes.add(503);
        codes.add(503);
        codes.add(200);

        Response response = call(3);

        assertEquals(200, response.code());
        assertEquals(3, calls);
    }

    @Test
    public void serverBusyBeyondTheRetryCountFailsTheCall() {
        codes.add(503);
        try {
            call(2);
            fail("the call must fail once the retries are used up");
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("exceeded maximum retry count"));
        }
        assertEquals(2, calls);
    }

    @Test
    public void unauthorizedIsNotRetried() throws IOException {
        codes.add(401);

        assertEquals(401, call(3).code());
        assertEquals(1, calls);
    }
}
