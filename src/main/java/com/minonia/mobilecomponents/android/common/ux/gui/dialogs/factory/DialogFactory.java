/*
 * Creates the app's dialogs and controls when they are shown and dismissed. The builder methods
 * return AlertDialog, CommonAlertDialog, ProgressDialog or a transparent spinner dialog, styled
 * from app resources. Most return the dialog unshown, but createTypedDialog and
 * createDetailedAlertDialog show it through the builder. postShow and postDismiss hand a dialog to
 * the activity's UI thread as a DialogTask. The static showDialog and dismissDialog act only when
 * the dialog's owner activity is set and not finishing. One dialog can be parked with
 * storeDelayedDismiss and later dismissed, with an optional toast, by clearDelayedDialog.
 */
package com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.factory.DialogTask;
import app.toast.ToastHelper;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.lang.ref.WeakReference;

public class DialogFactory {

    /**
     * A progress dialog with no message. It uses a theme without an action bar and a transparent
     * window background, so only the inflated progress layout is visible.
     */
    public static class TransparentProgressDialog extends Dialog {

        public TransparentProgressDialog(Context context) {
            super(context, R.style.norvinia_base_default_no_action_bar_style);
            getWindow().setBackgroundDrawableResource(R.color.norvinia_transparent);

            this.setContentView(R.layout.norvinia_transparent_progress_dialog);
        }
    }

    /** Tag for logging purpose */
    private static final String TAG = "DialogFactory";

    /**
     * Default titles that createTypedDialog picks by message type when DialogDetails has no title
     * of its own.
     */
    private final String errorTitle;

    private final Logger logger;

    /**
     * String resource used as the label of the single button in createSimpleAlertDialog.
     */
    private final int positiveButtonTextRes;

    private final String informationTitle;

    private final String warningTitle;

    /**
     * Shows the optional message when clearDelayedDialog is called with showMessage true.
     */
    private final ToastHelper toaster;

    /**
     * The four delayed fields describe at most one parked dialog. storeDelayedDismiss sets them
     * together and clearDelayedDialog resets them together.
     */
    private Dialog delayedDismissDialog = null;

    /**
     * A weak reference, so a parked dialog does not keep its activity from being collected. Once
     * the activity is collected, clearDelayedDialog skips the dismiss.
     */
    private WeakReference<Activity> delayedDismissActivityRef;

    private String delayedMessage;

    /**
     * -1, or any value not above 0, means there is no resource message. delayedMessage takes
     * precedence when it is non-empty.
     */
    private int delayedMessageResId = -1;

    /**
     * Runs on the calling thread, and both arguments must be non-null; the factory is used only
     * for its logger. It acts only when setOwnerActivity was called and that activity is not
     * finishing; otherwise it logs and returns. A dialog that is not showing is left alone. Any
     * exception from dismiss is logged, not rethrown.
     */
    public static void dismissDialog(final DialogFactory dialogFactory, final Dialog delayedDismissDialog) {
        final Activity ownerActivity = delayedDismissDialog.getOwnerActivity();
        if (null != ownerActivity && !ownerActivity.isFinishing()) {
            if (delayedDismissDialog.isShowing()) {
                try {
                    delayedDismissDialog.dismiss();
                } catch (Exception e) {
                    dialogFactory.logger.debug(TAG, "dismissDialog, exc: %s", e);
                }
            }
        }

        else {
            dialogFactory.logger.debug(TAG, "dismissDialog ignored");
        }
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and otherwise posts it. A
     * null activity or dialog makes this a no-op.
     */
    public void postDismiss(final Activity activity, final Dialog dialog) {
        if (null != activity && null != dialog) {
            activity.runOnUiThread(new DialogTask(this, dialog, 1));
        }
    }

    /**
     * Uses the same guards as dismissDialog but calls show, and only when the dialog is not
     * already showing. Dialogs built without an owner activity, such as those from
     * newDialogFromResources or createAlertDialog, are ignored here.
     */
    public static void showDialog(final DialogFactory dialogFactory, final Dialog dialog) {
        final Activity ownerActivity = dialog.getOwnerActivity();
        if (null != ownerActivity && !ownerActivity.isFinishing()) {
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    dialogFactory.logger.debug(TAG, "showDialog, exc: %s", e);
                }
            }
        }

