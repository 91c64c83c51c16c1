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
public class EventCaller {
    /**
     * True while a main thread call is pending.
     */
    private final AtomicBoolean mainThreadCallPending = new AtomicBoolean(false);
    /**
     * True while a worker call is pending.
     */
    private final AtomicBoolean workerCallPending = new AtomicBoolean(false);

    protected ly.img.android.lannovo.backend.model.EventCall eventCall;
    private final WeakCallSet<ly.img.android.lannovo.backend.model.EventListener> workerReceivers;
    private final WeakCallSet<ly.img.android.lannovo.backend.model.EventListener> mainThreadReceivers;
    private final WeakCallSet<ly.img.android.lannovo.backend.model.EventListener> synchronyReceivers;

    /**
     * Calls the main thread receivers with {@code false}.
     */
    private final ThreadUtils.MainThreadTask mainThreadCall = new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
            EventCaller.this.callMainThreadReceivers(false);
        }
    };

    /**
     * Calls the main thread receivers with {@code true}.
     */
    private final ThreadUtils.MainThreadTask flaggedMainThreadCall = new ThreadUtils.MainThreadTask() {
        @Override
        public void run() {
            EventCaller.this.callMainThreadReceivers(true);
        }
    };

    /**
     * Calls the worker receivers with {@code false}.
     */
    private final ThreadUtils.NamedRunnable workerCall = new ThreadUtils.NamedRunnable("callWorkerEventsFromMainThread") {
        @Override
        public void run() {
            EventCaller.this.callWorkerReceivers(false);
        }
    };

    /**
     * Calls the worker receivers with {@code true}.
     */
    private final ThreadUtils.NamedRunnable flaggedWorkerCall = new ThreadUtils.NamedRunnable("callWorkerEventsFromMainThread") {
        @Override
        public void run() {
            EventCaller.this.callWorkerReceivers(true);
        }
    };
    /**
     * The {@link StateHandler} passed on to the receivers.
     */
    protected StateHandler stateHandler;
    /**
     * Names of the dispatched events, passed on to the receivers.
     */
    protected HashSet<String> initStates;

    public EventCaller(final StateHandler handler, final HashSet<String> initStates, final ly.img.android.lannovo.backend.model.EventCall eventCall) {
        this.stateHandler = handler;
        this.initStates = initStates;
        this.eventCall = eventCall;
        this.synchronyReceivers = new WeakCallSet<ly.img.android.lannovo.backend.model.EventListener>();
        this.mainThreadReceivers = new WeakCallSet<ly.img.android.lannovo.backend.model.EventListener>();
        this.workerReceivers = new WeakCallSet<ly.img.android.lannovo.backend.model.EventListener>();
    }

    /**
     * Adds a receiver that is called synchronously.
     *
     * @param receiver listener to be added for notifications.
     */
    public void addSynchronyReceiver(ly.img.android.lannovo.backend.model.EventListener receiver) {
        // The handler and dispatched names are passed on before the receiver becomes visible to
        // calls.
        receiver.setHandler(stateHandler, initStates);
        synchronyReceivers.add(receiver);
    }

    /**
     * Adds a receiver that is called on the main thread.
     *
     * @param receiver listener to be added for notifications.
     */
    public void addMainThreadReceiver(ly.img.android.lannovo.backend.model.EventListener receiver) {
        receiver.setHandler(stateHandler, initStates);
        mainThreadReceivers.add(receiver);
    }

    /**
     * Adds a receiver that is called from a worker task.
     *
     * @param receiver listener to be added for notifications.
     */
    public void addWorkerReceiver(ly.img.android.lannovo.backend.model.EventListener receiver) {
        receiver.setHandler(stateHandler, initStates);
        workerReceivers.add(receiver);
    }

    /**
     * Calls the synchronous receivers and queues the main thread and worker calls.
     *
     * @param caller flag that is passed on to the event call.
     */
    @SuppressLint("WrongThread")
    public void dispatch(boolean caller) {
        // Synchronous receivers run on the calling thread before any queued call, under the set's
        // read lock released in finally.
        if (synchronyReceivers.readLock()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.EventListener reciver;
                // Iteration ends at the first null from the weak set.
                while ((reciver = synchronyReceivers.get(index++)) != null) {
                    eventCall.dispatchSynchrony(reciver, caller);
                }
            } finally {
                synchronyReceivers.readUnlock();
            }
        }

        // At most one worker call is pending; repeated dispatches before it runs collapse into
        // one, and its flag is the one from the first dispatch.
        if (workerCallPending.compareAndSet(false, true)) {
            if (caller) {
                if (ThreadUtils.thisIsUiThread()) {
                    // From the UI thread the worker call is queued; from any other thread it runs
                    // inline.
                    flaggedWorkerCall.start();
                } else {
                    flaggedWorkerCall.run();
                }
            } else {
                if (ThreadUtils.thisIsUiThread()) {
                    workerCall.start();
                } else {
                    workerCall.run();
                }
            }
        }

        // Likewise only one main thread call is queued at a time.
        if (mainThreadCallPending.compareAndSet(false, true)) {
            if (caller) {
                ThreadUtils.runOnMainThread(flaggedMainThreadCall);
            } else {
                ThreadUtils.runOnMainThread(mainThreadCall);
            }
        }
    }

    /**
     * Calls the receivers that are called on the main thread.
     *
     * @param caller flag that is passed on to the event call.
     */
    public void callMainThreadReceivers(boolean caller) {
        // The pending flag is cleared before calling, so a dispatch during the call queues a new
        // one instead of being lost.
        mainThreadCallPending.set(false);
        if (mainThreadReceivers.readLock()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.EventListener reciver;
                while ((reciver = mainThreadReceivers.get(index++)) != null) {
                    eventCall.dispatchMainThread(reciver, caller);
                }
            } finally {
                mainThreadReceivers.readUnlock();
            }
        }
    }

    /**
     * Calls the receivers that are called from a worker task.
     *
     * @param caller flag that is passed on to the event call.
     */
    public void callWorkerReceivers(boolean caller) {
        // Cleared first for the same reason as the main thread call.
        workerCallPending.set(false);
        if (workerReceivers.readLock()) {
            int index = 0;
            try {
                ly.img.android.lannovo.backend.model.EventListener reciver;
                while ((reciver = workerReceivers.get(index++)) != null) {
                    eventCall.dispatchWorkerThread(reciver, caller);
                }
            } finally {
                workerReceivers.readUnlock();
            }
        }
    }
}
