/*
 * Decides what happens when the user leaves the password manager screen. onExitRequested reads the
 * stored sign-up object, classifies the user with two UserType checks and passes the result to
 * handleExit. handleExit then opens BackupActionActivity, does nothing, shows a no-token dialog,
 * or closes the screen. Closing means onBackPressed when useBackPress is true and finish
 * otherwise.
 */
package app.passwordmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.ui.gui.activities.BackupActionActivity;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import app.connectivity.ConnectivityState;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;

public class PasswordManagerExitHandler {

    private JsonStore jsonStore;
    private NabUtil nabUtil;
    private Placeholder settings;
    private ConnectivityState tokenStore;
    private DialogFactory dialogFactory;
    private SettingsHolder navigator;
    /**
     * Overwritten on every onExitRequested call with the latest contact-only check. handleExit
     * reads its own parameter of the same name, not this field.
     */
    boolean isContactOnlyUser;

    public PasswordManagerExitHandler(final SettingsHolder navigator, final Placeholder appSettings,
                                      final ConnectivityState tokenStore, final DialogFactory dialogFactory,
                                      final JsonStore jsonStore, final NabUtil nabUtil) {
        this.navigator = navigator;
        this.settings = appSettings;
        this.tokenStore = tokenStore;
        this.dialogFactory = dialogFactory;
        this.jsonStore = jsonStore;
        this.nabUtil = nabUtil;
    }

    void finishOrGoBack(final Activity activity, final boolean useBackPress) {
        if (useBackPress) {
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }

    public void onExitRequested(final Activity activity, final boolean useBackPress) {
        SignUpObject signUpObject = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
        isContactOnlyUser = UserType.isContactOnlyUserButMediaUpgradeAllowed(nabUtil);
        // The second check runs only when the first is false. For example, first false and second
        // true gives a stand-alone user who is not contact-only.
        final boolean isStandAloneVersion = isContactOnlyUser || (UserType.isContactOnlyUserButMediaUpgradeNotAllowed(signUpObject, nabUtil));
        handleExit(activity, useBackPress, isStandAloneVersion, isContactOnlyUser);
    }

    public void handleExit(final Activity activity, final boolean useBackPress, boolean isStandAloneVersion, boolean isContactOnlyUser) {
        if (isStandAloneVersion) {

            // A stand-alone user who is not contact-only gets no action, and the screen stays
            // open.
            if (!isContactOnlyUser) {
                return;
            }

            final Bundle args = new Bundle();
            args.putString("adapter_type", "PASSWORD_MANAGER");
            args.putBoolean("is_stand_alone_version", isStandAloneVersion);

            // The backup activity is started before the current screen goes back or finishes, and
            // is_stand_alone_version is true in its extras.
            final Intent intent = new Intent(activity, BackupActionActivity.class);
            intent.putExtras(args);
            activity.startActivity(intent);
            if (useBackPress) {
                activity.onBackPressed();
            } else {
                activity.finish();
            }

        } else {
            // Without a connection, the screen closes only once the dialog's button listener runs,
            // through ExitDialogClickListener.
            if (!tokenStore.isConnected()) {
                dialogFactory.newDialogFromResources(activity, -1,
                    R.string.password_manager_no_user_token_text, R.string.ok, new ExitDialogClickListener(this, activity, useBackPress)).show();
            } else {
                if (useBackPress) {
                    activity.onBackPressed();
                } else {
                    activity.finish();
                }
            }
        }
    }

}
