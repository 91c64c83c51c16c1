package ly.img.android.lannovo.backend.model.state.manager;

import android.annotation.SuppressLint;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.utils.k0_2;

/**
 * Calls one event for the receivers registered for it: synchronously, from a main thread task
 * or from a worker task.
 * There is one instance for each event call.
 */
public class b_2 {
    /**
     * True while a main thread call is pending.
     */
    private final AtomicBoolean g = new AtomicBoolean(false);
    /**
     * True while a worker call is pending.
     */
    private final AtomicBoolean h = new AtomicBoolean(false);

    protected ly.img.android.lannovo.backend.model.c_2 d;
    private final k0_2<ly.img.android.lannovo.backend.model.d_2> c;
    private final k0_2<ly.img.android.lannovo.backend.model.d_2> b;
    private final k0_2<ly.img.android.lannovo.backend.model.d_2> a;

    /**
     * Calls the main thread receivers with {@code false}.
     */
    private final ThreadUtils.b_2 i = new ThreadUtils.b_2() {
        @Override
        public void run() {
            b_2.this.e(false);
        }
    };

    /**
     * Calls the main thread receivers with {@code true}.
     */
    private final ThreadUtils.b_2 j = new ThreadUtils.b_2() {
        @Override
        public void run() {
            b_2.this.e(true);
        }
    };

    /**
     * Calls the worker receivers with {@code false}.
     */
    private final ThreadUtils.i_2 k = new ThreadUtils.d_2("callWorkerEventsFromMainThread") {
        @Override
        public void run() {
            b_2.this.f(false);
        }
    };

    /**
     * Calls the worker receivers with {@code true}.
     */
    private final ThreadUtils.i_2 l = new ThreadUtils.d_2("callWorkerEventsFromMainThread") {
        @Override
        public void run() {
            b_2.this.f(true);
        }
    };
    /**
     * The {@link StateHandler} passed on to the receivers.
     */
    protected StateHandler e;
    /**
     * Names of the dispatched events, passed on to the receivers.
     */
    protected HashSet<String> f;

    public b_2(final StateHandler handler, final HashSet<String> initStates, final ly.img.android.lannovo.backend.model.c_2 eventCall) {
        this.e = handler;
        this.f = initStates;
        this.d = eventCall;
        this.a = new k0_2<ly.img.android.lannovo.backend.model.d_2>();
        this.b = new k0_2<ly.img.android.lannovo.backend.model.d_2>();
        this.c = new k0_2<ly.img.android.lannovo.backend.model.d_2>();
    }

    /**
     * Adds a receiver that is called synchronously.
     *
     * @param receiver listener to be added for notifications.
     */
    public void a(ly.img.android.lannovo.backend.model.d_2 receiver) {
        // The handler and dispatched names are passed on before the receiver becomes visible to
        // calls.
        receiver.setHandler(e, f);
        a.d(receiver);
    }

    /**
     * Adds a receiver that is called on the main thread.
     *
     * @param receiver listener to be added for notifications.
     */
    public void b(ly.img.android.lannovo.backend.model.d_2 receiver) {
        receiver.setHandler(e, f);
        b.d(receiver);
    }

    /**
     * Adds a receiver that is called from a worker task.
     *
     * @param receiver listener to be added for notifications.
     */
    public void c(ly.img.android.lannovo.backend.model.d_2 receiver) {
        receiver.setHandler(e, f);
        c.d(receiver);
    }

    /**
     * Calls the synchronous receivers and queues the main thread and worker calls.
     *
     * @param caller flag that is passed on to the event call.
     */
    @SuppressLint("WrongThread")
    public void d(boolean caller) {
        // Synchronous receivers run on the calling thread before any queued call, under the set's
        // read lock released in finally.
        if (a.g()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.d_2 reciver;
                // Iteration ends at the first null from the weak set.
                while ((reciver = a.f(index++)) != null) {
                    d.c(reciver, caller);
                }
            } finally {
                a.h();
            }
        }

        // At most one worker call is pending; repeated dispatches before it runs collapse into
        // one, and its flag is the one from the first dispatch.
        if (h.compareAndSet(false, true)) {
            if (caller) {
                if (ThreadUtils.thisIsUiThread()) {
                    // From the UI thread the worker call is queued; from any other thread it runs
                    // inline.
                    l.c();
                } else {
                    l.run();
                }
            } else {
                if (ThreadUtils.thisIsUiThread()) {
                    k.c();
                } else {
                    k.run();
                }
            }
        }

        // Likewise only one main thread call is queued at a time.
        if (g.compareAndSet(false, true)) {
            if (caller) {
                ThreadUtils.runOnMainThread(j);
            } else {
                ThreadUtils.runOnMainThread(i);
            }
        }
    }

    /**
     * Calls the receivers that are called on the main thread.
     *
     * @param caller flag that is passed on to the event call.
     */
    public void e(boolean caller) {
        // The pending flag is cleared before calling, so a dispatch during the call queues a new
        // one instead of being lost.
        g.set(false);
        if (b.g()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.d_2 reciver;
                while ((reciver = b.f(index++)) != null) {
                    d.b(reciver, caller);
                }
            } finally {
                b.h();
            }
        }
    }

    /**
     * Calls the receivers that are called from a worker task.
     *
     * @param caller flag that is passed on to the event call.
     */
    public void f(boolean caller) {
        // Cleared first for the same reason as the main thread call.
        h.set(false);
        if (c.g()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.d_2 reciver;
                while ((reciver = c.f(index++)) != null) {
                    d.a(reciver, caller);
                }
            } finally {
                c.h();
            }
        }
    }
}
