package cast.dialog;

import app.account3.NotificationCenter;
import app.toast.ToastHelper;

/**
 * Sets the cast picker's protected injected fields, which the application's component (in another package) can't reach.
 */
public final class CastDialogFragment_MembersInjector {

    private CastDialogFragment_MembersInjector() {
    }

    public static void injectToaster(CastDialogFragment instance, ToastHelper toaster) {
        instance.toaster = toaster;
    }

    public static void injectNotificationHelper(CastDialogFragment instance, NotificationCenter notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }
}
