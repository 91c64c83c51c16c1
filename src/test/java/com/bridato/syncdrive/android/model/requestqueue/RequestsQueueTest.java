/*
 * Runs list queries through a RequestsQueue whose listener records each run and cancel and sets
 * the request state the way a task would. The tests trace three cases. A fifth query at the limit
 * of four cancels the oldest running query that allows cancelling. A repeat of a running query
 * waits until that query is cancelled or has run for 21 seconds. The late end of a hanging query
 * does not let a third copy start beside its rerun. The instrumented package makes the queue read
 * the shadowed clock, which ShadowSystemClock.advanceBy moves.
 */
package com.bridato.syncdrive.android.model.requestqueue;

import static org.junit.Assert.assertEquals;

import app.callback5.Cancellable;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.ModelRequest;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.RequestPriorityType;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.RequestState;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Browsing lists: the list queries of a screen run at most four at a time (the list controllers' queue);
 * a new query at the limit makes room by cancelling the oldest running query that allows cancelling,
 * and a query asked for again while it runs is not run twice unless it was cancelled or hangs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bridato.syncdrive.android.model.requestqueue") // its clock is the test's
public class RequestsQueueTest {

    /**
     * Proxy logger: any boolean method answers false, any int method 0, anything else null, so
     * logging calls have no effect.
     */
    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);
    private final Cancellable<String> callback = () -> false;
    private final List<String> executed = new ArrayList<>();
    private final List<String> cancelled = new ArrayList<>();

    /** Runs requests as the list controllers' tasks do: running once started, reported back when cancelled. */
    private final RequestsQueue<String, String> queue = new RequestsQueue<>(log, 4, 8, true, true,
            new RequestsQueue.RequestQueueListener<String, String>() {
                @Override
                public void executeRequest(ModelRequest<String, String> request) {
                    // Recording the params in order lets the tests compare which queries ran and
                    // in what order.
                    executed.add(request.getParams());
                    request.setRequestState(RequestState.RUNNING);
                }

                @Override
                public boolean cancelRequest(ModelRequest<String, String> request) {
                    // Cancelling marks the request CANCELED and reports back to the queue at once,
                    // inside the same enqueue call that asked for room.
                    cancelled.add(request.getParams());
                    request.setRequestState(RequestState.CANCELED);
                    queue.onRequestCanceled(request);
                    return true;
                }

                @Override
                public int getExternalTaskCount() {
                    // Reports no running tasks besides the queue's own.
                    return 0;
                }

                @Override
                public void onRequestFinished(ModelRequest<String, String> request) {
                }
            });

    /**
     * The page name is the request's params, which is how the tests tell queries apart and spot a
     * repeated one.
     */
    private ModelRequest<String, String> query(String page, boolean cancelAllowed) {
        return new ModelRequest<>(callback, page, 4, cancelAllowed, RequestPriorityType.TIMESTAMP);
    }

    @Test
    public void aQueryAtTheLimitCancelsTheOldestCancellableRunningQuery() {
        // p1 and p4 refuse cancelling. When p5 arrives with p1 to p4 running, the oldest
        // cancellable one is p2 rather than p3, so only p2 is cancelled and p5 then runs.
        queue.enqueueRequest(query("p1", false));
        queue.enqueueRequest(query("p2", true));
        queue.enqueueRequest(query("p3", true));
        queue.enqueueRequest(query("p4", false));
        queue.enqueueRequest(query("p5", false));

        assertEquals(List.of("p1", "p2", "p3", "p4", "p5"), executed);
        assertEquals(List.of("p2"), cancelled);
    }

    @Test
    public void aQueryAskedAgainWhileRunningRunsOnceUnlessCancelledOrHanging() {
        ModelRequest<String, String> first = query("p1", false);
        queue.enqueueRequest(first);
        // Same params while the first p1 is running, so it is held rather than run.
        queue.enqueueRequest(query("p1", false));
        assertEquals(List.of("p1"), executed);

        first.setRequestState(RequestState.CANCELED);
        // Once the running p1 is reported cancelled, the held repeat runs without a new enqueue,
        // giving a second entry.
        queue.onRequestCanceled(first);
        assertEquals(List.of("p1", "p1"), executed);

        // After 21 seconds the running p1 counts as hanging, so a new p1 runs alongside it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        queue.enqueueRequest(query("p1", false));
        assertEquals(List.of("p1", "p1", "p1"), executed);
    }

    @Test
    public void aHangingQuerysLateEndLeavesItsRerunRunning() {
        ModelRequest<String, String> hanging = query("p1", false);
        queue.enqueueRequest(hanging);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        // The hanging p1 is past 21 seconds, so this rerun starts: executed holds two entries.
        queue.enqueueRequest(query("p1", false));

        hanging.setRequestState(RequestState.FINISHED);
        queue.onRequestSuccess(hanging);
        // The rerun is still RUNNING, so this third p1 is held and executed stays at two.
        queue.enqueueRequest(query("p1", false));
        assertEquals(List.of("p1", "p1"), executed);
    }
}
