package auth;

import app.callback5.TaskCallback;
import app.model2.NameHolder;

/**
 * Signs the user in against the service: starts an authentication whose result reaches the given
 * callback, and cancels the one in flight.
 */
public interface AuthRequestSender {

    /**
     * @param clearSession true to drop the stored session before authenticating
     */
    void authenticate(TaskCallback<NameHolder> taskCallback, boolean clearSession);

    void cancel();
}
