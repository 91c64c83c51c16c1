package ly.img.android.lannovo.backend.model.state.manager;

import java.util.HashSet;

import ly.img.android.lannovo.utils.k0_2;

/**
 * This is a abstract class to provide default methods to get the stateHandler
 * and add / remove classes to the receiver list and lock exclusive access.
 */
public abstract class a_2 implements ly.img.android.lannovo.backend.model.d_2 {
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
    private k0_2<Object> weakSet = new k0_2<Object>();

    @Override
    public void add(Object reciver) {
        // Receivers are held in a weak set, so registration alone does not keep them reachable.
        weakSet.d(reciver);
    }

    @Override
    public Object get(int index) {
        return weakSet.f(index);
    }

    public <StateClass extends StateObservable<?>> StateClass getStateModel(Class<StateClass> stateClass) {
        // Needs setHandler to have run first; before that the handler is null.
        return handler.l(stateClass);
    }


    @Override
    public boolean readLock(){
        // Callers must pair a true result with readUnlock.
        return weakSet.g();
    }

    @Override
    public void readUnlock() {
        weakSet.h();
    }

    @Override
    public boolean remove(Object sender) {
        return weakSet.i(sender, false);
    }

    @Override
    public void setHandler(final StateHandler handler, final HashSet<String> initStates) {
        this.handler = handler;
        this.initStates = initStates;
    }
}
