/*
 * Writes each dependency straight into the matching WebViewFragment field, one static method per
 * field, with no checks. The methods are independent of each other and can run in any order. A
 * null argument is stored as is, and a second call overwrites the earlier value.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import feature.stub.FeatureSwitch;

/**
 * Sets WebViewFragment's package-private @Inject fields for the application component.
 */
public final class WebViewFragment_MembersInjector {

    public static void injectDialogManager(WebViewFragment instance, DialogFactory dialogManager) {
        instance.dialogManager = dialogManager;
    }

    public static void injectLogger(WebViewFragment instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectConnectivityChecker(WebViewFragment instance, ConnectivityWarningState connectivityChecker) {
        instance.connectivityChecker = connectivityChecker;
    }

    public static void injectAppsUsingCloudHelper(WebViewFragment instance, FeatureSwitch appsUsingCloudHelper) {
        instance.appsUsingCloudHelper = appsUsingCloudHelper;
    }
}
