/*
 * Routes the prepay offer selection screen onward through an ActivityLauncher: the data class step
 * starts a new sign-up flow carrying the given SignUpObject, and the other path opens Wi-Fi login.
 */
package com.bridato.syncdrive.android.ui.nab.prepay;

import android.app.Activity;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;

public class PrepayOfferSelectionRouter {

    private final ActivityLauncher activityLauncher;

    public PrepayOfferSelectionRouter(ActivityLauncher activityLauncher) {
        this.activityLauncher = activityLauncher;
    }

    public void showDataClassScreen(Activity activity, SignUpObject signUpObject) {
        activityLauncher.launchNewSignUpFlow(activity, signUpObject);
    }

    public void showWifiLoginScreen(Activity activity) {
        activityLauncher.launchWifiLogin(activity, 0);
    }
}
