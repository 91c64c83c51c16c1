package ly.img.android.lannovo.backend.model.state.manager;

/**
 * Receives notifications by name.
 */
public interface d_2 {
    void n(String name);
}
