/*
 * Runs SyncClient.startSync against an in-process HTTP stack. An OkHttp interceptor records each
 * request body and answers every request with one prebuilt WBXML reply that holds a single status
 * for the header. A NetworkManager subclass routes the client's calls into that OkHttp client. The
 * shared fields sent, held and release let a test pause the second request inside the interceptor,
 * to see whether another sync sends while that request is in flight. The last two tests drive
 * BSuspendInfos and SyncMlDecoder directly.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import app.connector.ConnectorFactory;
import app.http.HttpConnectionSettings;
import app.net.http.HttpCall;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.provider.SyncProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sync.wbxml.CommandElement;
import sync.wbxml.DeviceInfo;
import sync.wbxml.SyncEncoder;
import sync.wbxml.SyncMlDecoder;

/**
 * Contacts sync: one SyncML exchange, from SyncClient.startSync through the WBXML codec and the HTTP session,
 * against a server reply (SyncHdr status) written with the project's own encoder.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncClientTest {

    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written from whichever thread runs the HTTP call and read by the test thread, so the list is
     * synchronized.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * Completed by the interceptor when the second request arrives, which tells the test that the
     * request is now blocked on release.
     */
    private final CompletableFuture<Void> held = new CompletableFuture<>();
    /**
     * Already complete by default, so join() returns at once; only a test that swaps in a pending
     * future makes the second request block.
     */
    private CompletableFuture<Void> release = CompletableFuture.completedFuture(null); // the second request's answer waits for it
    private final List<Integer> events = new ArrayList<>();
    private SyncClient client;

    /**
     * Builds the server reply, wires up the fake network and provider, makes a fresh client and
     * runs one sync on the calling thread, returning startSync's result. headerStatus goes into
     * the status that answers the header, so each test chooses how the server judges the
     * credentials.
     */
    private int syncAgainstServerAnswering(int headerStatus) throws Exception {
        SyncEncoder server = new SyncEncoder(logger, 10000);
        server.setMaxSize(10000);
        DeviceInfo hdr = new DeviceInfo();
        hdr.verDtd = "1.2L";
        hdr.msgId = 1;
        // The jsessionid suffix on the response URI is the value the first test expects the client
        // to keep as its session id.
        hdr.respUri = "http://sync.test/sync;jsessionid=abc42";
        server.writeHeader(hdr, false);
        CommandElement status = new CommandElement();
        status.cmd = 10;
        status.cmdId = 1;
        status.msgRef = 1;
        status.code = headerStatus;
        server.writeCommand(status);
        server.writeOptionalEnd(true);
        byte[] reply = server.toBytes();

        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            // ISO-8859-1 maps each byte to one char, so the binary WBXML body survives as a string
            // that contains() can search.
            sent.add(body.readString(StandardCharsets.ISO_8859_1));
            // Only the second request blocks; the first one and any later ones are answered at
            // once.
            if (sent.size() == 2) {
                held.complete(null);
                release.join();
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(reply, MediaType.get("application/vnd.syncml+wbxml"))).build();
        }).build();
        NetworkManager network = new NetworkManager(null, null, null, null, null) {
            @Override
            public HttpCall newRequestCall(int networkServiceId, Request request) {
                return HttpCall.create(http, request);
            }
        };

        // Registers SyncProvider under its authority, so content resolver calls for it reach a
        // real provider.
        Robolectric.setupContentProvider(SyncProvider.class, SyncProvider.AUTHORITY);
        client = new SyncClient(context, logger, network, 3, false, "1.0", 1,
                new ConnectorFactory(new HashMap<>(), logger, null), null, false, false) {
            // Records each state in order before delegating, so the tests can check which states
            // occurred and which came last.
            @Override
            public boolean onEvent(int state, int dbId, EventInfo info) {
                events.add(state);
                return super.onEvent(state, dbId, info);
            }
        };
        HttpConnectionSettings settings = new HttpConnectionSettings(logger);
        settings.setSizeLimit(10000);
        settings.setMaxSize(100000);
        client.getSyncInfos().setHttpParams(settings);
        return client.startSync(new int[0], new int[0], null, false, false, true, false, false,
                "wifi", 0, context.getPackageName(), "http://sync.test/sync", 20);
    }

    @Test
    public void acceptedCredentialsEndTheSyncWithoutErrorAndKeepTheServerSession() throws Exception {
        int result = syncAgainstServerAnswering(212);

        assertEquals(0, result);
        assertEquals(1, sent.size());
        // The first request body must carry the device key that device.DeviceInfo.getVoxKey
        // returns for this context.
        assertTrue(sent.get(0).contains(device.DeviceInfo.getVoxKey(context, logger)));
        assertTrue(events.contains(21));
        assertEquals(8, (int) events.get(events.size() - 1));
        assertEquals("abc42", client.getSyncInfos().getJSessionId());
        assertEquals(0, client.getSyncInfos().getLastSyncInfos().getLastSyncError());
    }

    @Test
    public void rejectedCredentialsEndTheSyncWithTheBadCredentialsCode() throws Exception {
        int result = syncAgainstServerAnswering(401);

        assertEquals(8209, result);
        assertFalse(events.contains(21));
    }

    @Test
    public void anInlineSyncWaitsForTheBackgroundSyncStillRunning() throws Exception {
        // The first sync only sets up client; its single request is answered at once because
        // release is still complete.
        assertEquals(0, syncAgainstServerAnswering(212));
        // From here on, the second request overall blocks in the interceptor until release
        // completes.
        release = new CompletableFuture<>();
        assertEquals(0, client.engine.startSync(client.engineFactory, client, 0)); // a sync on the launcher's thread
        // Waits until that request is held, so the engine is busy when the inline sync starts.
        held.get(20, TimeUnit.SECONDS);
        FutureTask<Integer> inline = new FutureTask<>(() -> client.startSync(new int[0], new int[0], null, false, false,
                true, false, false, "wifi", 0, context.getPackageName(), "http://sync.test/sync", 20));
        Thread caller = new Thread(inline);
        caller.start();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        // Polls until the inline call either sends a third request or is seen blocked in
        // Thread.join, giving up after 20 seconds; the next assertion then decides whether it sent
        // too early.
        while (sent.size() < 3 && !Arrays.toString(caller.getStackTrace()).contains("Thread.join") && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("the inline sync sent while the launcher's thread awaited its answer", 2, sent.size());
        // Releasing the held answer lets the launcher's sync finish; after that the inline sync
        // must return 0 having sent its own request, the third.
        release.complete(null);
        assertEquals(0, (int) inline.get(20, TimeUnit.SECONDS));
        assertEquals(3, sent.size());
    }

    @Test
    public void aSuspendStateThatCannotBeWrittenIsLogged() throws Exception {
        List<String> errors = new ArrayList<>();
        Logger recording = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] {Logger.class},
                (proxy, method, args) -> {
                    // Records the second argument of each e() call as the message, so the expected
                    // string is that argument alone.
                    if (method.getName().equals("e")) {
                        errors.add((String) args[1]);
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // A full disk: the file opens, every write fails.
        Context fullDisk = new ContextWrapper(context) {
            @Override
            public FileOutputStream openFileOutput(String name, int mode) throws java.io.FileNotFoundException {
                // Opening succeeds against a real file, but the three-argument write throws the
                // no-space IOException.
                return new FileOutputStream(new File(getFilesDir(), name)) {
                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        throw new IOException("No space left on device");
                    }
                };
            }
        };
        BSuspendInfos suspend = new BSuspendInfos(fullDisk, 1, recording); // as SyncManager.suspendSync builds it
        suspend.add(new byte[] {1, 2, 3});

        // save is expected to catch the write failure and log it once through e(), not throw it.
        suspend.save();

        assertEquals(Collections.singletonList("SYNC - Can not save suspend:No space left on device"), errors);
    }

    @Test
    public void aReplyCutOffInItsTextIsRefusedByTheMessageCodec() throws Exception {
        SyncEncoder server = new SyncEncoder(logger, 10000);
        DeviceInfo hdr = new DeviceInfo();
        hdr.verDtd = "1.2L";
        hdr.respUri = "http://sync.test/sync;jsessionid=abc42";
        server.writeHeader(hdr, false);
        server.writeOptionalEnd(true);
        byte[] reply = server.toBytes();

        // The reply ends in the middle of the session address; the sync manager's codec reads it.
        SyncMlDecoder codec = new SyncMlDecoder(logger, null);
        // The payload length is cut at the offset of abc42 in the encoded bytes, so the decoder's
        // input ends just before the session id text.
        codec.setPayload(reply, new String(reply, StandardCharsets.ISO_8859_1).indexOf("abc42"));
        // Decoding runs on a daemon thread behind a 20-second wait, so a decoder that hangs
        // instead of failing fails the test without keeping the JVM alive.
        FutureTask<Void> read = new FutureTask<>(() -> {
            codec.sendPayload();
            return null;
        });
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        ExecutionException refused = assertThrows(ExecutionException.class, () -> read.get(20, TimeUnit.SECONDS));
        assertEquals(IOException.class, refused.getCause().getClass());
    }
}
