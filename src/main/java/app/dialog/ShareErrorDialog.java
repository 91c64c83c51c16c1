/*
 * Turns a ModelException into a warning dialog with a localized header and message, and records
 * each such error as an analytics event. showError picks the strings from the exception's code and
 * passes them to showErrorDialog. showErrorDialog builds the dialog through DialogFactory, reports
 * the event with the code parsed to an int, then shows the dialog owned by the activity. Nothing
 * is shown or tracked when the activity is null or finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.ui.nab.util.DialogsKeyListener;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails.MessageType;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

public class ShareErrorDialog {
    private final Logger logger;
    private final AnalyticsTracker eventLogger;
    private final ApplicationLabelFormatter stringResolver;
    private final Activity activity;
    private final DialogFactory dialogFactory;
    /**
     * Configured in the constructor as non-cancelable with a DialogsKeyListener; showErrorDialog
     * builds its dialog through dialogFactory, not through this builder.
     */
    AlertDialog.Builder dialogBuilder;

    public ShareErrorDialog(Logger logger, AnalyticsTracker eventLogger, DialogFactory dialogFactory, Activity activity, ApplicationLabelFormatter stringResolver) {
        this.logger = logger;
        this.eventLogger = eventLogger;
        this.dialogFactory = dialogFactory;
        this.activity = activity;
        this.stringResolver = stringResolver;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        this.dialogBuilder = builder;
        builder.setCancelable(false);
        this.dialogBuilder.setOnKeyListener(new DialogsKeyListener());
    }

    private void showErrorDialog(String title, String text, MessageType messageType, String code) {
        DialogDetails details = new DialogDetails(this.activity, messageType, title, text, this.activity.getString(R.string.ok), null, null, null);
        // Non-numeric or missing codes are reported as 0
        int i;
        if (code != null) {
            try {
                i = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        // The event is sent before the dialog is shown, so it is recorded even if show fails
        // below; e.g. "4031002" is tracked as 4031002, while "err_io" fails parsing and is tracked
        // as 0.
        AnalyticsTracker tracker = this.eventLogger;
        tracker.trackEvent(R.string.event_app_error, tracker.getSessionParams(title, text, i));
        Dialog alertDialog = this.dialogFactory.createAlertDialogFromDetails(details);
        alertDialog.setOwnerActivity(this.activity);
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException ex) {
            logger.e(ShareErrorDialog.class.getSimpleName(), "Activity is not there ", ex, new Object[0]);
        }
    }

    public void showError(ModelException modelException) {
        // A null or finishing activity makes the whole call a no-op, so neither a dialog nor an
        // analytics event is produced.
        if (this.activity == null ||
                this.activity.isFinishing()) {
            return;
        }
        String code = modelException.getCode();
        // A null code throws NullPointerException here, before the switch, so it never reaches the
        // default message.
        Objects.requireNonNull(code);
        switch(code) {
            // Codes are matched as exact strings. Every branch uses WARNING and passes the
            // original code string on for analytics.
            case "4031001": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_member_no_accepted), MessageType.WARNING, modelException.getCode());
                break;
            }
            case "4031002": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_user_not_member), MessageType.WARNING, modelException.getCode());
                break;
            }
            case "4031003": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_member_not_invited), MessageType.WARNING, modelException.getCode());
                break;
            }
            case "4031004": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_invite_exp_or_deleted), MessageType.WARNING, modelException.getCode());
                break;
            }
            case "4031005": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_share_exp_or_deleted), MessageType.WARNING, modelException.getCode());
                break;
            }
            case "4009000":
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_invalid_pin), MessageType.WARNING, modelException.getCode());
                break;
            // This code and 4003005 are the only ones with their own header strings; every other
            // branch uses share_err_error_header.
            case "4003003": {
                showErrorDialog(this.activity.getString(R.string.recipients_limit_err_header), this.activity.getString(R.string.recipients_limit_err_text), MessageType.WARNING, modelException.getCode());
                break;
            }
            case "4003005": {
                showErrorDialog(this.activity.getString(R.string.resources_limit_err_header), this.activity.getString(R.string.resources_limit_err_text), MessageType.WARNING, modelException.getCode());
                break;
            }
            // The default label's position does not affect matching, so the cases after it are
            // still checked; any unlisted code, e.g. "4031006", gets the unknown-error message.
            default: {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_unknown_error), MessageType.WARNING, modelException.getCode());
                break;
            }
            case "4003022": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_duplicate_res), MessageType.WARNING, modelException.getCode());
                break;
            }
            // These six codes share the server-unavailable message.
            case "5031003":
            case "5031002":
            case "5031001":
            case "5031000":
            case "5039001":
            case "5039000": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.activity.getString(R.string.share_err_server_unavailable), MessageType.WARNING, modelException.getCode());
                break;
            }
            // The only branch whose message comes from stringResolver.getFormattedString instead
            // of activity.getString; its non-numeric code is tracked as 0.
            case "err_io": {
                showErrorDialog(this.activity.getString(R.string.share_err_error_header), this.stringResolver.getFormattedString(R.string.share_err_io_error), MessageType.WARNING, modelException.getCode());
                break;
            }
        }
    }
}
