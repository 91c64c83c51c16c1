package ly.img.android.lannovo.backend.model.state.manager;

/**
 * Distributes events to the registered receivers.
 */
public interface EventDistributor {
    /**
     * Registers the listeners of the given instance, so that it receives events from this dispatcher.
     *
     * @param instance class to add listeners.
     */
    void register(Object instance);

    /**
     * Removes the given instance from the receivers of this dispatcher.
     *
     * @param instance class to remove listeners.
     */
    void unregister(Object instance);

    /**
     * Dispatches the event with the given name.
     *
     * @param eventName The name of the event to fire
     * @param caller    flag that is passed on to the receivers
     */
    void triggerEvent(String eventName, boolean caller);

    /**
     * Attaches this dispatcher to the given settings provider.
     *
     * @param provider The settings provider to attach to
     */
    void attach(SettingsProvider2 provider);
}
