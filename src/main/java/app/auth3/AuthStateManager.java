package app.auth3;

import app.callback5.Callback2;
import com.bridato.syncdrive.android.model.Constants;

/**
 * State of the sign-in attempt: whether one runs, was cancelled or succeeded, the stage of the
 * server's answer, and the storing of the credentials it returns.
 */
public interface AuthStateManager {

    boolean isAuthenticated();

    boolean isAuthInProgress();

    void setAuthInProgress(boolean inProgress);

    boolean isAuthCancelled();

    void setAuthCancelled(boolean cancelled);

    Constants.AuthResponseStage getAuthResponseStage();

    void setAuthResponseStage(Constants.AuthResponseStage stage);

    boolean shouldRetryAuth(boolean isAuthSucceededEarlier, Callback2 callback);

    boolean shouldSkipAuth(boolean isAuthSucceededEarlier);

    boolean storeAuthCredentials(String lcid, String refreshToken, String overlay);

    void resetAuthState();
}
