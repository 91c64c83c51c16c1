/*
 * Turns NabException and SncException failures into modal dialogs on one Activity and decides what
 * each OK button does: finish the activity, go back, open the home screen, dismiss, or place a
 * customer-care call. showErrorDialog(NabException) maps an integer code through one switch to a
 * title, a message and one of several builders. Most of those cases track an analytics event,
 * build a DialogDetails, let the DialogFactory create the dialog and hand it to postShow. Two
 * fields hold the last dialog built by certain paths: alertDialog and spgErrorDialog. Click
 * handlers dismiss whatever those fields hold at click time, and the account-creation button acts
 * only after setButtonClickListener has registered a one-shot callback.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsTracker;

import app.config4.ConfigManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.customViews.FontButtonView;
import com.bridato.syncdrive.android.ui.nab.ErrorDialogButtonClickCallBack;
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails.MessageType;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.snc.exception.SncException;
import com.minonia.syncdrive.btcloud.R;

@AutoFactory(allowSubclasses = true)
public class ErrorDisplayer
{
	/**
	 * Receives the ActivityNotFoundException logged when no app handles the customer-care call
	 * intent.
	 */
	private final Logger log;

	/**
	 * Creates the DialogDetails-based dialogs, and shows and dismisses every dialog in this class
	 * through postShow and postDismiss, including those built directly with AlertDialog.Builder.
	 */
	private final DialogFactory mDialogFactory;

	/**
	 * Plan name formatted into the 4602, 4610 and 4611 messages; only the ten-argument constructor
	 * sets it, so it stays null when the other constructor is used.
	 */
	private String currentPlan;

	/**
	 * Every string lookup, dialog and OK action is tied to this activity.
	 * showErrorDialog(NabException) and showSslErrorDialog do nothing when it is null or
	 * finishing; the other public builders do not check it.
	 */
	Activity activity;

	/**
	 * Used only by constructSslUnverifiedDialog, to open the home screen when the state is
	 * provisioned.
	 */
	private final ActivityLauncher activityLauncher;

	/**
	 * Last dialog built by createAndShowErrorMessage. The non-finishing SSL listener dismisses
	 * whatever this holds when its button is clicked, so it has to be the dialog that listener was
	 * attached to.
	 */
	CommonAlertDialog alertDialog;

	/**
	 * Receives an app-error event made of title, message and numeric code from the tracking
	 * builders; the code-suffixed text shown to the user is not what gets tracked.
	 */
	final AnalyticsTracker analyticsService;

	EmptyItem alertDialogBuilderFactory;

	/**
	 * Queried only in case 4600, to choose the tablet or phone variant of the
	 * unrecoverable-service dialog.
	 */
	ConfigManager apiConfigManager;

	/**
	 * Supplies the provisioned-state check for the unverified-SSL dialog and the store launch for
	 * the SAML SSL dialog.
	 */
	NabUtil nabUtil;

	/**
	 * Formats string resources with the application label. Messages resolved through
	 * getTextWithApplicationLabel or formatLabel use it; plain activity.getString lookups do not.
	 */
	private ApplicationLabelFormatter placeholderHelper;

	/**
	 * One-shot callback for the account-creation dialog's single button; notifyPositiveButtonClick
	 * clears it after its first use.
	 */
	ErrorDialogButtonClickCallBack errorDialogButtonClickCallBack;

    /**
     * Shared builder configured once in the constructor. showErrorDialog(String) creates a fresh
     * AlertDialog from it on each call, so its cancel and key settings carry over to every such
     * dialog.
     */
    AlertDialog.Builder errorDailogBuilder;

	/**
	 * Most recent custom-layout or plain-message dialog. The button handlers dismiss whatever it
	 * holds at click time, so building a newer dialog through these paths replaces the reference
	 * to an older one.
	 */
	AlertDialog spgErrorDialog;

	/**
	 * @param dialogFactory dialogFactory
	 * @param analyticsService analyticsService
	 * @param log logger
	 * @param activity activity
	 * @param activityLauncher activityLauncher
	 */
	public ErrorDisplayer(@Provided DialogFactory dialogFactory,
						  @Provided AnalyticsTracker analyticsService,
						  @Provided Logger log,
						  Activity activity,
						  @Provided EmptyItem alertDialogBuilderFactory,
						  @Provided ConfigManager apiConfigManager,
						  @Provided NabUtil nabUtil,
						  @Provided ApplicationLabelFormatter placeholderHelper,
						  @Provided ActivityLauncher activityLauncher) {
		super();
		this.mDialogFactory = dialogFactory;
		this.activity = activity;
		this.analyticsService = analyticsService;
		this.log = log;
		this.alertDialogBuilderFactory = alertDialogBuilderFactory;
		this.apiConfigManager = apiConfigManager;
		this.nabUtil = nabUtil;
		this.placeholderHelper = placeholderHelper;
		this.activityLauncher = activityLauncher;
        // Built once with the activity. setCancelable(false) and the key listener then apply to
        // each dialog that showErrorDialog(String) creates from it.
        errorDailogBuilder = new AlertDialog.Builder(activity);
        errorDailogBuilder.setCancelable(false);
        errorDailogBuilder.setOnKeyListener(new DialogsKeyListener());
	}

	public ErrorDisplayer(@Provided DialogFactory dialogFactory,
						  @Provided AnalyticsTracker analyticsService,
						  @Provided Logger log,
						  @Provided NabUtil nabUtil,
						  Activity activity,
						  String currentPlan,
						  @Provided EmptyItem alertDialogBuilderFactory,
						  @Provided ConfigManager apiConfigManager,
						  @Provided ApplicationLabelFormatter placeholderHelper,
						  @Provided ActivityLauncher activityLauncher) {
		// Delegates all shared setup, including the dialog builder, to the nine-argument
		// constructor. The argument order differs between the two signatures: nabUtil comes fourth
		// here and seventh there.
		this(dialogFactory, analyticsService,log,activity, alertDialogBuilderFactory, apiConfigManager, nabUtil, placeholderHelper, activityLauncher);
		// Assigned after delegation; currentPlan is the only state this constructor adds.
		this.currentPlan = currentPlan;
	}

	/**
	 * provides the dialog interface for ssl singature mismatch error
	 * 
	 * @param isActivityFinishRequired
	 *            - true if activity should be finished.
	 * @return
	 */
	protected DialogInterface.OnClickListener provideSslSignatureMismatchDialogInterface(
			final boolean isActivityFinishRequired) {
		// A new listener is built on each call and captures the flag. When the flag is false, the
		// dialog argument it receives is ignored in favour of the alertDialog field.
		return (dialog, which) -> {
			if (isActivityFinishRequired) {
				activity.finish();
			} else {
				// Reads alertDialog at click time, not creation time. This works because
				// showSslErrorDialog routes through createAndShowErrorMessage, which stores the
				// dialog in that field before showing it.
				mDialogFactory.postDismiss(alertDialog.getOwnerActivity(), alertDialog);
			}
		};
	}

	/**
	 * The SSL signature-mismatch button action for a listener that holds this displayer.
	 */
	static void handleSslMismatchClick(ErrorDisplayer displayer, boolean isActivityFinishRequired,
			DialogInterface dialog, int which) {
		// Builds a fresh listener and fires it at once, so the result matches a click on a dialog
		// built with the same flag. That includes reading the alertDialog field when the flag is
		// false.
		displayer.provideSslSignatureMismatchDialogInterface(isActivityFinishRequired).onClick(dialog, which);
	}

	/**
	 * Method-reference target for the int overload of constructErrorMessage; the dialog and which
	 * arguments are ignored.
	 */
	private void finishActivity(DialogInterface dialog, int which) {
		activity.finish();
	}

    /**
     * displays error dialog for uncategorized ssl error
     */
    public void showSslErrorDialog( SncException sncException, boolean isActivityFinish){
        // When the activity is missing or closing, nothing is shown and no field changes.
        if (activity != null && !activity.isFinishing()) {
            String sslErrorTitle = null;
            // A null exception gives a null code and falls through to the generic SSL title and
            // message below.
            String code = sncException != null ? sncException.getCode() : null;
            String message = null;
            // Codes are compared as strings. An exception with code "552" takes this branch, while
            // "0552" or " 552" fall to the generic SSL text. This message is formatted with the
            // application label.
            if ((code != null) && (code.equals(String.valueOf(552)))) {
                sslErrorTitle = activity.getString(R.string.atp_auth_retry_dialog_title);
                message = placeholderHelper.getFormattedString(R.string.connectivity_error_msg);
            }else if((code != null) && (code.equals(String.valueOf(57)))) {
                // Code "57" gets the connectivity title and message, looked up without
                // application-label formatting.
                sslErrorTitle = activity.getString(R.string.no_internet_connectivity);
                message = activity.getString(R.string.no_internet_connectivity_message);
            } else {
                // Default for a null exception, a null code or any unmatched code.
                sslErrorTitle = activity.getString(R.string.ssl_error_title);
                message = getTextWithApplicationLabel(R.string.ssl_error_msg);
            }
            // No analytics event is tracked on this path. The button either finishes the activity
            // or dismisses the dialog, depending on isActivityFinish.
            constructErrorMessage(sslErrorTitle, message,
                    DialogDetails.MessageType.ERROR,
                    provideSslSignatureMismatchDialogInterface(isActivityFinish));
        }
    }

	/**
	 * Protected hook that resolves the label-formatted messages in this class other than the two
	 * direct placeholderHelper calls, so a subclass can change them in one place;
	 * getUnknownErrorMessage also goes through it.
	 */
	protected String getTextWithApplicationLabel(final int resourceId) {
		return placeholderHelper.getFormattedString(resourceId);
	}

    /**
     * displays error dialog for uncategorized ssl error
     */
    public void constructSslUnverifiedDialog(){
        // Goes through createAndShowErrorMessage, so the dialog is non-cancelable and is stored in
        // alertDialog; no analytics are tracked.
        constructErrorMessage(activity.getString(R.string.ssl_error_title), getTextWithApplicationLabel(R.string.ssl_error_msg),
                DialogDetails.MessageType.ERROR,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Provisioned users are sent to the home screen. Otherwise finishAffinity
                        // closes this activity and the activities below it that share its task
                        // affinity.
                        if(nabUtil.isStateProvisioned()){
                            activityLauncher.launchHomeScreen(activity);
                        } else
                            activity.finishAffinity();
                    }
                });
    }

    /**
     * Fills the account-creation layout: title, message and a single button labelled from a
     * resource, whose click goes to notifyPositiveButtonClick.
     */
    private void setSPGAccountCreationViews(String title, String message, View view) {
        FontTextView titleView = (FontTextView) view.findViewById(R.id.dialogTitle);
        titleView.setText(title);
        FontTextView messageView = (FontTextView) view.findViewById(R.id.dialog_message);
        messageView.setText(message);
        // The inflated layout must contain dialogTitle, dialog_message and back_up_contact_btn
        // with these view types, or the casts and setText calls fail.
        FontButtonView backUpContactButton = (FontButtonView) view.findViewById(R.id.back_up_contact_btn);
        backUpContactButton.setText(activity.getString(R.string.account_member_button_text));
        handleOKButtonClicks(backUpContactButton);
    }

    /**
     * Fills the unrecoverable-service layout. hideCCButton only hides the customer-care button;
     * that button still gets its text and click listener.
     */
    private void setViews(String title, String message, String noThanksBtnMsg, boolean hideCCButton, View view){
        FontTextView titleView = (FontTextView) view.findViewById(R.id.dialogTitle);
        titleView.setText(title);
        FontTextView messageView = (FontTextView) view.findViewById(R.id.dialog_message);
        messageView.setText(message);
        FontButtonView cCButton = (FontButtonView) view.findViewById(R.id.contact_customer_care_btn);
        cCButton.setText(activity.getString(R.string.spg_error_dialog_positive));
        FontButtonView noThanksButton = (FontButtonView) view.findViewById(R.id.no_thanks_btn);
        noThanksButton.setText(noThanksBtnMsg);
        // GONE removes the button from the layout. The no-thanks button is then the only action,
        // and in case 4600 it carries the OK label on tablets.
        if(hideCCButton){
            cCButton.setVisibility(View.GONE);
        }
        handleButtonClicks(cCButton,noThanksButton);
    }

    private void handleOKButtonClicks(FontButtonView okButton) {
        // A method reference lets the handler read the current callback and spgErrorDialog at
        // click time.
        okButton.setOnClickListener(this::notifyPositiveButtonClick);
    }



    private void handleButtonClicks(FontButtonView ccButton, FontButtonView noThanksButton){
        // The customer-care button dismisses first, then checks the call permission and either
        // requests it or places the call.
        ccButton.setOnClickListener(this::dismissAndCallCustomerCare);
        // The no-thanks button only dismisses; no callback or activity action follows.
        noThanksButton.setOnClickListener(this::dismissSpgErrorDialog);
    }

    // Only reacts when a callback has been registered through setButtonClickListener
    private void notifyPositiveButtonClick(View view) {
        if(errorDialogButtonClickCallBack != null) {
            // The dismiss happens before the callback runs, and the field is cleared afterwards. A
            // second tap therefore does nothing until setButtonClickListener is called again.
            mDialogFactory.postDismiss(spgErrorDialog.getOwnerActivity(),spgErrorDialog);
            errorDialogButtonClickCallBack.onPositiveButtonClick();
            errorDialogButtonClickCallBack = null;
        }
    }

    /**
     * View-click variant used by the no-thanks button. It has the same effect as
     * dismissSpgErrorDialogOnClick, which fits the DialogInterface listener signature instead.
     */
    private void dismissSpgErrorDialog(View view) {
            mDialogFactory.postDismiss(spgErrorDialog.getOwnerActivity(), spgErrorDialog);

    }

    /**
     * Positive-button handler for showErrorDialog(String). The dialog argument is ignored and the
     * spgErrorDialog field is dismissed instead.
     */
    private void dismissSpgErrorDialogOnClick(DialogInterface dialog, int which) {
        mDialogFactory.postDismiss(spgErrorDialog.getOwnerActivity(), spgErrorDialog);
    }

    private void dismissAndCallCustomerCare(View view) {
        mDialogFactory.postDismiss(spgErrorDialog.getOwnerActivity(), spgErrorDialog);
        // The dialog is already dismissed even when the permission is missing and no call follows.
        handlePermissionForCallPhone();
    }

    /**
     * Protected, so a subclass can change how customer care is contacted. The number comes from a
     * string resource and is parsed as the intent's data URI.
     */
    protected void handlePermissionForCallPhone() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(activity.getString(R.string.customer_care_number)));
        // ACTION_CALL dials directly, which Android allows only with CALL_PHONE granted, so the
        // permission is checked before starting it.
        askForPermission(callIntent, Manifest.permission.CALL_PHONE);
    }

    /**
     * Label-formatted unknown-error text shared by the switch default and several specific codes.
     */
    private String getUnknownErrorMessage() {
        return getTextWithApplicationLabel(R.string.EMSG_UNKNOW_ERROR);
    }

    /**
     * Starts the intent only when the permission is already granted. Otherwise it requests the
     * permission and returns, and this method does not start the intent after a later grant.
     */
    protected void askForPermission(Intent intent, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Request code 10 is the value the activity's permission-result callback receives for
            // this request.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 10);
            return;
        }
        // When no app can handle the call intent, the failure is only logged; the user sees no
        // message.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException totale) {
            log.error("ErrorDisplayer", "Activity is not there ", totale);
        }
    }

    /**
     * Most cases use the four-argument constructErrorMessageWithCode, which appends the code to
     * the text and tracks analytics. Calls to constructErrorMessage differ by their last argument:
     * an int tracks and finishes on OK, while a boolean goes back or finishes without tracking.
     * Example: code 401 shows the invalid-account text as "<message> (code:401)", and OK finishes
     * the activity only on NabSplashLogoActivity.
     */
    public void showErrorDialog(NabException nabException) {
        if(activity != null && !activity.isFinishing()){
            // Codes not listed below, such as 12 or 26, fall to the default branch, which shows
            // the unknown-error text with the code appended.
            switch (nabException.getErrorCode()) {
                // Codes 1 to 3 share the internal-error header and differ only in their message,
                // which is not label-formatted, unlike code 4.
                case 1:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_INVALID_SERVICE),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 2:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_PARAM_MISSING),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 3:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_INVALID_PARAM),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_UNSUPPORTED_DC),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                // Passes its own finishing listener through the five-argument overload. Unlike the
                // four-argument calls, OK here finishes any activity type, and the dialog is
                // non-cancelable and stored in alertDialog.
                case 5:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_COMM_ERROR),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            });
                    break;

                case 6:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_USER_AUTH_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 7:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_CONFIG_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 8:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_SERVER_BUSY),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 9:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_SECURITY_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 10:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_DATABASE_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // 11 and 422 show the unknown-error text under the internal-error header, while
                // 500 shows the same text under nab_error_header.
                case 11:
                case 422:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            getUnknownErrorMessage(),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // Both codes show the update-required text.
                case 13:
                case 14:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_UPDATE_REQUIRED),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 15:
                    constructErrorMessageWithCode(activity.getString(R.string.mdn_change_title),
                            activity.getString(R.string.EMSG_MDNCHANGE),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 16:
                    constructErrorMessageWithCode(activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_ACCOUNT_EXISTS),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 19:
                    constructErrorMessageWithCode(activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_USER_NOT_ELIGIBLE),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 20:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_DEVICE_LOCKED),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                case 21:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_ACCOUNT_LOCKED),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                case 22:
                    constructErrorMessageWithCode(activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_FMS_CONNECTION_FAILED),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 23:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_OPERATION_NOT_ALLOWED),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                case 24:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_OPERATION_FAILED),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                case 25:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_SYNC_UNAUTHORIZED_ERROR),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                // Seven codes share the invalid-account message. Adding a code here changes only
                // the text shown, not the OK behaviour.
                case 27:
                case 401:
                case 403:
                case 4086:
                case 4177:
                case 4178:
                case 10007:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_INVALID_ACCOUNT_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 29:
                case 31:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_SERVER_FORBIDDEN),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 30:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_CONTACT_SYNC_DISABLED),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                case 32:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_SYNC_TEMPORARILY_DISABLED),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                // Unlike its neighbours, this uses the int overload of constructErrorMessage: the
                // event is tracked, no code suffix is added, and OK finishes the activity whatever
                // its type.
                case 33:
                    constructErrorMessage(activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.EMSG_DEVICE_MDN_NOT_FOUND),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 36:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.SMS_PIN_NOT_RECEIVED),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // Same int overload as 33, with a generic title and a retry-later message.
                case 38:
                    constructErrorMessage(activity.getString(R.string.warning_generic_title),
                            activity.getString(R.string.error_please_try_again_later),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 42:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.SYNCML_ENDPOINT_NOT_EXIST_TITLE),
                            getTextWithApplicationLabel(R.string.SYNCML_ENDPOINT_NOT_EXIST),
                            DialogDetails.MessageType.WARNING,nabException.getErrorCode());
                    break;

                // A null server message keeps the label-formatted unknown-error text. Otherwise
                // "business" in any letter case picks the business-customer wording and any other
                // value the residential wording, and the result is label-formatted. Example:
                // "BUSINESS" gives the business text, "home" the residential one.
                case 46: {
                    String authenticateMessage = getUnknownErrorMessage();
                    if (nabException.getErrorMessage() != null) {
                        String customerMessage;
                        if (nabException.getErrorMessage().equalsIgnoreCase("business")) {
                            customerMessage = activity.getString(R.string.authenticate_dialog,
                                    activity.getResources().getString(R.string.business_customer));
                        } else {
                            customerMessage = activity.getString(R.string.authenticate_dialog,
                                    activity.getResources().getString(R.string.residential_customer));
                        }
                        authenticateMessage = placeholderHelper.formatLabel(customerMessage);
                    }
                    // Int overload: the event is tracked, no code suffix is added, and OK finishes
                    // the activity.
                    constructErrorMessage(activity.getString(R.string.application_label_notification),
                            authenticateMessage,
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;
                }

                // Cases 47 to 52 use the boolean overload with true, so OK calls onBackPressed
                // instead of finish, and no analytics are tracked.
                case 47:
                    constructErrorMessage(activity.getString(R.string.error_dialog_title),
                            activity.getString(R.string.mdn_mismatch),
                            DialogDetails.MessageType.ERROR, true);
                    break;

                case 49:
                case 50:
                    constructErrorMessage(activity.getString(R.string.error_dialog_title),
                            activity.getString(R.string.saml_error_message),
                            DialogDetails.MessageType.ERROR, true);
                    break;

                case 51:
                    constructErrorMessage(activity.getString(R.string.error_dialog_title),
                            activity.getString(R.string.invalid_vzt_credentials),
                            DialogDetails.MessageType.ERROR, true);
                    break;

                case 52:
                    constructErrorMessage(activity.getString(R.string.warning_generic_title),
                            activity.getString(R.string.link_account_error),
                            DialogDetails.MessageType.ERROR, true);
                    break;

                // OK sends the user to the store listing and closes this activity with a cancelled
                // result; see constructErrorMessageForSamlSSl.
                case 53:
                    constructErrorMessageForSamlSSl(activity.getString(R.string.error_dialog_title),
                            activity.getString(R.string.saml_ssl_error),
                            DialogDetails.MessageType.ERROR);
                    break;

                case 54:
                    // No dialog is shown for this code
                    break;

                // Delegates to the unverified-SSL dialog, whose OK goes home or finishes the
                // affinity depending on the provisioned state.
                case 56:
                    constructSslUnverifiedDialog();
                    break;

                // Same SSL title and text as the generic branch of showSslErrorDialog, but through
                // the int overload: it is tracked and finishes on OK instead of using the mismatch
                // listener.
                case 58:
                    constructErrorMessage(activity.getString(R.string.ssl_error_title),
                            getTextWithApplicationLabel(R.string.ssl_error_msg),
                            DialogDetails.MessageType.ERROR, nabException.getErrorCode());
                    break;

                case 350:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_LDAP_CONNECTION_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 351:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_LDAP_TOKEN_INVALID),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // 352 and 353 share one message.
                case 352:
                case 353:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_USER_SPC_AUTH_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 404:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_ACCOUNT_NOT_EXISTS),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // 416, 417 and 425 use their own header strings instead of the shared error
                // headers.
                case 416:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.spg_duplicate_order_header),
                            activity.getString(R.string.spg_duplicate_order),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 417:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.spg_prepaid_mdn_header),
                            activity.getString(R.string.spg_prepaid_mdn),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 425:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.spg_corporate_plan_header),
                            activity.getString(R.string.spg_corporate_plan),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 433:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_NAB_TOKEN_EXPIRED),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 434:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_NAB_TOKEN_INVALID),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 500:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            getUnknownErrorMessage(),
                            DialogDetails.MessageType.WARNING,
                            nabException.getErrorCode());
                    break;

                // Shows the server's own message text when present, with the code appended.
                // Without it, the unknown-error text comes straight from resources, without the
                // label formatting that 3004 applies to the same resource.
                case 3001:
                case 3002:
                case 3003: {
                    String rollbackMessage = activity.getString(R.string.EMSG_UNKNOW_ERROR);
                    if( nabException.getErrorMessage() != null) {
                        rollbackMessage = nabException.getErrorMessage();
                    }
                    constructErrorMessageWithCode(activity.getString(R.string.nab_error_header),
                            rollbackMessage,
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;
                }

                case 3004:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_UNKNOW_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 3006:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_CANNOT_UNDO_ROLLBACK),
                            DialogDetails.MessageType.WARNING,nabException.getErrorCode());
                    break;

                // Four codes share the label-formatted dedupe-login text.
                case 4001:
                case 4002:
                case 4003:
                case 4004:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_DEDUPE_LOGIN_FAILED),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4005:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.share_contact_not_found),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // Fifteen codes share the endpoint-name-exists message.
                case 4010:
                case 4052:
                case 4053:
                case 4061:
                case 4065:
                case 4090:
                case 4092:
                case 4096:
                case 4098:
                case 4105:
                case 4135:
                case 4148:
                case 4154:
                case 4158:
                case 4168:
                    constructErrorMessageWithCode(activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_ENDPOINT_NAME_ALREADY_EXISTS),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4019:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            getTextWithApplicationLabel(R.string.EMSG_DATABASE_OPERATION_ERROR),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4106:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.unable_to_provision),
                            activity.getString(R.string.EMSG_ENDPOINT_EXCEEDS_IMITATION),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4542:
                    constructErrorMessageWithCode(activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_ACCOUNT_WITH_MDN_ALREADY_EXIST),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4544:
                case 4545:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_error_header),
                            activity.getString(R.string.EMSG_ACCOUNT_NOT_PROVISIONED),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // 4546, 4547 and the 4551/10051 pair use the int overload: the event is tracked,
                // the message is label-formatted, no code suffix is added, and OK finishes the
                // activity.
                case 4546:
                    constructErrorMessage(
                            activity.getString(R.string.account_deactivated_dialog_header),
                            getTextWithApplicationLabel(R.string.account_deactivated_dialog_message),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4547:
                    constructErrorMessage(
                            activity.getString(R.string.account_suspended_title),
                            getTextWithApplicationLabel(R.string.account_suspended_message),
                            DialogDetails.MessageType.WARNING,nabException.getErrorCode());
                    break;

                case 4549:
                case 4550:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.unable_to_provision),
                            activity.getString(R.string.dv_rpg_account_error),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4551:
                case 10051:
                    constructErrorMessage(
                            activity.getString(R.string.merge_in_progress_header),
                            getTextWithApplicationLabel(R.string.account_suspended_during_merge),
                            DialogDetails.MessageType.WARNING,nabException.getErrorCode());
                    break;

                // Tablets get the OK label on the no-thanks button and no customer-care button.
                // Phones keep the customer-care button, which dismisses and then requests or uses
                // the call permission. No analytics event is tracked for this code.
                case 4600: {
                    boolean isTablet = apiConfigManager.isTablet();

                    if (isTablet) {
                        constructErrorMessageForSPGUnrecoverable(
                                activity.getString(R.string.spg_error_dialog_title),
                                activity.getString(R.string.spg_error_dialog_tablet_body),
                                activity.getString(R.string.ok),
                                isTablet);
                    } else {
                        constructErrorMessageForSPGUnrecoverable(
                                activity.getString(R.string.spg_error_dialog_title),
                                activity.getString(R.string.spg_error_dialog_body),
                                activity.getString(R.string.no_thanks_button),
                                isTablet);
                    }
                    break;
                }

                case 4601:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.spg_invalid_subscriber_header),
                            activity.getString(R.string.spg_invalid_subscriber),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 4602:
                    // currentPlan fills the format argument; with the nine-argument constructor it
                    // is null at this point.
                    constructErrorMessageWithCode(
                            activity.getString(R.string.spg_duplicate_request_header),
                            activity.getString(R.string.spg_duplicate_request,currentPlan),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // Account-creation layout with shouldTrack false, so nothing is tracked. Its
                // button acts only if a callback was registered through setButtonClickListener.
                case 4608:
                    constructErrorMessageForSPGAccountCreationError(
                            activity.getString(R.string.account_member_quota_upgrade_header),
                            activity.getString(R.string.account_member_text), 4608,false);
                    break;

                case 4609:
                    constructErrorMessage(
                            activity.getString(R.string.account_member_quota_upgrade_header),
                            activity.getString(R.string.account_member_quota_upgrade_failed_text),
                            DialogDetails.MessageType.WARNING,nabException.getErrorCode());
                    break;

                // Passes the literal 4610 as the tracked code; the plan name in the message comes
                // from currentPlan.
                case 4610:
                    constructErrorMessage(activity.getString(R.string.insufficient_funds_error_title),
                            activity.getString(R.string.insufficient_funds_non_retryable_error_message,
                                    currentPlan),DialogDetails.MessageType.WARNING,
                            4610);
                    break;

                // Variant of 4610 shown in the account-creation layout and tracked (shouldTrack
                // true); its button also depends on a registered callback.
                case 4611:
                    constructErrorMessageForSPGAccountCreationError(activity.getString(R.string.insufficient_funds_error_title),
                            activity.getString(R.string.insufficient_funds_retryable_error_message,
                                    currentPlan), 4611,true);
                    break;

                // Uses tokensUnavailableErrorMessage, whose OK calls onBackPressed; that path
                // appends the code but tracks no analytics.
                case 7500:
                    tokensUnavailableErrorMessage(activity.getString(R.string.nab_internal_error_header),
                            getUnknownErrorMessage(),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // 7800 and 7801 share the link-account text that code 52 also uses. Here it
                // carries a code suffix and the OK behaviour of the four-argument builder.
                case 7800:
                case 7801:
                    constructErrorMessageWithCode(activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.link_account_error),
                            DialogDetails.MessageType.WARNING,nabException.getErrorCode());
                    break;
                case 7802:
                    constructErrorMessageWithCode(activity.getString(R.string.nab_internal_error_header),
                            activity.getString(R.string.link_already_exist_error),
                            DialogDetails.MessageType.WARNING,nabException.getErrorCode());
                    break;

                // 10001 and 10026 share the invalid-login text.
                case 10001:
                case 10026:
                    constructErrorMessageWithCode(activity.getString(R.string.sam_invalid_login_header),
                            activity.getString(R.string.sam_invalid_login), DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 10009:
                    constructErrorMessageWithCode(activity.getString(R.string.sam_account_locked_header),
                            activity.getString(R.string.sam_account_locked), DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                case 10024:
                    constructErrorMessageWithCode(activity.getString(R.string.sam_incomplete_profile_setup_header),
                            activity.getString(R.string.sam_incomplete_profile_setup),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;
                case 10025:
                    constructErrorMessageWithCode(activity.getString(R.string.sam_invalid_external_configuration_header),
                            activity.getString(R.string.sam_invalid_external_configuration),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;

                // Fallback for any unlisted code, with the same header, text and builder as the
                // 11/422 branch.
                default:
                    constructErrorMessageWithCode(
                            activity.getString(R.string.nab_internal_error_header),
                            getUnknownErrorMessage(),
                            DialogDetails.MessageType.WARNING, nabException.getErrorCode());
                    break;
            }
        }
    }

	/**
	 * Boolean overload: OK calls onBackPressed when popBackStack is true, otherwise finish.
	 * Nothing is tracked and no code is appended, and back or an outside touch cannot close the
	 * dialog.
	 */
	public void constructErrorMessage(String title, String message, DialogDetails.MessageType messageType, final boolean popBackStack) {
		DialogDetails detail = new DialogDetails(activity, messageType, title, message
				,activity.getString(R.string.ok)
				,null
				,null
				,null);
		detail.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(popBackStack){
					activity.onBackPressed();
				}else{
					activity.finish();
				}

			}
		});

		// Cancel flags are set on the created dialog before it is handed to postShow.
		Dialog dialog = mDialogFactory.newDialogFromDetails(detail);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Uses the owner activity the factory reports for the dialog, not the activity field.
		mDialogFactory.postShow(dialog.getOwnerActivity(),dialog);
	}

	/**
	 * Displays an error dialog that finishes the current activity when confirmed.
	 * @param title the title of the dialog
	 * @param message the message of the error
	 * @param messageType the type of the message reported
	 * @param errorCode the error code reported for analytics
	 */
	protected void constructErrorMessage(String title, String message, MessageType messageType,
									  int errorCode) {
		// The event carries the raw title and message and the numeric code.
		analyticsService.trackEvent(R.string.event_app_error, analyticsService
				.getSessionParams(title, message, errorCode));
		DialogDetails detail = new DialogDetails(activity, messageType, title, message,
				activity.getString(R.string.ok), null, null, null);
		// OK finishes the activity. This overload does not call setCancelable, so the dialog keeps
		// whatever cancel behaviour the factory gives it.
		detail.setPositiveListener(this::finishActivity);

		Dialog dialog = mDialogFactory.newDialogFromDetails(detail);
		mDialogFactory.postShow(dialog.getOwnerActivity(),dialog);

	}

	/**
	 * Constructs error dialog and shows up based on the code
	 * @param title is the title for the dialog
	 * @param message is the message for the dialog
	 * @param messageType is the messagetype of the dialog
	 * @param errorCode appended to the message and reported for analytics
	 */

	void constructErrorMessageWithCode(String title, String message, MessageType messageType,
									   int errorCode) {
		// Tracking happens before the suffix is added: analytics see the plain message, while the
		// user sees, for example, "<message> (code:8)".
		analyticsService.trackEvent(R.string.event_app_error, analyticsService
				.getSessionParams(title, message, errorCode));
		// Fixed suffix format: message + " (code:" + code + ")". For example, code 404 gives
		// "<message> (code:404)".
		DialogDetails detail = new DialogDetails(activity, messageType, title, message + " (code:" + errorCode + ")"
				,activity.getString(R.string.ok)
				,null
				,null
				,null);
		// Only NabSplashLogoActivity gets a finishing OK listener. Elsewhere this method sets no
		// positive listener, so OK does whatever the factory-built dialog does by itself.
		if (activity instanceof NabSplashLogoActivity) {
			detail.setPositiveListener(new FinishActivityClickListener(activity));
		}
		Dialog dialog = mDialogFactory.newDialogFromDetails(detail);
		mDialogFactory.postShow(dialog.getOwnerActivity(),dialog);

	}

	/**
	 * Five-argument variant for callers that need their own OK action. It tracks the unsuffixed
	 * message, appends the code, and shows a non-cancelable dialog that is stored in alertDialog.
	 */
	protected void constructErrorMessageWithCode(String title,
												 String message,
												 MessageType messageType,
												 int errorCode,
												 OnClickListener onOkListener) {
		analyticsService.trackEvent(R.string.event_app_error, analyticsService
				.getSessionParams(title, message, errorCode));
		// The parameter is reassigned only after tracking, so analytics keep the plain text.
		message = message + " (code:" + errorCode + ")";
		DialogDetails dialogDetails = new DialogDetails(activity,messageType,title,message,activity.getString(R.string.ok),null,null,null);
		createAndShowErrorMessage(dialogDetails, onOkListener);

	}

	/**
	 * Listener overload with no analytics and no code suffix. The SSL dialogs use it, which lets
	 * their listeners rely on alertDialog.
	 */
	protected void constructErrorMessage(final String title, final String message, final MessageType messageType,
			final OnClickListener onOkListener) {
		DialogDetails dialogDetails = new DialogDetails(activity,messageType,title,message,activity.getString(R.string.ok),null,null,null);
		createAndShowErrorMessage(dialogDetails, onOkListener);
	}

	/**
	 * Sole writer of alertDialog. The field is set before postShow, so a listener reading it
	 * during a click sees this dialog unless another one has been built through here since.
	 */
	private void createAndShowErrorMessage(DialogDetails dialogDetails, final OnClickListener onOkListener) {
        dialogDetails.setPositiveListener(onOkListener);

		alertDialog = mDialogFactory.newDialogFromDetails(dialogDetails);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		mDialogFactory.postShow(alertDialog.getOwnerActivity(),alertDialog);
	}

	/**
	 * Tag error dialog title and message for analytics
	 *
	 * @param title
	 * @param msg
	 *
	 */
	protected void tagErrorDialogTitleAndMessage(String title, String msg, String errorCode) {
		// Parses the string code for the event. Null or non-numeric input is tracked as 0: "4601"
		// gives 4601, while "abc" or null gives 0. Values beyond the int range also throw
		// NumberFormatException and become 0.
		int code = 0;
		try {
			if (errorCode != null) {
				code = Integer.parseInt(errorCode);
			}
		} catch (NumberFormatException nfe) {
			code = 0;
		}
		analyticsService.trackEvent(R.string.event_app_error, analyticsService
				.getSessionParams(title, msg, code));
	}

	/**
	 * Appends the code but tracks no analytics. OK calls onBackPressed, and back or an outside
	 * touch cannot close the dialog.
	 */
	public void tokensUnavailableErrorMessage(String title, String message, MessageType messageType, int errorCode){

		message = message + " (code:" + errorCode + ")";
		DialogDetails detail = new DialogDetails(activity, messageType, title, message
				,activity.getString(R.string.ok)
				,null
				,null
				,null);
		detail.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.onBackPressed();
			}
		});

		Dialog dialog = mDialogFactory.newDialogFromDetails(detail);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		mDialogFactory.postShow(dialog.getOwnerActivity(),dialog);
	}

	/**
	 * Builds the account-creation dialog directly with AlertDialog.Builder and the auth dialog
	 * style; shouldTrack decides whether an analytics event is sent.
	 */
	private void constructErrorMessageForSPGAccountCreationError(String title,String description,int errorCode,boolean shouldTrack){
		if(shouldTrack){
			analyticsService.trackEvent(R.string.event_app_error, analyticsService
				.getSessionParams(title, description, errorCode));
		}

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.norvinia_theme_auth_dialog);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.spg_account_member_account_creation_errordialog, null);


        builder.setView(dialogView);
        // The buttons are wired before the dialog exists. Their handlers read spgErrorDialog at
        // click time, and the next line assigns it.
        setSPGAccountCreationViews(title, description, dialogView);
		// From here on, the button handlers, including those of any earlier dialog built through
		// these paths, dismiss this dialog.
		spgErrorDialog = getSpgErrorDialog(builder);
		mDialogFactory.postShow(spgErrorDialog.getOwnerActivity(),spgErrorDialog);

	}

	/**
	 * Unrecoverable-service dialog with no analytics; noThanksBtnMsg and hideCCButton come from
	 * the tablet check in case 4600.
	 */
	private void constructErrorMessageForSPGUnrecoverable(String title,String description,String noThanksBtnMsg,boolean hideCCButton){

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.norvinia_theme_auth_dialog);

		View dialogView = activity.getLayoutInflater().inflate(R.layout.spgunrecoverableserviceerrordialog, null);
		builder.setView(dialogView);
		setViews(title, description, noThanksBtnMsg, hideCCButton, dialogView);
		// The owner activity is set in getSpgErrorDialog, so postShow and the later postDismiss
		// calls receive the activity field.
		spgErrorDialog = getSpgErrorDialog(builder);
        mDialogFactory.postShow(spgErrorDialog.getOwnerActivity(),spgErrorDialog);
	}

	/**
	 * Protected creation point for each AlertDialog stored in spgErrorDialog. It creates a new
	 * dialog from the given builder and sets its owner.
	 */
	protected AlertDialog getSpgErrorDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
		// postShow and postDismiss are called with getOwnerActivity, so the owner must be set
		// before either call.
		dialog.setOwnerActivity(activity);
		return dialog;
	}

	/**
	 * Finishes the activity it was given; it serves as the OK action of four-argument coded
	 * dialogs on NabSplashLogoActivity.
	 */
	static class FinishActivityClickListener implements DialogInterface.OnClickListener {

		private final Activity activity;

		FinishActivityClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With a null activity, the click does nothing beyond what the dialog itself does.
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Non-cancelable dialog with no analytics; OK opens the store and closes this activity.
	 */
	private void constructErrorMessageForSamlSSl(String title,String message,MessageType messageType){
		DialogDetails detail = new DialogDetails(activity, messageType, title, message
				,activity.getString(R.string.ok)
				,null
				,null
				,null);
		detail.setPositiveListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The store URL comes from a string resource, and the launch is requested before
				// the activity finishes.
				nabUtil.launchPlaystore(activity.getString(R.string.webview_playstore_url),activity);
				Intent intent = new Intent();
				// Extra under key back_key_action with value 1, returned to the activity that
				// started this one.
				intent.putExtra("back_key_action", 1);
				// setResult has to come before finish, or the caller does not receive this result
				// and its extra.
				activity.setResult(Activity.RESULT_CANCELED,intent);
				activity.finish();

			}
		});
		Dialog dialog = mDialogFactory.newDialogFromDetails(detail);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		mDialogFactory.postShow(dialog.getOwnerActivity(),dialog);
	}

    /**
     * Error dialog to display SNC config download failed
     */
    public void showEvdaRelDownloadFailureDialog(DialogInterface.OnClickListener listener) {
        // The caller's listener goes into the slot right after the OK label, which the other
        // builders here leave null before calling setPositiveListener. No analytics are tracked,
        // and the dialog keeps the factory's cancel settings.
        DialogDetails detail = new DialogDetails(activity, MessageType.ERROR, activity.getString(R.string.error_dialog_title),
                activity.getString(R.string.dialog_error_downloading_configuration),
                activity.getString(R.string.ok), listener, null, null);
        Dialog dialog = mDialogFactory.newDialogFromDetails(detail);
        mDialogFactory.postShow(dialog.getOwnerActivity(),dialog);
    }

    /**
     * Plain-message dialog built from the shared constructor builder: non-cancelable, with the key
     * listener, and an OK button that dismisses it through spgErrorDialog. Unlike
     * showErrorDialog(NabException), it does not check whether the activity is finishing.
     */
    public void showErrorDialog(String errorMessage){
		spgErrorDialog = this.getSpgErrorDialog(errorDailogBuilder);
        // The message and button are set on the dialog, not on the builder, so they do not carry
        // into later dialogs created from errorDailogBuilder.
        spgErrorDialog.setMessage(errorMessage);
        spgErrorDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                activity.getString(R.string.ok),this::dismissSpgErrorDialogOnClick);
        mDialogFactory.postShow(spgErrorDialog.getOwnerActivity(),spgErrorDialog);
    }
	
	/**
	 * The callback serves only the next account-creation button click and is cleared after it.
	 * With a null listener, that button does nothing.
	 */
	public void setButtonClickListener(ErrorDialogButtonClickCallBack listener) {
        this.errorDialogButtonClickCallBack = listener;
    }
}
