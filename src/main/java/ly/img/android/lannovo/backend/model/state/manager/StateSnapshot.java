package ly.img.android.lannovo.backend.model.state.manager;

/**
 * Implementing this interface allows a class or Model to be snapshotted.
 * @param <T> The type of the saved state
 */
public interface StateSnapshot<T> {
    /**
     * Creates a snapshot of the instance
     * @return A new Instance of T which is in the same state
     */
    T createSaveState();

    /**
     * Resets the instance to the state of the recovered settings.
     *
     * @param recoverdSettings The target settings
     */
    void revertState(T recoverdSettings);
}
