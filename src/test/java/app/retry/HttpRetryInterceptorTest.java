/*
 * Tests HttpRetryInterceptor, which asks again after 503 responses up to the count in RetryConfig
 * on requests carrying the nrp#http_retry_enabled header. call() places the interceptor ahead of a
 * fake terminal interceptor that counts attempts and answers with codes drawn from the codes
 * deque. One test uses a real loopback HttpServer instead. Tests preload the codes, run a call,
 * then check the final status and the number of attempts.
 */
package app.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.network.NetworkSession;
import app.network.RetryConfig;
import app.network.RetryConfigBuilder;
import app.network.converter.Logger;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

/** Network calls: a busy server (503) is asked again after the wait it gives, up to the configured count. */
public class HttpRetryInterceptorTest {

    /**
     * Logger stub built as a dynamic proxy: int-returning calls get 0, everything else null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    /**
     * Status codes the fake server answers with, in order; the last one stays and is repeated for
     * any further attempts.
     */
    private final Deque<Integer> codes = new ArrayDeque<>();
    /**
     * Number of attempts that reached the fake server.
     */
    private int calls;

    private Response call(int httpRetryCount) throws IOException {
        RetryConfig config = new RetryConfig(new RetryConfigBuilder().setHttpRetryCount(httpRetryCount));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpRetryInterceptor(logger, new NetworkSession(logger), config))
                .addInterceptor(chain -> {
                    calls++;
                    // poll while more than one code is left, else peek. With 503, 503, 200 the
                    // attempts get exactly those codes; with only 503 every attempt gets 503.
                    int code = codes.size() > 1 ? codes.poll() : codes.peek();
                    // Each answer carries a Retry-After of 0, so retries here follow at once.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(code).message("status " + code).header("Retry-After", "0")
                            .body(ResponseBody.create("", MediaType.get("text/plain"))).build();
                }).build();
        // The header turns retrying on for this request.
        return client.newCall(new Request.Builder().url("http://localhost/files")
                .header("nrp#http_retry_enabled", "true").build()).execute();
    }

    @Test
    public void busyServerIsAskedAgainUntilItAnswers() throws IOException {
        codes.add(503);
        codes.add(503);
        codes.add(200);

        // A count of 3 allows the third attempt, which answers 200, so calls ends at 3.
        Response response = call(3);

        assertEquals(200, response.code());
        assertEquals(3, calls);
    }

    @Test
    public void serverBusyBeyondTheRetryCountFailsTheCall() {
        codes.add(503);
        try {
            // With a count of 2 and a server that always answers 503, there are two attempts in
            // all, then an IOException.
            call(2);
            fail("the call must fail once the retries are used up");
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("exceeded maximum retry count"));
        }
        assertEquals(2, calls);
    }

    @Test
    public void busyServerIsAskedAgainOverTheConnection() throws IOException {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files", exchange -> { // busy once (with a body), then the files
            boolean busy = requests.incrementAndGet() == 1;
            byte[] body = (busy ? "busy" : "files").getBytes(StandardCharsets.UTF_8);
            if (busy) {
                // Only the busy answer carries a Retry-After, of one second, so this test waits
                // about that long before the second request.
                exchange.getResponseHeaders().add("Retry-After", "1");
            }
            // A fixed-length response whose length is the body's byte count.
            exchange.sendResponseHeaders(busy ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            RetryConfig config = new RetryConfig(new RetryConfigBuilder().setHttpRetryCount(3));
            // No fake interceptor here, so each attempt goes over a real connection to the server.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpRetryInterceptor(logger, new NetworkSession(logger), config)).build();
            Response response = client.newCall(new Request.Builder()
                    .url("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/files")
                    .header("nrp#http_retry_enabled", "true").build()).execute();

            assertEquals(200, response.code());
            assertEquals("files", response.body().string());
            // Exactly two requests: the busy one and the one that returns the files.
            assertEquals(2, requests.get());
        } finally {
            // Stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void unauthorizedIsNotRetried() throws IOException {
        codes.add(401);

        // A 401 is handed back as the response after a single attempt, not retried.
        assertEquals(401, call(3).code());
        assertEquals(1, calls);
    }
}
