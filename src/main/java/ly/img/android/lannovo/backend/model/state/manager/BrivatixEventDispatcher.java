package ly.img.android.lannovo.backend.model.state.manager;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class provides a event-making mechanism to distribute events.
 */
public abstract class BrivatixEventDispatcher implements EventDistributor {
    private StateHandler stateHandler;

    /**
     * Names of all events that have been dispatched; passed on to the receivers.
     */
    private HashSet<String> initStates = new HashSet<String>();
    /**
     * All event callers, keyed by event name.
     */
    private HashMap<String, EventCaller> eventCallers = new HashMap<String, EventCaller>();
    /**
     * All registered listeners, keyed by the class resolved for a receiver.
     */
    private HashMap<Class<?>, ly.img.android.lannovo.backend.model.EventListener> listeners = new HashMap<Class<?>, ly.img.android.lannovo.backend.model.EventListener>();
    /**
     * All known event calls, keyed by event name.
     * Looked up again after the generated event call class has been loaded.
     */
    public static HashMap<String, ly.img.android.lannovo.backend.model.EventCall> eventCalls = new HashMap<String, ly.img.android.lannovo.backend.model.EventCall>();
    /**
     * This Lock is for the {@link BrivatixEventDispatcher#register(Object)} and {@link BrivatixEventDispatcher#unregister(Object)} methods access.
     */
    protected Lock registerLock = new ReentrantLock(true);
    /**
     * This ReadWriteLock is for the access to the map of event callers.
     */
    private ReadWriteLock eventCallersLock = new ReentrantReadWriteLock();
    private Lock eventCallersReadLock = eventCallersLock.readLock();
    private Lock eventCallersWriteLock = eventCallersLock.writeLock();

    /**
     * This method returns the event caller for the given name.
     * If none exists yet, a new one is created for the matching event call.
     * If no event call exists for the name, null is returned.
     *
     * @param name The name of the event
     * @return the event caller for the given name or null
     */
    private EventCaller getEventCaller(String name) {
        // Fast path under the read lock; the map is read again under the write lock because
        // another thread may have created the caller in between.
        eventCallersReadLock.lock();
        EventCaller eventCaller = eventCallers.get(name);
        eventCallersReadLock.unlock();
        if (eventCaller == null) {
            eventCallersWriteLock.lock();
            try {
                eventCaller = eventCallers.get(name);
                if (eventCaller == null) {
                    ly.img.android.lannovo.backend.model.EventCall eventCall = eventCalls.get(name);
                    if (eventCall == null) {
                        try {
                            // Loading the generated class is expected to put its event call into
                            // the static map, which is why the map is read again right after.
                            Class.forName("ly.img.android.events.$EventCall_" + name.replace(".", "_"));
                            eventCall = eventCalls.get(name);
                        } catch (ClassNotFoundException e) {
                            // An event without a generated call class has no caller; dispatching
                            // it only records the name.
                            return null;
                        }
                    }
                    if (eventCall != null) {
                        eventCaller = new EventCaller(stateHandler, initStates, eventCall);
                        eventCallers.put(name, eventCaller);
                        return eventCaller;
                    }
                }
            } finally {
                eventCallersWriteLock.unlock();
            }
            return eventCaller;
        }
        return eventCaller;
    }

    @Override
    public void triggerEvent(final String name, final boolean workerThread) {
        // The name is recorded even when no caller exists, so receivers can later see that the
        // event was dispatched.
        synchronized (initStates) {
            initStates.add(name);
        }
        EventCaller caller = getEventCaller(name);
        if (caller != null) {
            caller.dispatch(workerThread);
        }
    }

    @Override
    public void register(Object reciver) {
        // The listener class is resolved before taking the lock; all receivers resolving to the
        // same class share one listener instance.
        Class<?> reciverClass = resolveClass(reciver);
        registerLock.lock();
        ly.img.android.lannovo.backend.model.EventListener listener = listeners.get(reciverClass);
        if (listener == null) {
            // A receiver without a resolvable class is ignored, and the lock is released before
            // returning.
            if (reciverClass == null) {
                registerLock.unlock();
                return;
            }
            try {
                listener = (ly.img.android.lannovo.backend.model.EventListener) reciverClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (listener == null) {
                // On a failed instantiation the lock is released before returning.
                registerLock.unlock();
                return;
            }

            String[] syncMethods = listener.getSynchronyEventNames();
            String[] mainThreadMethods = listener.getMainThreadEventNames();
            String[] workerThreadMethods = listener.getWorkerThreadEventNames();

            // One listener is registered with every caller whose event it names, once per thread
            // kind it asks for.
            for (String name : syncMethods) {
                EventCaller eventCaller = getEventCaller(name);
                if (eventCaller != null) {
                    eventCaller.addSynchronyReceiver(listener);
                } else {
                    Log.e("BrivatixEventDispatcher", "can't register \"" + name + "\", caller is not available.");
                }
            }
            for (String name : mainThreadMethods) {
                EventCaller eventCaller = getEventCaller(name);
                if (eventCaller != null) {
                    eventCaller.addMainThreadReceiver(listener);
                } else {
                    Log.e("BrivatixEventDispatcher", "can't register \"" + name + "\", caller is not available.");
                }
            }
            for (String name : workerThreadMethods) {
                EventCaller eventCaller = getEventCaller(name);
                if (eventCaller != null) {
                    eventCaller.addWorkerReceiver(listener);
                } else {
                    Log.e("BrivatixEventDispatcher", "can't register \"" + name + "\", caller is not available.");
                }
            }
            // Handler and dispatched names are set before the listener is published in the map.
            listener.setHandler(stateHandler, initStates);
            listeners.put(reciverClass, listener);
        }
        registerLock.unlock();
        // The receiver is added outside the lock; the listener holds it weakly.
        listener.add(reciver);
    }

    @Override
    public void unregister(Object reciver) {
        Class<?> reciverClass = resolveClass(reciver);
        registerLock.lock();
        // Only the lookup is locked; a class with no listener means the receiver was never
        // registered, so nothing is removed.
        ly.img.android.lannovo.backend.model.EventListener listener = listeners.get(reciverClass);
        registerLock.unlock();
        if (listener != null) {
            listener.remove(reciver);
        }
    }

    @Keep
    public BrivatixEventDispatcher() {

    }

    @SuppressWarnings("unused")
    @Keep
    public BrivatixEventDispatcher(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    /**
     * Maps a receiver to the listener class that is instantiated for it; null means the receiver
     * is skipped.
     */
    protected abstract Class<?> resolveClass(Object reciver);
}
