/*
 * Runs an Android Looper on its own thread and turns messages posted to its handler into callbacks
 * on registered listeners. run() prepares the looper and publishes the MessageHandler, which then
 * dispatches each message on this thread. Codes 1 to 4 go to every listener in the weakly held
 * list, code 240 goes to the one listener stored under the message's string key, and code 65535
 * stops the loop. Each listener collection is guarded by its own monitor, so registration can
 * happen from any thread.
 */
package com.bridato.syncdrive.android.model.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.minonia.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageLooperThread extends Thread {
    /**
     * Volatile because run() assigns it on the looper thread while other threads read it through
     * getHandler(). It stays null until run() has got that far, so callers must not post before
     * then.
     */
    private volatile MessageHandler handler;
    /**
     * Held weakly, so a listener keeps receiving callbacks only while something else holds it
     * strongly. Collected entries stay in the list and are only logged when a message is
     * dispatched.
     */
    private final List<WeakReference<MessageListener>> listeners = new ArrayList<>();
    /**
     * One listener per key: registering under a key that is already used replaces the earlier
     * listener.
     */
    private final Map<String, WeakReference<MessageListener>> keyedListeners = new HashMap<>();
    private final Logger logger;

    public static class MessageHandler extends Handler {
        private final MessageLooperThread looperThread;

        public MessageHandler(MessageLooperThread messageLooperThread) {
            this.looperThread = messageLooperThread;
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            // Runs on the looper thread, so every listener callback happens there too. Codes not
            // handled here fall through to the base Handler.
            int i = message.what;
            if (i == 1 || i == 2 || i == 3 || i == 4) {
                MessageLooperThread.notifyListeners(this.looperThread, message.what);
                return;
            }
            // For code 240 the message's obj must be the String key, or the cast throws.
            if (i == 240) {
                MessageLooperThread.notifyKeyedListener(this.looperThread, message.what, (String) message.obj);
            } else if (i != 65535) {
                super.handleMessage(message);
            } else {
                // 65535 shuts the looper down
                getLooper().quit();
            }
        }
    }

    public interface MessageListener {
    }

    public interface OneShotListener extends MessageListener {
        void onSignal();
    }

    public interface TwoEventListener extends MessageListener {
        void onPrimary();

        void onSecondary();
    }

    public interface TwoStateListener extends MessageListener {
        void onStarted();

        void onStopped();
    }

    public MessageLooperThread(Logger logger) {
        this.logger = logger;
    }

    /**
     * Ignores a listener that is already registered, compared by identity, so one object gets at
     * most one callback per message.
     */
    public void addListener(MessageListener messageListener) {
        synchronized (this.listeners) {
            Iterator<WeakReference<MessageListener>> it = this.listeners.iterator();
            while (it.hasNext()) {
                if (messageListener == it.next().get()) {
                    return;
                }
            }
            this.listeners.add(new WeakReference<>(messageListener));
        }
    }

    /**
     * Maps the code to a callback: 1 calls onStopped and 2 calls onStarted on a TwoStateListener,
     * while 3 calls onPrimary and 4 calls onSecondary on a TwoEventListener. Listeners of any
     * other type are skipped for that code.
     */
    static void notifyListeners(MessageLooperThread messageLooperThread, int i) {
        synchronized (messageLooperThread.listeners) {
            // Iterates a copy, so a callback that adds or removes listeners on this same thread
            // does not disturb the loop. This works because the monitor is reentrant.
            for (WeakReference<MessageListener> weakReference : new ArrayList<>(messageLooperThread.listeners)) {
                MessageListener messageListener = weakReference.get();
                if (messageListener != null) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4 && (messageListener instanceof TwoEventListener)) {
                                    ((TwoEventListener) messageListener).onSecondary();
                                }
                            } else if (messageListener instanceof TwoEventListener) {
                                ((TwoEventListener) messageListener).onPrimary();
                            }
                        } else if (messageListener instanceof TwoStateListener) {
                            ((TwoStateListener) messageListener).onStarted();
                        }
                    } else if (messageListener instanceof TwoStateListener) {
                        ((TwoStateListener) messageListener).onStopped();
                    }
                } else {
                    messageLooperThread.logger.d("MessageLooperThread", "listener is null");
                }
            }
        }
    }

    public MessageHandler getHandler() {
        return this.handler;
    }

    /**
     * Matches entries by identity, as addListener does.
     */
    public void removeListener(MessageListener messageListener) {
        synchronized (this.listeners) {
            for (int i = 0; i < this.listeners.size(); i++) {
                if (messageListener == this.listeners.get(i).get()) {
                    this.listeners.remove(i);
                }
            }
        }
    }

    public void removeKeyedListener(String key) {
        synchronized (this.keyedListeners) {
            this.keyedListeners.remove(key);
        }
    }

    public void addKeyedListener(String key, MessageListener messageListener) {
        synchronized (this.keyedListeners) {
            this.keyedListeners.put(key, new WeakReference<>(messageListener));
        }
    }

    /**
     * Does nothing when no listener is stored under the key or when it has been collected. A
     * stored listener must implement OneShotListener, since it is cast without a check.
     */
    static void notifyKeyedListener(MessageLooperThread messageLooperThread, int what, String key) {
        synchronized (messageLooperThread.keyedListeners) {
            WeakReference<MessageListener> weakReference = messageLooperThread.keyedListeners.get(key);
            MessageListener messageListener = weakReference != null ? weakReference.get() : null;
            if (messageListener != null && what == 240) {
                ((OneShotListener) messageListener).onSignal();
            }
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            // Looper.prepare() must come before the handler is created, because the handler binds
            // to this thread's looper. Looper.loop() then blocks until the 65535 message quits it.
            Looper.prepare();
            this.handler = new MessageHandler(this);
            Looper.loop();
        } catch (Exception e) {
            this.logger.d("MessageLooperThread", "Exc: %s", e);
        }
    }
}
