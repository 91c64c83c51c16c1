/*
 * Contract for the component that holds the current authentication stage, starts or resets
 * authentication, and supplies intent action strings for each screen. OfflineModeManager reads the
 * stage, the read-only, in-progress and blocked flags from it, and calls doAuth when it decides
 * authentication must run again.
 */
package app.offline;

import android.content.Intent;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.Constants.AuthResponseStage;

public interface AuthStateController {

    void setAuthResponseStage(Constants.AuthResponseStage stage);

    boolean isAuthenticated();

    /**
     * OfflineModeManager treats a null result as a stage not yet known, and handles it like
     * OFFLINE_MODE_ONLY or ALL_BLOCKED when deciding whether to authenticate again.
     */
    AuthResponseStage getAuthResponseStage();

    void closeApp();

    boolean isLoginRequired();

    void doAuth();

    void resetAuth();

    boolean isAuthIntent(Intent intent);

    String getActionAbout();

    String getActionAnonymous();

    String getActionContacts();

    String getActionDocuments();

    String getActionFiles();

    String getActionGallery();

    String getActionMain();

    String getActionMusic();

    String getActionPictures();

    String getActionPlayNow();

    String getActionProfileManagement();

    String getActionSettings();

    String getActionSharedFolder();

    String getActionSupport();

    String getActionTrashCan();

    String getActionVideos();

    String getDataClassesAction();

    String getLastAction();

    boolean isReadOnly();

    void updateAuthStage(Constants.AuthResponseStage stage);

    void launchIntent(Intent intentToLaunch);

    void sendIntent(Intent myIntent, boolean allNodes);

    void showSignIn();

    void clearSession();

    void recordEvent(String signInError);

    boolean isNetworkException(Exception exception);

    void retry();

    boolean hasPermission(String sPermission);

    String getActionForState(boolean compareStrictly);

    void addAuthCallback(AuthCallback connectivityListener);

    boolean isAuthInProgress();

    boolean isBlocked();
    
}
