/*
 * Tracks which network-switching notice is active and shows it either as a toast or as a yes/no
 * question, deferring the request while no activity can host it. After init registers this object
 * with the SelectionController, network changes arrive through removeListener, which picks a
 * dialog type and calls show. show records the type in dialogType and then does one of three
 * things: it starts a SwitchingInfoTask that toasts and waits up to three seconds, it builds a
 * SwitchingQuestion shown on the UI thread, or it stores a DialogRequest that onActivityStarted
 * replays. The static LOCK guards these updates and is also taken by the question listeners.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.List;

import app.lazy.ModelHolder;
import app.config5.SelectableItem;
import app.config5.SelectionController;
import app.toast.ToastHelper;
import app.transport2.Cancellable;
import app.warning.WifiAlertDialog;

public class NetworkSwitchingDialogs implements SelectableItem {

    /**
     * Static, so a single monitor is shared by every instance and by the SwitchingQuestion
     * listener classes. show, dismissDialog and the question paths change dialog state while
     * holding it.
     */
    static final Object LOCK = new Object();

    /**
     * Set by init. It makes the next showMessage call log instead of toasting, then clears itself,
     * so only one message is skipped.
     */
    protected boolean initializing;

    final Logger log;

    private final ModelHolder taskExecutor;

    private final ToastHelper toastHelper;

    /**
     * When false, show defers requests just as it does when no activity is stored.
     */
    private boolean allowNotifications = true;

    /**
     * Host for dialogs. It is null after onActivityStopped until the next onActivityStarted, and
     * show defers while it is null.
     */
    private BaseActivity activity;

    /**
     * Set by finishOnClose and finished by SwitchingQuestion.dismiss once the question closes.
     */
    private BaseActivity pendingActivity;

    /**
     * Keeps init from registering twice and makes removeListener ignore network events before
     * init. It is volatile because removeListener reads it without LOCK.
     */
    private volatile boolean initialized;

    /**
     * Notice currently shown or requested; WIFI_DIALOG_EMPTY means none. show compares against it
     * so the same notice is not started twice.
     */
    private WifiDialogType dialogType = WifiDialogType.WIFI_DIALOG_EMPTY;

    private SwitchingInfoTask switchingInfoTask;

    /**
     * Non-null from its creation in show until its dismiss runnable runs, or until dismissDialog
     * finds it showing.
     */
    SwitchingQuestion switchingQuestion;

    /**
     * Non-null marks a request recorded while no activity could show it. The object is empty; only
     * its presence matters.
     */
    private NetworkSwitchingDialogs.DialogRequest dialogRequest;

    private final SelectionController networkManager;

    /**
     * When non-null, each entry is cancelled on No or on cancel, or passed to isAvailable(2) on
     * Yes or on a switch to WiFi. Both paths then drop the list.
     */
    private List<Cancellable> pendingCancelables;

    public NetworkSwitchingDialogs(Logger log, ModelHolder taskExecutor,
            SelectionController networkManager, ToastHelper toastHelper) {
        this.networkManager = networkManager;
        this.log = log;
        this.taskExecutor = taskExecutor;
        this.toastHelper = toastHelper;
    }

    /**
     * Only logs; no state changes.
     */
    @Override
    public void addListener(SelectionController selectionController) {
        this.log.d("gui.dialogs.NetworkSwitchingDialogs", "networkIsUnreachable");
    }

    /**
     * Called by the SelectionController on a network change; it maps the ids it holds to a notice
     * type.
     */
    @Override
    public void removeListener(SelectionController selectionController) {
        WifiDialogType newDialogType;
        if (initialized) {
            log.d("gui.dialogs.NetworkSwitchingDialogs", "> onConnected()");
            // Cellular is checked before WiFi, so when both ids are present the mobile notice
            // wins.
            if (networkManager.containsId("Cellular")) {
                newDialogType = WifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION;
                // An open question is kept instead of the plain mobile notice; dialogType then
                // equals the new type and nothing below runs.
                if (newDialogType == dialogType) {
                    log.w("gui.dialogs.NetworkSwitchingDialogs",
                            "\tWifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION");
                } else {
                    newDialogType = WifiDialogType.WIFI_SWITCHING_TO_MOBILE;
                    log.d("gui.dialogs.NetworkSwitchingDialogs",
                            "\tWifiDialogType.WIFI_SWITCHING_TO_MOBILE");
                }
            } else if (networkManager.containsId("WiFi")) {
                newDialogType = WifiDialogType.WIFI_SWITCHING_TO_WIFI;
                log.d("gui.dialogs.NetworkSwitchingDialogs",
                        "\tWifiDialogType.WIFI_SWITCHING_TO_WIFI");
            } else {
                log.e("gui.dialogs.NetworkSwitchingDialogs",
                        "< onConnected(): unsupported network type");
                // Neither id is present, so the current state is left as it is.
                return;
            }
            synchronized (LOCK) {
                if (dialogType != newDialogType) {
                    // Pending items are released before a different notice is shown.
                    if (pendingCancelables != null) {
                        hidePendingDialogs();
                    }
                    show(newDialogType, null);
                }
            }
            log.d("gui.dialogs.NetworkSwitchingDialogs", "< onConnected()");
        } else {
            log.d("gui.dialogs.NetworkSwitchingDialogs", "onConnected(): suppressed");
        }
    }

    /**
     * Cancels each pending item and drops the list; the No and cancel paths of the question use
     * it. A null list makes this a no-op, so it can be called repeatedly.
     */
    public void cancelPendingCancelables() {
        if (pendingCancelables != null) {
            for (Cancellable cancelable : pendingCancelables) {
                cancelable.cancel();
            }
            pendingCancelables.clear();
            pendingCancelables = null;
        }
    }

    /**
     * Ends whatever notice is active and resets the type to WIFI_DIALOG_EMPTY. The question is
     * dismissed only if it is showing; its own dismiss then clears the fields again on the UI
     * thread.
     */
    public void dismissDialog() {
        log.d("gui.dialogs.NetworkSwitchingDialogs", "dismiss()");
        synchronized (LOCK) {
            if (switchingInfoTask != null) {
                // notify needs the task's own monitor, which is the one waitForSwitch waits on.
                // Waking it ends the wait before the three seconds run out.
                synchronized (switchingInfoTask) {
                    switchingInfoTask.notify();
                }
                // Once unlinked, the task's later resetState sees it is no longer current and
                // leaves the newer state alone.
                switchingInfoTask = null;
            }
            if (switchingQuestion != null) {
                if (switchingQuestion.isShowing()) {
                    switchingQuestion.dismiss();
                    switchingQuestion = null;
                }
            }
            // Clearing the request here means a deferred notice is dropped rather than replayed.
            dialogRequest = null;
            dialogType = WifiDialogType.WIFI_DIALOG_EMPTY;
        }
    }

    /**
     * Tells a closing activity whether to stay open. It returns true only while a question is
     * requested but not yet built and a deferred request exists. The activity is then parked in
     * pendingActivity and finished when the replayed question closes.
     */
    public boolean finishOnClose(BaseActivity activity) {
        boolean result = false;
        if (WifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION == dialogType && switchingQuestion == null) {
            if (dialogRequest == null) {
                log.e("gui.dialogs.NetworkSwitchingDialogs",
                        "finishOnClose(): false, mDialogRequest == null");
                return result;
            }
            pendingActivity = activity;
            result = true;
        }
        log.d("gui.dialogs.NetworkSwitchingDialogs", "finishOnClose(): %b", result);
        return result;
    }

    /**
     * Registers this object with the SelectionController once; later calls only log. Setting
     * initializing makes the first notice after init be logged instead of toasted.
     */
    public void init() {
        log.d("gui.dialogs.NetworkSwitchingDialogs", "init()");
        if (!initialized) {
            networkManager.addItem(this);
            initialized = true;
            initializing = true;
        }
    }

    /**
     * Stores the new host and flag before replaying anything. Example: a question deferred with
     * dialogType QUESTION is replayed as MOBILE. show upgrades it back to QUESTION, finds the
     * request, resets the type and request, then builds and shows a SwitchingQuestion. Passing
     * QUESTION directly would hit show's early false return instead.
     */
    public void onActivityStarted(BaseActivity activity, boolean allowNotifications) {
        log.d("gui.dialogs.NetworkSwitchingDialogs", "onActivityStarted(0x%h), %b", activity,
                allowNotifications);
        this.activity = activity;
        this.allowNotifications = allowNotifications;
        synchronized (LOCK) {
            // A request deferred while no activity could show it is replayed now.
            if (dialogRequest != null && activity != null && allowNotifications) {
                show(WifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION == dialogType
                        ? WifiDialogType.WIFI_SWITCHING_TO_MOBILE : dialogType, null);
            }
        }
    }

    /**
     * Only the stored activity is cleared, so a late stop of an older activity does not detach a
     * newer one.
     */
    public void onActivityStopped(BaseActivity activity) {
        if (this.activity == activity) {
            log.d("gui.dialogs.NetworkSwitchingDialogs", "onActivityStopped(0x%h): ok",
                    activity);
            this.activity = null;
        } else {
            log.d("gui.dialogs.NetworkSwitchingDialogs", "onActivityStopped(0x%h): ignored",
                    activity);
        }
    }

    /**
     * Like cancelPendingCancelables, but it passes 2 to isAvailable on each entry instead of
     * cancelling it. Yes and switches to WiFi use it.
     */
    public void hidePendingDialogs() {
        if (pendingCancelables != null) {
            for (Cancellable cancelable : pendingCancelables) {
                cancelable.isAvailable(2);
            }
            pendingCancelables.clear();
            pendingCancelables = null;
        }
    }

    /**
     * Returns false for a null type, for QUESTION passed directly and for EMPTY. Otherwise it
     * returns true, whether the notice was started, deferred or already active.
     */
    public boolean show(WifiDialogType newWifiDialogType, Cancellable cancelable) {
        boolean result = true;
        if (newWifiDialogType != null) {
            log.d("gui.dialogs.NetworkSwitchingDialogs", "show(%s)", newWifiDialogType);
            synchronized (LOCK) {
                // The first switch normalises the request: WiFi releases pending items, and MOBILE
                // becomes QUESTION while a question is active.
                switch (newWifiDialogType) {
                    case WIFI_SWITCHING_TO_WIFI:
                        if (pendingCancelables != null) {
                            hidePendingDialogs();
                        }
                        break;
                    case WIFI_SWITCHING_TO_MOBILE_QUESTION:
                        log.e("gui.dialogs.NetworkSwitchingDialogs",
                                "\tfalse, pauseable==null");
                        return false;
                    case WIFI_SWITCHING_TO_MOBILE:
                        if (WifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION == dialogType) {
                            log.w("gui.dialogs.NetworkSwitchingDialogs",
                                    "dialogType -> WIFI_SWITCHING_TO_MOBILE_QUESTION");
                            // an open question stays in place of the switching notice
                            newWifiDialogType = WifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION;
                        }
                        break;
                    default:
                        log.e("gui.dialogs.NetworkSwitchingDialogs",
                                "\tfalse, unhandled case");
                        return false;
                }
                // A different notice replaces the current one. dismissDialog resets dialogType to
                // EMPTY, so the second switch below starts the new notice.
                if (dialogType != newWifiDialogType) {
                    if (WifiDialogType.WIFI_DIALOG_EMPTY != dialogType) {
                        dismissDialog();
                    }
                } else {
                    log.d("gui.dialogs.NetworkSwitchingDialogs",
                            "\trequest for the same dialog");
                }
                // With a host available, a deferred request is discarded together with its type,
                // so the notice is started afresh below.
                if (activity != null && allowNotifications) {
                    if (dialogRequest != null) {
                        dialogType = WifiDialogType.WIFI_DIALOG_EMPTY;
                        dialogRequest = null;
                    }
                    if (dialogType != newWifiDialogType) {
                        switch (newWifiDialogType) {
                            case WIFI_SWITCHING_TO_WIFI:
                            case WIFI_SWITCHING_TO_MOBILE:
                                // dialogType is set before the task runs, because its onPreExecute
                                // reads it to choose the toast text.
                                dialogType = newWifiDialogType;
                                (switchingInfoTask = new SwitchingInfoTask(this.log,
                                        this.taskExecutor, this.toastHelper)).execute(
                                        (new Void[0]));
                                break;
                            case WIFI_SWITCHING_TO_MOBILE_QUESTION:
                                dialogType = newWifiDialogType;
                                // activity was checked non-null above, and the question's dialog
                                // is built from it. The dialog itself is shown later on the UI
                                // thread.
                                switchingQuestion = new SwitchingQuestion();
                                activity.runOnUiThread(
                                        new SwitchingQuestionShowRunnable(switchingQuestion));
                                break;
                            default:
                                break;
                        }
                    } else {
                        log.d("gui.dialogs.NetworkSwitchingDialogs",
                                "\tnothing to do");
                    }
                } else {
                    // no visible activity yet: remember the request until one is started
                    dialogType = newWifiDialogType;
                    dialogRequest = new NetworkSwitchingDialogs.DialogRequest();
                    log.d("gui.dialogs.NetworkSwitchingDialogs",
                            "\tnew DialogRequest(), mActivity=0x%h, mAllowNotifications=%b",
                            activity, allowNotifications);
                }
            }
        } else {
            log.e("gui.dialogs.NetworkSwitchingDialogs",
                    "Show(dialogType=null): false");
            result = false;
        }
        return result;
    }

    /**
     * Shows the string resource as a long toast. The first call after init only logs and clears
     * initializing.
     */
    protected void showMessage(int resId) {
        if (!initializing) {
            toastHelper.makeToastWithResId(resId, Toast.LENGTH_LONG).show();
        } else {
            log.d("gui.dialogs.NetworkSwitchingDialogs","isInitialization:%b",initializing);
            initializing = false;
        }
    }

    /**
     * Fixed id reported to the SelectionController for every instance.
     */
    @Override
    public String getItemId() {
        return "Any";
    }

    /**
     * Task behind the toast notices. onPreExecute shows the toast, and doInBackground waits up to
     * three seconds or until dismissDialog notifies it. onPostExecute or onCancelled then resets
     * dialogType so the same notice can be shown again.
     */
    protected class SwitchingInfoTask extends AsyncTask {

        public SwitchingInfoTask(Logger logger, ModelHolder taskExecutor,
                ToastHelper toastHelper) {
            super(logger, taskExecutor);
            // Registers itself as the current task; show assigns the same reference.
            switchingInfoTask = this;
        }

        /**
         * Resets only while this is still the current task, so a replaced or dismissed task leaves
         * newer state untouched.
         */
        private void resetState() {
            synchronized (LOCK) {
                if (switchingInfoTask == this) {
                    dialogType = WifiDialogType.WIFI_DIALOG_EMPTY;
                    switchingInfoTask = null;
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast relies on show passing a Void[].
            Void[] paramsArray = (Void[]) params;
            return waitForSwitch();
        }

        /** Waits until the dialog is dismissed or three seconds have passed. */
        protected Void waitForSwitch() {
            Void result = null;
            try {
                // Only the task reference is read under LOCK. The wait holds just the task's
                // monitor, so callers of show or dismissDialog are not blocked during it.
                SwitchingInfoTask task;
                synchronized (LOCK) {
                    task = switchingInfoTask;
                }
                if (task != null) {
                    synchronized (task) {
                        // Any return from wait, whether by notify, timeout or spurious wakeup,
                        // ends the task the same way.
                        task.wait(3000);
                        return result;
                    }
                } else {
                    mLog.e(
                            "gui.dialogs.NetworkSwitchingDialogs.SwitchingInfoTask",
                            "doInBackground(): mSwitchingInfoTask is null, skipping wait()!");
                    return result;
                }
            } catch (InterruptedException e) {
                // Interruption is logged and treated like the end of the wait; the result is null
                // either way.
                mLog.e("gui.dialogs.NetworkSwitchingDialogs.SwitchingInfoTask",
                        "doInBackground(): InterruptedException");
                return result;
            }
        }

        @Override
        protected void onCancelled() {
            mLog.e("gui.dialogs.NetworkSwitchingDialogs.SwitchingInfoTask",
                    "onCancelled()");
            resetState();
        }

        @Override
        protected void onPostExecute(Object o) {
            Void result = (Void) o;
            mLog.d("gui.dialogs.NetworkSwitchingDialogs.SwitchingInfoTask",
                    "onPostExecute()");
            resetState();
        }

        @Override
        protected void onPreExecute() {
            mLog.d("gui.dialogs.NetworkSwitchingDialogs.SwitchingInfoTask",
                    "mSwitchingInfoTask.onPreExecute()");
            int resId;
            // Only the two toast types have text. Any other dialogType logs and passes -1 to
            // showMessage.
            switch (dialogType) {
                case WIFI_SWITCHING_TO_WIFI:
                    resId = R.string.wifi_dialog_switching_towifi;
                    break;
                case WIFI_SWITCHING_TO_MOBILE:
                    resId = R.string.wifi_dialog_switching_tomobile;
                    break;
                default:
                    mLog.e(
                            "gui.dialogs.NetworkSwitchingDialogs.SwitchingInfoTask",
                            "\tunhandled case");
                    resId = -1;
            }
            showMessage(resId);
        }
    }

    /**
     * Wraps the yes/no WifiAlertDialog for the switch to mobile data. It is created under LOCK in
     * show and shown by SwitchingQuestionShowRunnable on the UI thread, and each of its three
     * listeners ends by calling dismiss.
     */
    class SwitchingQuestion {
        /**
         * Outer instance; SwitchingQuestionShowRunnable reaches the shared state through this
         * field.
         */
        final NetworkSwitchingDialogs dialogs = NetworkSwitchingDialogs.this;

        WifiAlertDialog dialog;

        public SwitchingQuestion() {
            View.OnClickListener yesListener = new SwitchingQuestionYesListener(this, NetworkSwitchingDialogs.this);
            View.OnClickListener noListener = new SwitchingQuestionNoListener(this, NetworkSwitchingDialogs.this);
            DialogInterface.OnCancelListener cancelListener = new SwitchingQuestionCancelListener(this, NetworkSwitchingDialogs.this);
            // Built from the activity stored at creation time, which show ensures is non-null.
            dialog = new WifiAlertDialog(activity, log, activity,
                    WifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION, yesListener, noListener,
                    cancelListener);
        }

        /**
         * Posted to the UI thread, where the runnable takes LOCK itself and so waits for any
         * caller still holding it. It also finishes the activity parked by finishOnClose.
         */
        public void dismiss() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        log.d("gui.dialogs.NetworkSwitchingDialogs.SwitchingQuestion",
                                "dismiss()");
                        dialog.dismiss();
                        switchingQuestion = null;
                        dialogType = WifiDialogType.WIFI_DIALOG_EMPTY;
                        if (pendingActivity != null) {
                            pendingActivity.finish();
                            pendingActivity = null;
                        }
                    }
                }
            });
        }

        public boolean isShowing() {
            return this.dialog.isShowing();
        }
    }

    /**
     * Empty marker; only whether dialogRequest is null matters.
     */
    private static class DialogRequest {
    }

    /**
     * Each constant's toString returns its own name, which the log lines print. WIFI_DIALOG_EMPTY
     * stands for no active notice.
     */
    public enum WifiDialogType {
        WIFI_SWITCHING_TO_WIFI {
            @Override
            public String toString() {
                return "WIFI_SWITCHING_TO_WIFI";
            }
        }, WIFI_SWITCHING_TO_MOBILE {
            @Override
            public String toString() {
                return "WIFI_SWITCHING_TO_MOBILE";
            }
        }, WIFI_SWITCHING_TO_MOBILE_QUESTION {
            @Override
            public String toString() {
                return "WIFI_SWITCHING_TO_MOBILE_QUESTION";
            }
        }, WIFI_DIALOG_EMPTY {
            @Override
            public String toString() {
                return "WIFI_DIALOG_EMPTY";
            }
        };

        private WifiDialogType() {
        }
    }
}
