/*
 * Wraps one OkHttp Call built from a client and a request, and exposes cancel, a blocking execute
 * and a check of whether the call has already run.
 */
package app.net.http;

import java.io.IOException;

import lombok.SneakyThrows;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCall {
    private final Call call;

    private HttpCall(OkHttpClient client, Request request) {
        call = client.newCall(request);
    }

    public static HttpCall create(OkHttpClient client, Request request) {
        return new HttpCall(client, request);
    }

    public void cancel() {
        call.cancel();
    }

    /**
     * SneakyThrows lets execute() throw IOException without declaring it. Any other exception is
     * wrapped in an IOException, so the IllegalStateException from running the same Call twice
     * reaches callers as an IOException.
     */
    @SneakyThrows
    public Response execute() {
        try {
            return call.execute();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public boolean hasExecuted() {
        return call.isExecuted();
    }
}
