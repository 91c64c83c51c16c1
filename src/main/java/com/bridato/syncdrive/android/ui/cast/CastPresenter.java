/*
 * Runs the cast user interface around CastSessionController. It chooses between a Wi-Fi warning, a
 * disconnect confirmation and the device-picker dialog. It also tracks whether a TV was found and
 * whether a cast is pending, and shapes the options menu from that state. startTvDiscovery keeps a
 * weak reference to the activity, registers this presenter as a controller listener and starts a
 * search. onTVStatusChanged then updates tvFound, refreshes that activity's menu, calls
 * updateCastState and forwards the status to an optional TVStatusListener. handleAppStatus adds or
 * removes this presenter as the "WiFi" item of the SelectionController, which is the id
 * startCasting looks for.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import app.cast.CastAnalyticsReporter;
import app.config4.FeatureManager;
import app.config5.SelectableItem;
import app.config5.SelectionController;
import app.permission.PermissionManager;
import castsdk.CastError;
import cast.dialog.CastDialogFragment;
import cast.dialog.CastDialogFragment.ConnectionListener;
import castdialog.CastNotificationDialog;
import castdialog.SlideshowContentDialog;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public class CastPresenter implements CastControllerListener, SelectableItem {

    /**
     * Used only by onDialogClick, which navigates from the given activity.
     */
    private final PermissionManager appNavigator;
    /**
     * Written by onTVStatusChanged and setTvFound. It decides whether the notification dialog may
     * appear and whether the menu offers the cast icon.
     */
    private boolean tvFound;
    /**
     * Only set and cleared through setCastPending and clearPending; this class reads it only in
     * isCastPending.
     */
    private boolean castPending;
    /**
     * Kept as a provider so that every isCastEnabled check reads the FeatureManager it supplies at
     * that moment.
     */
    private final Provider<FeatureManager> settingsProvider;
    final CastSessionController castManager;
    private final DialogFactory dialogFactory;
    /**
     * Optional and may be null. When set, it receives every status after this presenter has
     * handled it.
     */
    private TVStatusListener statusListener;
    private final ContextMenuVisibilityHelper menuUtil;
    private final SelectionController networkManager;
    private final SlideshowManager slideshowManager;
    private final CastAnalyticsReporter analytics;

    /**
     * The last error dialog built by showErrorDialog, kept so that a second error dialog is not
     * opened while one is still showing.
     */
    CommonAlertDialog currentDialog;
    /**
     * Weak so the presenter does not keep the activity alive. It is cleared after one menu
     * refresh, so later status changes do not refresh the menu again.
     */
    WeakReference<Activity> activityRef;

    public CastPresenter(CastSessionController castManager,
                         DialogFactory dialogFactory,
                         ContextMenuVisibilityHelper menuUtil,
                         Provider<FeatureManager> settingsProvider,
                         SelectionController networkManager,
                         SlideshowManager slideshowManager,
                         CastAnalyticsReporter analytics,
                         PermissionManager appNavigator) {
        this.castManager = castManager;
        this.dialogFactory = dialogFactory;
        this.menuUtil = menuUtil;
        this.settingsProvider = settingsProvider;
        this.networkManager = networkManager;
        this.slideshowManager = slideshowManager;
        this.analytics = analytics;
        this.appNavigator = appNavigator;
    }

    /**
     * Ignores the dialog and the button index and only asks the permission manager to navigate
     * from the activity.
     */
    public static void onDialogClick(CastPresenter presenter, FragmentActivity activity,
                                     DialogInterface dialog, int which) {
        presenter.appNavigator.navigate(activity);
    }

    /**
     * When this item is attached to any SelectionController, the cast session is stopped and
     * hidden; the controller argument is not used.
     */
    @Override
    public void addListener(SelectionController networkManager) {
        castManager.stopAndHide();
    }

    @Override
    public void removeListener(SelectionController networkManager) {
    }

    /**
     * Without a connection, the slideshow entry is hidden. With a connection, the menu is left as
     * it is.
     */
    public void setupMenu(Menu menu) {
        if (!castManager.isConnected()) {
            menuUtil.hideMenuItem(menu, R.id.context_create_slideshow);
        }
    }

    /**
     * The "don't show" flag defaults to false, so the dialog keeps appearing until something else
     * sets that flag; this method never sets it.
     */
    public void showSlideshowContentDialog(FragmentActivity activity) {
        SharedPreferences prefs =
                activity.getSharedPreferences("cast_pref", Context.MODE_PRIVATE);
        boolean notShown =
                !prefs.getBoolean("select_slideshow_content_dialog_dont_show", false);
        if (notShown) {
            dialogFactory.showCastDialog(activity, new SlideshowContentDialog());
        }
    }

    /**
     * Only shown after a TV was found, and at most once, because the shown flag is written right
     * after the dialog is requested.
     */
    public void showNotificationDialog(FragmentActivity activity) {
        if (tvFound) {
            SharedPreferences prefs =
                    activity.getSharedPreferences("cast_pref", Context.MODE_PRIVATE);
            boolean notShown = !prefs.getBoolean("cast_dialog_notification_shown", false);
            if (notShown) {
                dialogFactory.showCastDialog(activity, new CastNotificationDialog());
                prefs.edit().putBoolean("cast_dialog_notification_shown", true).apply();
            }
        }
    }

    public boolean isCastPending() {
        return castPending;
    }

    public boolean isTvFound() {
        return tvFound;
    }

    public void startCasting(FragmentActivity activity,
                             CastingTriggerSource source) {
        // Checks whether this presenter's "WiFi" item is currently registered with the
        // SelectionController; if it is not, only the warning is shown.
        if (!networkManager.containsId("WiFi")) {
            showWifiRequiredDialog(activity);
        } else if (castManager.isConnected()) {
            // Stays empty when no device is known, so the message ends in just "?". For a device
            // named Living Room, the quoted name is inserted, giving message + "\"Living Room\"?".
            String name = "";

            if (castManager.getDevice() != null) {
                name = '"' + castManager.getDevice().getName() + '"';
            }
            String content = activity.getString(R.string.cast_disconnect_message) + name + "?";
            // The disconnect button goes to CastDialogClickListener2; the cancel button has no
            // listener and just closes the dialog.
            DialogDetails details = new DialogDetails(activity,
                    DialogDetails.MessageType.INFORMATION,
                    activity.getString(R.string.cast_disconnect),
                    content,
                    activity.getString(R.string.disconnect),
                    new CastDialogClickListener2(this, activity),
                    activity.getString(R.string.cast_cancel),
                    null);
            dialogFactory.createAlertDialogFromDetails(details).show();
        } else {
            showCastDialog(activity, source, null);
        }
    }

    /**
     * The listener gets an immediate answer: false without Wi-Fi, true when already connected.
     * Otherwise it is handed to the picker dialog. The listener must be non-null in the first two
     * branches, since it is called directly there.
     */
    public void startCastingWithCallback(FragmentActivity activity,
                                         ConnectionListener listener,
                                         CastingTriggerSource source) {
        if (!networkManager.containsId("WiFi")) {
            showWifiRequiredDialog(activity);
            listener.onConnected(false);
        } else if (castManager.isConnected()) {
            listener.onConnected(true);
        } else {
            showCastDialog(activity, source, listener);
        }
    }

    public void addCastCallback(CastAppListener listener) {
        castManager.addAppListener(listener);
    }

    public void clearPending() {
        castPending = false;
    }

    public void removeCastCallback(CastAppListener listener) {
        castManager.removeAppListener(listener);
    }

    public void setTvFound(boolean tvFound) {
        this.tvFound = tvFound;
    }

    public void setCastPending() {
        castPending = true;
    }

    public void setStatusListener(TVStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * A null listener gives a plain CastDialogFragment. Analytics records "Assistant" only for the
     * ASSISTANT source and "App" for any other source, including null.
     */
    void showCastDialog(FragmentActivity activity,
                        CastingTriggerSource source,
                        ConnectionListener listener) {
        if (listener == null) {
            dialogFactory.showCastDialog(activity, new CastDialogFragment());
        } else {
            dialogFactory.showCastDialog(activity, CastDialogFragment.newInstance(listener));
        }
        analytics.trackConnectionAttempted(source == CastingTriggerSource.ASSISTANT ? "Assistant" : "App");
    }

    @Override
    public void onMediaEvent(MediaEvent media, Device device) {
    }

    @Override
    public void onError(CastError error) {
    }

    @Override
    public void onTVStatusChanged(TVStatus status) {
        // TV_FOUND always applies. TV_NOT_FOUND only acts when a TV was found before, so repeated
        // not-found events do nothing. Other statuses are only forwarded.
        switch (status) {
            case TV_FOUND:
                tvFound = true;
                // Refreshes the menu once for the activity saved by startTvDiscovery, then drops
                // the reference.
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                    activityRef.clear();
                }

                // With casting enabled, this unregisters the presenter and calls disconnect right
                // after the TV is found.
                updateCastState();
                break;
            case TV_NOT_FOUND:
                if (tvFound) {
                    activity = activityRef.get();
                    if (activity != null) {
                        activity.invalidateOptionsMenu();
                        activityRef.clear();
                    }

                    tvFound = false;
                    updateCastState();
                }
                break;
            default:
                break;
        }
        // Runs for every status, including the ones the switch ignores.
        if (statusListener != null) {
            statusListener.onTVStatusChanged(status);
        }
    }

    @Override
    public void onAppConnectionStatusChanged(AppStatus status) {
    }

    @Override
    public String getItemId() {
        // The same id that startCasting and startCastingWithCallback look for in the
        // SelectionController.
        return "WiFi";
    }

    public void showErrorDialog(FragmentActivity activity, CastError error) {
        // Errors are shown only if no error dialog is showing, a session is connected and no
        // slideshow is running, so errors during a slideshow are dropped.
        if ((currentDialog == null || !currentDialog.isShowing())) {
            if (castManager.isConnected()) {
                if (!slideshowManager.isRunning()) {
                    String errorMessage = activity.getString(R.string.smart_tv_default_error_msg);
                    // DEFAULT_ERROR gets the localized default text; any other error shows its own
                    // message.
                    if (!CastError.DEFAULT_ERROR.equals(error)) {
                        errorMessage = error.getMessage();
                    }

                    DialogDetails details = new DialogDetails(activity,
                            DialogDetails.MessageType.ERROR,
                            null,
                            errorMessage,
                            activity.getString(R.string.ok),
                            null,
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Kept in currentDialog so the next call can check isShowing before building
                    // another dialog.
                    currentDialog = dialogFactory.newDialogFromDetails(details);
                    currentDialog.setOwnerActivity(activity);
                    dialogFactory.postShow(activity, currentDialog);
                }
            }
        }
    }

    void showWifiRequiredDialog(FragmentActivity activity) {
        // The OK button has no listener and just closes the dialog; the Wi-Fi settings button goes
        // to CastDialogClickListener.
        DialogDetails details = new DialogDetails(activity,
                                                  DialogDetails.MessageType.WARNING,
                                                  activity.getString(R.string.wifi_required_title),
                                                  activity.getString(R.string.wifi_required_msg),
                                                  activity.getString(R.string.ok),
                                                  null,
                                                  activity.getString(R.string.wifi_settings),
                                                  new CastDialogClickListener(this, activity));
        Dialog dialog = dialogFactory.createAlertDialogFromDetails(details);
        dialog.setOwnerActivity(activity);
        dialogFactory.postShow(activity, dialog);
    }

    public void startTvDiscovery(Activity activity, int category) {
        FeatureManager settings = settingsProvider.get();
        // Does nothing when casting is disabled or a session is already connected.
        if (settings.isCastEnabled()) {
            if (!castManager.isConnected()) {
                // Saved before registering, so the reference is in place by the time status
                // callbacks can arrive.
                activityRef = new WeakReference<>(activity);
                castManager.addListener(this);
                castManager.startDeviceSearch(category);
            }
        }
    }

    public void updateCastState() {
        FeatureManager settings = settingsProvider.get();
        // When casting is disabled, the listener stays registered and the session is not touched.
        if (settings.isCastEnabled()) {
            castManager.removeListener(this);
            castManager.disconnect();
        }
    }

    public void updateCastMenu(Menu menu) {
        // Hidden first, so only the connected branch below brings it back.
        menuUtil.hideMenuItem(menu, R.id.context_create_slideshow);
        FeatureManager settings = settingsProvider.get();
        if (!settings.isCastEnabled()) {
            menuUtil.hideMenuItem(menu, R.id.connect_tv);
            return;
        }
        // A TV was found but there is no session: the connect item gets the cast icon and is
        // always shown, and the slideshow item goes to the overflow.
        if (tvFound && !castManager.isConnected()) {
            MenuItem castMenu = menu.findItem(R.id.connect_tv);
            if (castMenu != null) {
                castMenu.setIcon(R.drawable.asset_action_cast);
            }
            menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_NEVER, R.id.context_create_slideshow);
            menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_ALWAYS, R.id.connect_tv);

        } else {
            if (castManager.isConnected()) {
                menuUtil.showMenuItem(menu, R.id.context_create_slideshow);
                // The lookup is of the slideshow item despite the variable name. When the menu
                // contains it, the print-shop item is hidden; otherwise print shop is always shown
                // as an action.
                MenuItem printShop = menu.findItem(R.id.context_create_slideshow);
                boolean printShopShown = printShop != null;
                if(printShopShown) {
                    menuUtil.hideMenuItem(menu, R.id.print_shop);
                }else{
                    menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_ALWAYS, R.id.print_shop);
                }
                menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_ALWAYS, R.id.context_create_slideshow);
                menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_ALWAYS, R.id.connect_tv);
            } else {
                // No TV and no session: the slideshow and connect items go to the overflow and
                // print shop is always shown.
                menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_NEVER, R.id.context_create_slideshow);
                menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_NEVER, R.id.connect_tv);
                menuUtil.setShowAsAction(menu, MenuItem.SHOW_AS_ACTION_ALWAYS, R.id.print_shop);
            }


        }
    }

    public void handleAppStatus(AppStatus status) {
        // Statuses other than connected and disconnected leave the selection unchanged.
        if (AppStatus.APP_CONNECTED == status) {
            networkManager.addItem(this);
        } else if (AppStatus.APP_DISCONNECTED == status) {
            networkManager.removeItem(this);
        }
    }
}
