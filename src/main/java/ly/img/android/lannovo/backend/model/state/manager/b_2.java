package ly.img.android.lannovo.backend.model.state.manager;

import android.annotation.SuppressLint;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.utils.WeakCallSet;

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

    protected ly.img.android.lannovo.backend.model.EventCall d;
    private final WeakCallSet<ly.img.android.lannovo.backend.model.EventListener> c;
    private final WeakCallSet<ly.img.android.lannovo.backend.model.EventListener> b;
    private final WeakCallSet<ly.img.android.lannovo.backend.model.EventListener> a;

    /**
     * Calls the main thread receivers with {@code false}.
     */
    private final ThreadUtils.MainThreadTask i = new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
            b_2.this.e(false);
        }
    };

    /**
     * Calls the main thread receivers with {@code true}.
     */
    private final ThreadUtils.MainThreadTask j = new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
            b_2.this.e(true);
        }
    };

    /**
     * Calls the worker receivers with {@code false}.
     */
    private final ThreadUtils.NamedRunnable k = new ThreadUtils.NamedRunnable("callWorkerEventsFromMainThread") {
        @Override
        public void run() {
            b_2.this.f(false);
        }
    };

    /**
     * Calls the worker receivers with {@code true}.
     */
    private final ThreadUtils.NamedRunnable l = new ThreadUtils.NamedRunnable("callWorkerEventsFromMainThread") {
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

    public b_2(final StateHandler handler, final HashSet<String> initStates, final ly.img.android.lannovo.backend.model.EventCall eventCall) {
        this.e = handler;
        this.f = initStates;
        this.d = eventCall;
        this.a = new WeakCallSet<ly.img.android.lannovo.backend.model.EventListener>();
        this.b = new WeakCallSet<ly.img.android.lannovo.backend.model.EventListener>();
        this.c = new WeakCallSet<ly.img.android.lannovo.backend.model.EventListener>();
    }

    /**
     * Adds a receiver that is called synchronously.
     *
     * @param receiver listener to be added for notifications.
     */
    public void a(ly.img.android.lannovo.backend.model.EventListener receiver) {
        // The handler and dispatched names are passed on before the receiver becomes visible to
        // calls.
        receiver.setHandler(e, f);
        a.add(receiver);
    }

    /**
     * Adds a receiver that is called on the main thread.
     *
     * @param receiver listener to be added for notifications.
     */
    public void b(ly.img.android.lannovo.backend.model.EventListener receiver) {
        receiver.setHandler(e, f);
        b.add(receiver);
    }

    /**
     * Adds a receiver that is called from a worker task.
     *
     * @param receiver listener to be added for notifications.
     */
    public void c(ly.img.android.lannovo.backend.model.EventListener receiver) {
        receiver.setHandler(e, f);
        c.add(receiver);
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
        if (a.readLock()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.EventListener reciver;
                // Iteration ends at the first null from the weak set.
                while ((reciver = a.get(index++)) != null) {
                    d.dispatchSynchrony(reciver, caller);
                }
            } finally {
                a.readUnlock();
            }
        }

        // At most one worker call is pending; repeated dispatches before it runs collapse into
        // one, and its flag is the one from the first dispatch.
        if (h.compareAndSet(false, true)) {
            if (caller) {
                if (ThreadUtils.thisIsUiThread()) {
                    // From the UI thread the worker call is queued; from any other thread it runs
                    // inline.
                    l.start();
                } else {
                    l.run();
                }
            } else {
                if (ThreadUtils.thisIsUiThread()) {
                    k.start();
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
        if (b.readLock()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.EventListener reciver;
                while ((reciver = b.get(index++)) != null) {
                    d.dispatchMainThread(reciver, caller);
                }
            } finally {
                b.readUnlock();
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
        if (c.readLock()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.EventListener reciver;
                while ((reciver = c.get(index++)) != null) {
                    d.dispatchWorkerThread(reciver, caller);
                }
            } finally {
                c.readUnlock();
            }
        }
    }
}
