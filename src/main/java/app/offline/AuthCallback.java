/*
 * Receives the outcome of an authentication attempt: success, read-only access, failure at a given
 * stage, or a request to close the app.
 */
package app.offline;

import com.bridato.syncdrive.android.model.Constants;

public interface AuthCallback {
    void onAuthSucceed();
    void onAuthReadOnly(boolean showTos);
    void onAuthFailed(Constants.AuthResponseStage loginFailStage, boolean displayTosOnly);
    void closeApp();
}
