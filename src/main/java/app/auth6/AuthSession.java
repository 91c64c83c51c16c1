/*
 * Contract for an authentication session: query state, user id and tokens, obtain or renew the
 * token, or cancel.
 */
package app.auth6;

import app.model2.NameHolder;
import com.bridato.syncdrive.android.model.ModelException;

import java.io.IOException;

public interface AuthSession {

    boolean isAuthenticated();

    NameHolder getAuthToken() throws ModelException;

    void cancel();

    String getUserUid();

    String getShortLivedToken();

    NameHolder reauthenticate(boolean showAuthErrorNotification, boolean isUserInitiated) throws ModelException, IOException;
}
