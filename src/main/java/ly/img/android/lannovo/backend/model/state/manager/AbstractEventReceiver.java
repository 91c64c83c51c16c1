package ly.img.android.lannovo.backend.model.state.manager;

import java.util.HashSet;

import ly.img.android.lannovo.utils.WeakCallSet;

/**
 * This is a abstract class to provide default methods to get the stateHandler
 * and add / remove classes to the receiver list and lock exclusive access.
 */
public abstract class AbstractEventReceiver implements ly.img.android.lannovo.backend.model.EventListener {
    /**
     * The {@link StateHandler} set with {@link #setHandler(StateHandler, HashSet)}.
     */
    private StateHandler handler;

    /**
     * Names of the events that have been dispatched.
     */
    protected HashSet<String> initStates;
    /**
     * Weakly held receivers.
     */
    private WeakCallSet<Object> weakSet = new WeakCallSet<Object>();

    @Override
    public void add(Object reciver) {
        // Receivers are held in a weak set, so registration alone does not keep them reachable.
        weakSet.add(reciver);
    }

    @Override
    public Object get(int index) {
        return weakSet.get(index);
    }

    public <StateClass extends StateObservable<?>> StateClass getStateModel(Class<StateClass> stateClass) {
        // Needs setHandler to have run first; before that the handler is null.
        return handler.getStateModel(stateClass);
    }


    @Override
    public boolean readLock(){
        // Callers must pair a true result with readUnlock.
        return weakSet.readLock();
    }

    @Override
    public void readUnlock() {
        weakSet.readUnlock();
    }

    @Override
    public boolean remove(Object sender) {
        return weakSet.remove(sender, false);
    }

    @Override
    public void setHandler(final StateHandler handler, final HashSet<String> initStates) {
        this.handler = handler;
        this.initStates = initStates;
    }
}
