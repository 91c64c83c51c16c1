/*
 * Contract for a receiver that names the events it takes on the main thread, synchronously or on a
 * worker thread, and holds the objects those events are delivered to.
 */
package ly.img.android.lannovo.backend.model;

import java.util.HashSet;

import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

public interface EventListener {
    String[] getMainThreadEventNames();

    String[] getSynchronyEventNames();

    String[] getWorkerThreadEventNames();

    boolean readLock();

    void readUnlock();

    Object get(int i);

    void add(Object adapterInstance);

    boolean remove(Object i);

    void setHandler(StateHandler handler, HashSet<String> initStates);
}
