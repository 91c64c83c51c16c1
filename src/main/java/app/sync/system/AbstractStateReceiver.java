/*
 * Gives broadcast receivers a listener registry whose additions, removals and notifications are
 * all posted to one Handler on the supplied Looper. The list is therefore read and changed only on
 * that looper's thread, and the three operations take effect in the order they were posted to it.
 * The public add and remove methods return before their work runs. Subclasses decide how a
 * notification reaches a listener through callListener and whether a newly registered listener
 * gets an immediate call through onListenerAdded.
 */
package app.sync.system;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Looper;

import com.minonia.android.util.Logger;
import com.minonia.android.util.RevocableList;

/**
 * <p>
 * Base class for Android state broadcast receivers.
 * </p><p>
 * Listeners are registered with addListener and receive broadcast data
 * through callListener; all listener bookkeeping runs on a handler bound
 * to the given looper.
 * </p><p>
 * Subclasses react to a newly added listener that is already listening
 * by implementing onListenerAdded(Listener).
 * </p>
 */

public abstract class AbstractStateReceiver extends BroadcastReceiver {
    protected final Logger logger;
    private final Looper looper;
    /**
     * Created lazily by ensureHandler on first use rather than in the constructor.
     */
    private Handler handler;
    /**
     * Read and changed only inside runnables posted to the handler.
     */
    private RevocableList<Listener> listeners =
            new RevocableList<Listener>();

    public AbstractStateReceiver(Logger logger, Looper looper) {
        this.logger = logger;
        this.looper = looper;
    }

    private Handler ensureHandler() {
        if (handler == null) {
            handler = new Handler(looper);
        }
        return handler;
    }

    /**
     * A null listener is ignored without posting anything; otherwise registration happens later on
     * the looper thread, so a notification already posted ahead of it does not reach this
     * listener.
     */
    public void addListener(final Listener listener) {
            if (listener != null) {
                ensureHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        logger.debug("AbstractStateReceiver", "%s.addListener(%s)",
                                      AbstractStateReceiver.this.getClass().getSimpleName(),
                                      listener.getClass().getSimpleName());
                        // onListenerAdded is called only when add returns non-null and the
                        // listener already reports isListening; otherwise only a debug line is
                        // logged.
                        if (listeners.add(listener) != null) {
                            if (listener.isListening()) {
                                onListenerAdded(listener);
                            } else {
                                logger.debug("AbstractStateReceiver", "%s.addListener(%s): Listener is not listening",
                                        AbstractStateReceiver.this.getClass().getSimpleName(),
                                        listener.getClass().getSimpleName());
                            }
                        }
                    }
                });
            }
    }

    protected abstract void onListenerAdded(Listener listener);

    /**
     * Both arguments reach callListener unchanged for each listener whose isListening is true when
     * the runnable runs; listeners that are not listening are skipped but not removed.
     */
    protected void notifyListeners(final Object arg1, final Object arg2) {
        ensureHandler().post(new Runnable() {
            @Override
            public void run() {
                RevocableList<Listener>.Node2 node = listeners.first();
                while (node != null) {
                    if (node.getValue().isListening()) {
                        logger.debug("AbstractStateReceiver", "%s.callListener(%s, %s, %s)",
                                AbstractStateReceiver.this.getClass().getSimpleName(),
                                node.getValue().getClass().getSimpleName(),
                                arg1,
                                arg2);
                        callListener(node.getValue(), arg1, arg2);
                    }
                    node = node.nextActive();
                }
            }
        });
    }

    protected abstract void callListener(Listener listener, Object arg1, Object arg2);

    /**
     * Removal is posted like the other operations, so it runs after any add or notification posted
     * earlier to the same handler.
     */
    public void removeListener(final Listener listener) {
        ensureHandler().post(new Runnable() {
            @Override
            public void run() {
                logger.debug("AbstractStateReceiver", "%s.removeListener(%s)",
                        AbstractStateReceiver.this.getClass().getSimpleName(),
                        listener.getClass().getSimpleName());
                listeners.remove(listener);
            }
        });
    }

    /**
     * isListening is checked both when a listener is added and again for every notification.
     */
    public interface Listener {
        boolean isListening();
    }
}
