/*
 * Keeps a locked list of weak references to share-unsync listeners and calls each live one with a
 * share UID, the last stored exception and a shared state object. NotifyRunnable notifies only if
 * it can switch the pending flag from true to false; it then stores a timestamp in preferences and
 * calls notifyListeners. notifyListeners clears the unViewed flag and logs offspring-level
 * listeners, then dispatches under the same lock. Listeners that refuse repeats are skipped when
 * the UID equals their previous one.
 */
package com.bridato.syncdrive.android.model.share;

import android.os.Handler;

import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.model.configuration.settings.preferences.PreferencesEndPointImpl;
import com.minonia.android.util.Logger;

import looper.LooperUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareUnsyncHandler {
    /**
     * Weak references keep this handler from holding listeners alive; cleared entries are skipped
     * when notifying but are not removed from the list.
     */
    private final List<WeakReference<ShareUnsyncListener>> listeners = new ArrayList<WeakReference<ShareUnsyncListener>>();
    private final ShareUnsyncState           state     = new ShareUnsyncState();
    private final AtomicBoolean              pending   = new AtomicBoolean(false);
    private final Logger                     logger;
    private final PreferencesEndPoint        settings;
    private volatile Exception               lastException;

    public ShareUnsyncHandler(Logger logger, PreferencesEndPoint settings, LooperUtils threadUtils) {
        new NotifyRunnable();
        this.logger = logger;
        this.settings = settings;
        new Handler(threadUtils.getLooper());
    }

    /**
     * Matches by identity and removes only the first matching entry; returns false for null or
     * when no live entry refers to the listener.
     */
    public boolean removeListener(ShareUnsyncListener listener) {
        if (listener == null) {
            return false;
        } else {
            synchronized(this.listeners) {
                for (int i = 0; i < this.listeners.size(); ++i) {
                    WeakReference<ShareUnsyncListener> r = this.listeners.get(i);
                    if (r.get() == listener) {
                        this.listeners.remove(i);
                        return true;
                    }
                }

                return false;
            }
        }
    }

    /**
     * The identity check makes adding the same listener twice a no-op, and null is ignored.
     */
    public void addListener(ShareUnsyncListener listener) {
        if (listener == null) {
            return;
        } else {
            synchronized(this.listeners) {
                Iterator<WeakReference<ShareUnsyncListener>> iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    WeakReference<ShareUnsyncListener> r = iterator.next();
                    if (r.get() == listener) {
                        return;
                    }
                }

                this.listeners.add(new WeakReference<ShareUnsyncListener>(listener));
            }
        }
    }

    private void notifyListeners(String shareUid) {
        this.logger.d("ShareUnsyncHandler", "notifyListeners.called", new Object[0]);
        // Reset and dispatch share this lock, so adding or removing a listener from another thread
        // waits until every callback has returned.
        synchronized(this.listeners) {
            this.resetUnviewedState();
            Iterator<WeakReference<ShareUnsyncListener>> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                WeakReference<ShareUnsyncListener> r = iterator.next();
                if (r.get() != null) {
                    this.dispatchNotificationIfPossible(r.get(), shareUid);
                }
            }
        }

        // Cleared after dispatch so the next notification does not report an exception that has
        // already been delivered.
        this.lastException = null;
    }

    /**
     * Iterates the list without its own lock, so it must only be called while the caller holds the
     * listeners lock, as notifyListeners does.
     */
    private void resetUnviewedState() {
        this.state.unViewed = false;
        Iterator<WeakReference<ShareUnsyncListener>> iterator = this.listeners.iterator();

        while (true) {
            WeakReference<ShareUnsyncListener> r;
            ShareUnsyncListener l;
            // Skips entries whose listener has been collected, returning once the iterator is
            // exhausted.
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                r = iterator.next();
                l = r.get();
            } while (l == null);

            String query = l.getQuery();
            if (ShareUnsyncListener.ListenerLevel.ROOT == l.getListenerLevel()) {
                ;
            } else if (ShareUnsyncListener.ListenerLevel.OFFSPRING == l.getListenerLevel()) {
                this.logger.w("ShareUnsyncHandler", "Offspring level, with not offspring query, %s", new Object[]{query});
            }
        }
    }

    /**
     * Example: with acceptRepeat false, UID "a" and previous UID "a", nothing is delivered and
     * false is returned; with previous UID "b" the callback runs. A null UID or acceptRepeat true
     * always delivers.
     */
    private boolean dispatchNotificationIfPossible(ShareUnsyncListener listener, String shareUid) {
        if (shareUid != null && !listener.acceptRepeat()) {
            if (!shareUid.equals(listener.getPrevShareUid())) {
                listener.onShareUnsyncChanged(shareUid, this.lastException, this.state);
                return true;
            } else {
                this.logger.d("ShareUnsyncHandler", "dispatchNotificationIfPossible, acceptRepeat: %b, shareUid: %s, prevShareUid: %s", listener.acceptRepeat(), shareUid, listener.getPrevShareUid());
                return false;
            }
        } else {
            listener.onShareUnsyncChanged(shareUid, this.lastException, this.state);
            return true;
        }
    }

    /**
     * Shared by every dispatch; toString prints four fixed false flags followed by unViewed.
     */
    public static class ShareUnsyncState {
        private boolean unViewed;

        public ShareUnsyncState() {
        }

        @Override
        public String toString() {
            return String.format("ShareByMe {R: %b, O: %b}, ShareByOthers {R: %b, O: %b}, unViewed: %b", false, false, false, false, unViewed);
        }
    }

    private class NotifyRunnable implements Runnable {
        volatile String pendingShareUid;

        private NotifyRunnable() {
        }

        @Override
        public void run() {
            // compareAndSet lets only one run act on a single pending request, even if runs
            // overlap. The cast requires settings to be a PreferencesEndPointImpl, or it throws
            // ClassCastException.
            if (ShareUnsyncHandler.this.pending.compareAndSet(true, false)) {
                ((PreferencesEndPointImpl) ShareUnsyncHandler.this.settings).putLong("data_change_type_share_timestamp", System.currentTimeMillis());
                ShareUnsyncHandler.this.notifyListeners(this.pendingShareUid);
                this.pendingShareUid = null;
            }

        }
    }

    public interface ShareUnsyncListener {
        ListenerLevel getListenerLevel();

        String getQuery();

        boolean acceptRepeat();

        boolean onShareUnsyncChanged(String shareUid, Exception exception, ShareUnsyncState state);

        String getPrevShareUid();

        public static enum ListenerLevel {
            ROOT,
            OFFSPRING;
        }
    }
}
