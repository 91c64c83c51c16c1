/*
 * Callback that receives a notification identified by its name.
 */
package ly.img.android.lannovo.backend.model.state.manager;

public interface NotificationReceiver {
    void onNotification(String name);
}