        else {
            dialogFactory.logger.debug(TAG, "showDialog ignored");
        }
    }

    /**
     * Counterpart of postDismiss for showing, with the same null checks and threading.
     */
    public void postShow(final Activity activity, final Dialog dialog) {
        if (null != activity && null != dialog) {
            activity.runOnUiThread(new DialogTask(this, dialog, 0));
        }
    }

    public DialogFactory(final Logger logger, final ToastHelper toaster, final int positiveButtonTextRes, final int brand_primary, final String errorTitle, final String informationTitle, final String warningTitle) {
        this.logger = logger;
        this.toaster = toaster;
        this.positiveButtonTextRes = positiveButtonTextRes;
        this.errorTitle = errorTitle;
        this.informationTitle = informationTitle;
        this.warningTitle = warningTitle;
    }

    /**
     * Dismisses the parked dialog through postDismiss only if both the dialog and its activity
     * still exist. It then optionally toasts a message: delayedMessage if it is non-empty,
     * otherwise delayedMessageResId if it is above 0, otherwise nothing. Example: after
     * storeDelayedDismiss(a, d, null, someResId), clearDelayedDialog(true) dismisses d and toasts
     * that resource with Toast.LENGTH_LONG. If the activity was collected, only a debug log is
     * written.
     */
    public void clearDelayedDialog(final boolean showMessage) {

        logger.debug(TAG, "clearDelayedDialog.called");

        if (null != delayedDismissDialog && null != delayedDismissActivityRef && null != delayedDismissActivityRef.get()) {
            postDismiss(delayedDismissActivityRef.get(), delayedDismissDialog);

            if (showMessage) {
                if (TextUtils.isEmpty(delayedMessage)) {
                    if (delayedMessageResId > 0) {
                        toaster.makeToastWithResId(delayedMessageResId, Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    toaster.makeToast(delayedMessage, Toast.LENGTH_LONG).show();
                }
            }
        }

        else {
            logger.debug(TAG, "clearDelayedDialog, mDelayedDismissDialog: %s, mDelayedDismissActivityRef: %s", delayedDismissDialog, delayedDismissActivityRef);
        }

        // This reset runs on every path, so a second call finds nothing stored and only logs.
        delayedDismissDialog = null;
        delayedDismissActivityRef = null;

        delayedMessage = null;
        delayedMessageResId = -1;
    }

    /**
     * Builds from string resources; the tail text becomes the positive button label. A title of -1
     * leaves the title field unset. message and tail must be valid ids, because getString throws
     * Resources.NotFoundException otherwise. No owner activity is set and the dialog is not shown.
     */
    public CommonAlertDialog newDialogFromResources(final Context context, final int title, final int message, final int tail, final
            DialogInterface.OnClickListener buttonListener) {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        if (-1 != title) {
            commonAlertDialog.title = context.getString(title);
        }
        commonAlertDialog.message = context.getString(message);
        commonAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(tail), buttonListener);

        return commonAlertDialog;

    }

    /**
     * Same as newDialogFromResources but takes ready strings, assigned as given, null included.
     */
    public CommonAlertDialog newDialogFromStrings(final Context context, final String title, final String message, final String tail, final
            DialogInterface.OnClickListener buttonListener) {

        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        commonAlertDialog.title = title;
        commonAlertDialog.message = message;
        commonAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, tail, buttonListener);

        return commonAlertDialog;
    }

    @Deprecated
    public CommonAlertDialog newDialogFromDetails(final DialogDetails dialogDetails) {

        // The owner activity is set here, so the static showDialog and dismissDialog will accept
        // this dialog.
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(dialogDetails.getActivity());
        commonAlertDialog.title = dialogDetails.getTitle();
        commonAlertDialog.setOwnerActivity(dialogDetails.getActivity());
        commonAlertDialog.message = dialogDetails.getMessage();
        commonAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, dialogDetails.getPositiveText(), dialogDetails.getPositiveListener());
        commonAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, dialogDetails.getNegativeText(), dialogDetails.getNegativeListener());
        commonAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, dialogDetails.getNeutralText(), dialogDetails.getNeutralListener());
        final String checkBoxText = dialogDetails.getCheckBoxText();
        // Checkbox text and listener are copied only when non-null, so CommonAlertDialog keeps its
        // own values otherwise.
        if (null != checkBoxText) {
            commonAlertDialog.checkBoxText = checkBoxText;
        }
        final CompoundButton.OnCheckedChangeListener checkBoxListener = dialogDetails.getCheckBoxListener();
        if (null != checkBoxListener) {
            commonAlertDialog.checkBoxListener = checkBoxListener;
        }

        return commonAlertDialog;
    }

    /**
     * Every AlertDialog.Builder in this class comes from here, so the alert theme is applied in
     * one place.
     */
    public AlertDialog.Builder createThemedBuilder(Context ctx) {
        return new AlertDialog.Builder(ctx, R.style.norvinia_app_compat_alert_dialog_style);
    }

    public AlertDialog createAlertDialog(final Context context, final String title, final String message, final String tail, final DialogInterface.OnClickListener buttonListener) {

        AlertDialog.Builder builder = createThemedBuilder(context);
        // create only builds the dialog. Title, message and positive button are set on it
        // afterwards, no owner activity is set, and it is returned unshown.
        final AlertDialog commonAlertDialog = builder.create();

        commonAlertDialog.setTitle(title);
        commonAlertDialog.setMessage(message);
        commonAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, tail, buttonListener);

        return commonAlertDialog;
    }

    /**
     * Like createAlertDialog, but with all three buttons from DialogDetails and the owner activity
     * set, so the static show and dismiss helpers accept it.
     */
    public AlertDialog createAlertDialogFromDetails(final DialogDetails dialogDetails) {
        AlertDialog.Builder builder = createThemedBuilder(dialogDetails.getActivity());
        final AlertDialog commonAlertDialog = builder.create();

        commonAlertDialog.setTitle(dialogDetails.getTitle());
        commonAlertDialog.setOwnerActivity(dialogDetails.getActivity());
        commonAlertDialog.setMessage(dialogDetails.getMessage());
        commonAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, dialogDetails.getPositiveText(), dialogDetails.getPositiveListener());
        commonAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialogDetails.getNegativeText(), dialogDetails.getNegativeListener());
        commonAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, dialogDetails.getNeutralText(), dialogDetails.getNeutralListener());

        return commonAlertDialog;
    }

    public Dialog createProgressDialog(final Activity activity, final boolean indeterminate, final String message, final
            DialogInterface.OnCancelListener cancelListener) {
        // A non-cancelable variant, with isCancelable false and sendToBack false. The dialog is
        // returned unshown.
        return buildProgressDialog(activity, indeterminate, message, null, false, false);
    }

    public Dialog createCancelableProgressDialog(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener) {
        return buildProgressDialog(activity, indeterminate, message, cancelListener, false, true);
    }

    /**
     * A null or empty message selects the transparent dialog; then only activity and
     * cancelListener are used. Otherwise it builds a spinner ProgressDialog that ignores outside
     * touches, has its owner activity set, and lets the back key cancel it only when isCancelable
     * is true. With sendToBack true the progress number format is cleared, which hides the count
     * text.
     */
    public Dialog buildProgressDialog(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener, final boolean
            sendToBack, boolean isCancelable) {

        if (TextUtils.isEmpty(message)) {
            return createTransparentProgressDialog(activity, cancelListener);
        }

        else {
            final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.norvinia_custom_progress_bar_dialog);

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(indeterminate);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setCancelable(isCancelable);

            if (sendToBack) {
                progressDialog.setProgressNumberFormat(null);
            }

            return progressDialog;
        }
    }

    /**
     * Same ProgressDialog setup as buildProgressDialog, except that setCancelable is not called,
     * so cancelability keeps the Dialog's own setting. There is no sendToBack option.
     */
    public Dialog createProgressDialogWithoutCancel(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener) {

        if (TextUtils.isEmpty(message)) {
            return createTransparentProgressDialog(activity, cancelListener);
        }

        else {

            final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.norvinia_custom_progress_bar_dialog);

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(indeterminate);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(cancelListener);

            return progressDialog;
        }
    }

    /**
     * Used whenever a progress message is empty. Outside taps do not cancel it, and the owner
     * activity is set for the static show and dismiss helpers.
     */
    public TransparentProgressDialog createTransparentProgressDialog(final Activity activity, final DialogInterface.OnCancelListener cancelListener) {

        final TransparentProgressDialog transparentProgressDialog = new TransparentProgressDialog(activity);
        transparentProgressDialog.setCanceledOnTouchOutside(false);
        transparentProgressDialog.setOwnerActivity(activity);
        transparentProgressDialog.setOnCancelListener(cancelListener);

        return transparentProgressDialog;
    }

    /**
     * There is only one slot: a second call replaces the earlier dialog and messages, so
     * clearDelayedDialog no longer dismisses the earlier dialog. Pass -1 as messageResId when
     * there is no resource message.
     */
    public void storeDelayedDismiss(final Activity activity, final Dialog dialog, final String message, final int messageResId) {
        delayedDismissDialog = dialog;
        delayedDismissActivityRef = new WeakReference<Activity>(activity);

        delayedMessage = message;
        delayedMessageResId = messageResId;
    }

    /**
     * setCancelable(false) means the back key and outside taps do not close it; the button
     * labelled from positiveButtonTextRes does. The owner activity is set and the dialog is
     * returned unshown.
     */
    public AlertDialog createSimpleAlertDialog(final Activity activity, final String title, final String message, final DialogInterface.OnClickListener listener) {

        final AlertDialog.Builder builder = createThemedBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonTextRes, listener);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOwnerActivity(activity);

        return alertDialog;
    }

    /**
     * Shows the dialog at once through builder.show and returns it. A non-null title skips the
     * switch. A null title is filled from the message type, for example WARNING gives
     * warningTitle. Any other type throws UnsupportedOperationException, and a null type throws
     * NullPointerException from the switch. Only a positive button is added and the dialog is not
     * cancelable.
     */
    public AlertDialog createTypedDialog(final DialogDetails dialogDetails) {
        AlertDialog.Builder builder = createThemedBuilder(dialogDetails.getActivity());

        String title = dialogDetails.getTitle();
        final DialogDetails.MessageType messageType = dialogDetails.getMessageType();

        if (null == title) {
            switch (messageType) {
                case ERROR:
                    title = errorTitle;
                    break;

                case INFORMATION:
                    title = informationTitle;
                    break;

                case WARNING:
                    title = warningTitle;
                    break;

                default:
                    throw new UnsupportedOperationException("review DialogType");
            }
        }

        builder.setTitle(title);
        builder.setMessage(dialogDetails.getMessage());
        builder.setPositiveButton(dialogDetails.getPositiveText(), dialogDetails.getPositiveListener());
        builder.setCancelable(false);

        return builder.show();
    }

    /**
     * Also shown at once and not cancelable, with all three buttons from DialogDetails. Unlike
     * createAlertDialogFromDetails, it sets no owner activity.
     */
    public AlertDialog createDetailedAlertDialog(final DialogDetails dialogDetails) {
        AlertDialog.Builder builder = createThemedBuilder(dialogDetails.getActivity());

        builder.setTitle(dialogDetails.getTitle());
        builder.setMessage(dialogDetails.getMessage());
        builder.setPositiveButton(dialogDetails.getPositiveText(), dialogDetails.getPositiveListener());
        builder.setNegativeButton(dialogDetails.getNegativeText(), dialogDetails.getNegativeListener());
        builder.setNeutralButton(dialogDetails.getNeutralText(), dialogDetails.getNeutralListener());
        builder.setCancelable(false);

        return builder.show();
    }

    /**
     * STYLE_NO_TITLE with theme 0 keeps the default theme for that style. The tag cast_dialog lets
     * the fragment manager find the fragment later, and show commits the transaction itself.
     */
    public void showCastDialog(FragmentActivity castDialogFragment, DialogFragment dialogFragment) {
        FragmentTransaction ft = castDialogFragment.getSupportFragmentManager().beginTransaction();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.show(ft, "cast_dialog");
    }

    /** The names other screens call these builders by. */
    public AlertDialog showStandardAlertDialog(final DialogDetails dialogDetails) {
        return createDetailedAlertDialog(dialogDetails);
    }

    public AlertDialog createAlertMaterialDialog(final DialogDetails dialogDetails) {
        return createAlertDialogFromDetails(dialogDetails);
    }

    /**
     * Overloads createDialog: this version builds an alert, while the version taking an Activity
     * builds a progress dialog.
     */
    public AlertDialog createDialog(final DialogDetails dialogDetails) {
        return createAlertDialogFromDetails(dialogDetails);
    }

    public AlertDialog.Builder createAlertDialogBuilder(Context ctx) {
        return createThemedBuilder(ctx);
    }

    public Dialog createStandardProgressDialog(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener) {
        return createCancelableProgressDialog(activity, indeterminate, message, cancelListener);
    }

    public Dialog createNonCancelableDialog(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener) {
        // A non-cancelable progress dialog built directly through buildProgressDialog.
        return buildProgressDialog(activity, indeterminate, message, cancelListener, false, false);
    }

    public Dialog createDialog(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener) {
        return createProgressDialog(activity, indeterminate, message, cancelListener);
    }

    public Dialog createLoadingDialog(final Activity activity, final DialogInterface.OnCancelListener cancelListener) {
        return createTransparentProgressDialog(activity, cancelListener);
    }

    /** Builds a cancelable progress dialog and shows it on the activity's UI thread. */
    public Dialog showDialog(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener) {
        // Returns the dialog at once while postShow may still have it queued, so callers can keep
        // the reference and dismiss it later.
        final Dialog dialog = createCancelableProgressDialog(activity, indeterminate, message, cancelListener);
        postShow(activity, dialog);
        return dialog;
    }

    public Dialog showFragmentDialog(final Activity activity, final boolean indeterminate, final String message, final DialogInterface.OnCancelListener cancelListener) {
        // Forwards to showDialog; no DialogFragment is involved.
        return showDialog(activity, indeterminate, message, cancelListener);
    }

    /**
     * Only posts the dialog. Unlike the static showDialog(DialogFactory, Dialog), it does not show
     * on the calling thread.
     */
    public void showDialog(final Activity activity, final Dialog dialog) {
        postShow(activity, dialog);
    }

    public void show(final Activity activity, final Dialog dialog) {
        postShow(activity, dialog);
    }

    public void dismiss(final Activity activity, final Dialog dialog) {
        postDismiss(activity, dialog);
    }

    /**
     * Both dismiss overloads taking a dialog forward to postDismiss.
     * dismissProgressDialog(boolean) instead clears the parked dialog.
     */
    public void dismissProgressDialog(final Activity activity, final Dialog dialog) {
        postDismiss(activity, dialog);
    }

    /** Dismisses the dialog stored by storeDelayedDismiss (see clearDelayedDialog). */
    public void dismissProgressDialog(final boolean showMessage) {
        clearDelayedDialog(showMessage);
    }
}
