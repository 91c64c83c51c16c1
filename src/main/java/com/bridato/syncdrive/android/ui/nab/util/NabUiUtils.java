/*
 * Reads and writes flags in the private "ch_prefs" preferences and the session manager, and builds
 * and shows the feature's alert dialogs: account-disabled notices, cloud-too-small and
 * confirm-upgrade prompts, a Google account picker and a contacts popup with a do-not-show-again
 * box. Most dialogs are built from DialogDetails through dialogFactory, or from
 * NabCustomAlertDialogBuilder, and are shown with dialogFactory.postShow. They are later closed
 * with postDismiss, which uses the dialog's owner activity. The static handle* methods pass clicks
 * from separate listener objects to the private click handlers. Callers learn of button choices
 * through the two listener interfaces declared here. Besides the preference files, the only shared
 * state is the in-memory vztLoginFromTools flag.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.gui.fragments.DialogClickListener;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesData;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.UserOwnerChecker;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.account4.AndroidAccountHelper;
import app.config4.ConfigManager;
import app.di.placeholder.Marker;
import app.sync.api.PreferenceStore;
import feature.Feature2;
import span.SpanTokensHelper;

public class NabUiUtils {

    private static final String LOG_TAG = "NabUiUtils";

    /**
     * Threshold for locationReminderNotificationTapCount, which returns true once the stored
     * dismiss count is 2 or more.
     */
    private static final int MAXIMUM_NOTIFICATION_DISMISS_COUNT = 2;

    /**
     * 24 × 60 × 60 × 1000 milliseconds; toMilliSeconds multiplies the configured interval in days
     * by this value.
     */
    private static final long ONE_DAY_IN_MILLISECONDS = 86400000;

    /**
     * Folder name appended to the app's internal files directory path in removeExistingPromoCards.
     */
    String PROMO_FILE_PATH = "/promo_cards";

    protected Logger mLog;

    NabUtil mNabUtil;

    /**
     * Turns a path string into a File through generate(); removeExistingPromoCards uses it to
     * reach the promo folder.
     */
    Marker fileFactory;

    private final UserOwnerChecker userManager;

    private final Context context;

    private final DialogFactory dialogFactory;

    private final AndroidAccountHelper androidAccountHelper;

    private final ConfigManager apiConfigManager;

    private final ApplicationLabelFormatter placeholderHelper;

    private final SpanTokensHelper spanTokensHelper;

    private final PreferenceStore storyPreferences;

    /**
     * Held only in memory, so a new instance starts at false; it is separate from the
     * "vzt_sign_in_from_tools" preference key.
     */
    private boolean vztLoginFromTools;

    /**
     * Only stores the collaborators; nothing is read or shown until a method is called.
     */
    public NabUiUtils(Context context, DialogFactory dialogFactory, Marker fileFactory,
                      NabUtil mNabUtil, AndroidAccountHelper androidAccountHelper,
                      ConfigManager apiConfigManager, Logger log,
                      UserOwnerChecker userManager,
                      ApplicationLabelFormatter placeholderHelper,
                      SpanTokensHelper spanTokensHelper,
                      PreferenceStore storyPreferences) {
        this.context = context;
        this.dialogFactory = dialogFactory;
        this.userManager = userManager;
        this.fileFactory = fileFactory;
        this.mNabUtil = mNabUtil;
        this.mLog = log;
        this.androidAccountHelper = androidAccountHelper;
        this.apiConfigManager = apiConfigManager;
        this.placeholderHelper = placeholderHelper;
        this.spanTokensHelper = spanTokensHelper;
        this.storyPreferences = storyPreferences;
    }

    /**
     * Callback for two-button prompts; some dialogs here call it before dismissing and others
     * after.
     */
    public interface TwoButtonsDialogListener {
        void onClickPositive();
        void onClickNegative();
    }

    /**
     * onClickPositive receives the chosen Google account name, or null when the device has no
     * Google accounts.
     */
    public interface GoogleTwoButtonDialogListener {
        void onClickPositive(String selectedAccountName);
        void onClickNegative();
    }

    /**
     * A case-insensitive "MONTHLY" charge frequency picks the month suffix; any other value, null
     * included, picks the year suffix. The quota text, the charge and that suffix then fill the
     * confirm-upgrade message, e.g. "monthly" gives the month wording.
     */
    private String getQuotaString(FileSizeFormatter quota, Feature2 feature) {
        String period;
        if("MONTHLY".equalsIgnoreCase(feature.getChargeFrequency())){
            period = context.getString(R.string.dialog_cloud_too_small_message_month);
        }else{
            period = context.getString(R.string.dialog_cloud_too_small_message_year);
        }
        return context.getString(R.string.dialog_cloud_confirm_upgrade_message,
                                 quota.toString(),
                                 feature.getCharge(),
                                 period);
    }

    /**
     * Applies a hyperlink-coloured foreground span to text marked with "##" tokens, using
     * spanTokensHelper.
     */
    private CharSequence getSpanString(CharSequence textToParse) {
       return spanTokensHelper.applySpans(textToParse, "##" ,
                                                        new ForegroundColorSpan(context.getResources().getColor(R.color.norvinia_hyperlink)));
    }

    /**
     * Resolves a string resource through placeholderHelper, which formats the application label
     * into it.
     */
    private String getTextWithApplicationLabel(int textId) {
       return placeholderHelper.getFormattedString(textId);
    }

    /**
     * Reads the "logout" flag; false when the key was never written.
     */
    public boolean hasTheUserBeenLoggedOut() {
        return getNabPreferences().getBoolean("logout", false);
    }

    /**
     * Delegates entirely to the owner-user check.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public boolean isPhoneUserAllowed(){
        return userManager.isOwnerUser();
    }

    /**
     * @return <code>true</code> if the home screen has never been shown, <code>false</code> otherwise
     */
    public boolean isHomeScrFirstUse() {
        // A missing key reads as false, so the result is true until "home_screen_ever_shown" is
        // stored as true; this class never writes that key.
        boolean isFirstUse = !getNabPreferences().getBoolean("home_screen_ever_shown", false);
        mLog.d(LOG_TAG, "isFirstUse:%b", isFirstUse);
        return isFirstUse;
    }

    /**
     * Shortcut to get the application's preferences instance
     */
    public SharedPreferences getNabPreferences() {
        // Every call fetches the private "ch_prefs" file. Two methods below open the same file by
        // name directly, so the name must match in all three places.
        return context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
    }

    public int getDvAccountStatusCode(Activity activity) {
        // Returns 0 when no code is stored, and 0 matches no specific code tested in
        // showDvAccountDisableDialog.
        return getNabPreferences().getInt("dvAccountStatusCode", 0);
    }

    public boolean isDeviceGED(Activity activity) {
        // Reads from the session manager rather than "ch_prefs", so this flag lives in a different
        // store from the others here.
        return mNabUtil.getSessionManagerInstance(activity).getBoolean(
                "is_Device_GED", false);
    }

    public boolean getDvDisableDiaglogShown(Activity activity) {
        return getNabPreferences().getBoolean("isDvDisableDiaglogShown", false);
    }

    public void setDvDisableDiaglogShown(boolean show) {
        // apply() writes asynchronously; a read made straight after still sees the new value
        // through the same SharedPreferences instance.
        getNabPreferences().edit().putBoolean("isDvDisableDiaglogShown", show).apply();
    }

    public String getGEDGoogleAccount(Activity activity) {
        // Null when no GED account name has been saved in the session manager.
        return mNabUtil.getSessionManagerInstance(activity).getString("ged_Account_Name", null);
    }

    public String getLobIndicator() {
        return getNabPreferences().getString("lobIndicator", null);
    }

    public boolean checkGoogleDialogNeedToShow(Activity activity) {
        // True only for a GED-flagged device that has no stored Google account name; a flagged
        // device that already has a name gives false.
        return isDeviceGED(activity) && getGEDGoogleAccount(activity) == null ;
    }

    /**
     * Uses the context parameter, not the field. A null context or PackageManager gives false, and
     * a missing package is logged and also gives false.
     */
    public boolean isAppInSystemSpace(Context context){
        boolean appIsInstalledInSystem = false;
        try {
            if (context != null && context.getPackageManager() != null) {
                ApplicationInfo info = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null) {
                    int flags = info.flags;
                    // Bitmask test: any set FLAG_SYSTEM bit means the app sits on the system
                    // image.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appIsInstalledInSystem = true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            mLog.e(LOG_TAG, "Invalid package name ", e);
        }
        return appIsInstalledInSystem;
    }

    /**
     * Picks at most one notice, in this order: status code 4548, then an active government account
     * that is not prepaid, then a non-prepaid account that is not linked and connected. Returns
     * true only when one of those dialogs was posted.
     */
    public boolean showDvAccountDisableDialog(
            Activity activity, final DialogInterface.OnClickListener btnPositiveClickListener) {
        final int statusCode = getDvAccountStatusCode(activity);
        // Set before any branch is chosen, so the flag is recorded even on the path that shows
        // nothing and returns false.
        setDvDisableDiaglogShown(true);
        DialogDetails details;
        if (4548 == statusCode) {
            // The tablet and phone branches differ only in the message string.
            if (apiConfigManager.isTablet()) {
                details = showAlertDialog(activity,
                        DialogDetails.MessageType.INFORMATION,
                        activity.getString(R.string.dialog_title_cloud_blocked_enabled),
                        activity.getString(R.string.dialog_message_cloud_blocked_enabled_tablet),
                        activity.getString(R.string.ok),
                        btnPositiveClickListener,
                        null,
                        null);
            } else {
                details = showAlertDialog(activity,
                        DialogDetails.MessageType.INFORMATION,
                        activity.getString(R.string.dialog_title_cloud_blocked_enabled),
                        activity.getString(R.string.dialog_message_cloud_blocked_enabled),
                        activity.getString(R.string.ok),
                        btnPositiveClickListener,
                        null,
                        null);
            }

        } else if (apiConfigManager.isDvGovtAccountActive() && !mNabUtil.isPrepaidAccount()) {
            // Clears "govtAccountHuxStatus" in the same "ch_prefs" file, opened here by name
            // rather than through getNabPreferences.
            context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).edit().putBoolean("govtAccountHuxStatus", false).apply();
            details = showAlertDialog(activity,
                    DialogDetails.MessageType.INFORMATION,
                    activity.getString(R.string.govt_dialog_title_media_code_removed),
                    activity.getString(R.string.govt_dialog_body_media_code_removed),
                    activity.getString(R.string.ok),
                    btnPositiveClickListener,
                    null,
                    null);
        } else if (!mNabUtil.isPrepaidAccount() && !apiConfigManager.isDvLinkedAndConnected()) {
            if (apiConfigManager.isTablet()) {
                // Unlike the branches above, this message is resolved through the application
                // label formatter.
                details = showAlertDialog(activity,
                        DialogDetails.MessageType.INFORMATION,
                        activity.getString(R.string.dialog_title_media_code_removed),
                        getTextWithApplicationLabel(R.string.dialog_message_media_code_removed_tablet),
                        activity.getString(R.string.ok),
                        btnPositiveClickListener,
                        null,
                        null);
            } else {
                details = showAlertDialog(activity,
                        DialogDetails.MessageType.INFORMATION,
                        activity.getString(R.string.dialog_title_media_code_removed),
                        getTextWithApplicationLabel(R.string.dialog_message_media_code_removed),
                        activity.getString(R.string.ok),
                        btnPositiveClickListener,
                        null,
                        null);
            }
        } else {
            // showAlertDialog never returns null, so null here is the only way to get a false
            // result.
            details = null;
        }
        return details != null;
    }

    /**
     * Passes a null click listener and discards the boolean result.
     */
    public void showDvAccountDisableDialog(Activity activity) {
        showDvAccountDisableDialog(activity, null);
    }

    /**
     * Parses "dd/MM/yyyy" and returns the localized month name followed by the day of month. For
     * day "05" and month "03", Calendar.MONTH is 2, giving month_names[2] + " 5". A parse failure,
     * or a month_names array too short for the index, is logged and yields null.
     */
    public String getDvAccountDeletePendingMonthAndDate(Context context, String dvAccountDeletePendingDate) {
        String dateMonth = null;
        try {
            Calendar cal = Calendar.getInstance();
            // The default SimpleDateFormat is lenient, so out-of-range fields roll over rather
            // than fail; for example, day 32 moves into the next month.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            cal.setTime(sdf.parse(dvAccountDeletePendingDate));
            int month = cal.get(Calendar.MONTH); // cal month indexes value range is from 0 to 11
            String[] monthsArray = context.getResources().getStringArray(R.array.month_names);
            dateMonth = monthsArray[month];
            // Calendar.DATE is the day of month as a number, so leading zeros disappear.
            dateMonth = dateMonth + " " + cal.get(Calendar.DATE);
        } catch (ArrayIndexOutOfBoundsException | ParseException e) {
            mLog.d(LOG_TAG, "ERROR in date formatting, date: %s", e, dvAccountDeletePendingDate);
        }
        return dateMonth;
    }

    public void setVztLoginFromTools(boolean vztLoginFromTools) {
        this.vztLoginFromTools = vztLoginFromTools;
    }

    public boolean isVztLoginFromTools() {
        return vztLoginFromTools;
    }

    /**
     * Removes only the stored "vzt_sign_in_from_tools" key; the in-memory vztLoginFromTools flag
     * is left as it is.
     */
    public void removeVZTCredentialsFromPrefs() {
        SharedPreferences.Editor editor = getNabPreferences().edit();
        editor.remove("vzt_sign_in_from_tools");
        editor.apply();
    }

    /**
     * Builds the message from the current quota, the next feature's quota, its charge and a month
     * or year suffix chosen as in getQuotaString.
     */
    public void showCloudTooSmallDialog(DataClassesInterfaces dataClass, Activity activity, final
                                                 TwoButtonsDialogListener dialogListener) {
        DataClassesData dataClassesData = dataClass.getDataClassesData();
        final Feature2 feature = dataClassesData.getNextFeature();
        final FileSizeFormatter quotaFormatter = dataClassesData.getQuota(feature);
        final FileSizeFormatter currentQuota = dataClassesData.getCurrentQuota();
        String period;
        if("MONTHLY".equalsIgnoreCase(feature.getChargeFrequency())){
            period = context.getString(R.string.dialog_cloud_too_small_message_month);
        }else{
            period = context.getString(R.string.dialog_cloud_too_small_message_year);
        }

        final String messageCloudTooSmall = context.getString(R.string.dialog_cloud_too_small_message,
                                                              currentQuota.toString(),
                                                              quotaFormatter.toString(),
                                                              feature.getCharge(),
                                                              period);

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                   // Here the callback runs before dismiss; showConfirmUpgradeDialog dismisses
                   // first.
                   dialogListener.onClickPositive();
                   dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogListener.onClickNegative();
                dialog.dismiss();
          }
      };

      // "Change selection" sits in the positive slot wired to onClickNegative, and "upgrade" sits
      // in the negative slot wired to onClickPositive. The callbacks therefore follow the button's
      // meaning, not its position.
      showAlertDialog(activity, DialogDetails.MessageType.INFORMATION,
                   context.getString(R.string.dialog_cloud_too_small_title),
                   getSpanString(messageCloudTooSmall).toString(),
                   context.getString(R.string.dialog_cloud_too_small_change_selection), negativeListener,
                   context.getString(R.string.dialog_cloud_too_small_upgrade), positiveListener);
    }

    /**
     * The message comes from getQuotaString, which shows only the new quota, the charge and the
     * period, not the current quota.
     */
    public void showConfirmUpgradeDialog(DataClassesInterfaces dataClass, Activity activity, final
                                                  TwoButtonsDialogListener dialogListener) {
        DataClassesData dataClassesData = dataClass.getDataClassesData();
        Feature2 feature = dataClassesData.getNextFeature();
        FileSizeFormatter quotaFormatter = dataClassesData.getQuota(feature);
        final String messageCloudTooSmall = getQuotaString(quotaFormatter, feature);

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before notifying, so the callback runs with the dialog already
                // closing.
                dialog.dismiss();
                dialogListener.onClickPositive();
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogListener.onClickNegative();
            }
        };
        showAlertDialog(activity,
                DialogDetails.MessageType.INFORMATION,
                context.getString(R.string.dialog_cloud_confirm_upgrade_title),
                 getSpanString(messageCloudTooSmall).toString(),
                 context.getString(R.string.no),
                 negativeListener,
                 context.getString(R.string.yes),
                 positiveListener);

    }

    /**
     * Reuses the account-list layout only for its message text; no radio buttons are added to it.
     * It is shown with show() directly, not through dialogFactory.postShow as the other dialogs
     * are.
     */
    public void showJustSoYouKnow(Activity activity, final TwoButtonsDialogListener dialogListener){
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                   dialogListener.onClickPositive();
                   dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogListener.onClickNegative();
                dialog.dismiss();
          }
      };

      NabCustomAlertDialogBuilder nabCustomALertDialogBuilder =
            createGoogleAccountListDialog(activity,
                                          context.getString(R.string.wifi_dialog_title),
                                          placeholderHelper.getFormattedString(R.string.google_account_selection_cancel));
      nabCustomALertDialogBuilder.setPositiveButton(context.getString(R.string.ok), positiveListener);
      nabCustomALertDialogBuilder.setNegativeButton(context.getString(R.string.back), negativeListener);
      nabCustomALertDialogBuilder.show();
    }

    /**
     * The interval comes from config in days, not a fixed 15. For an interval of 15 it is
     * 1,296,000,000 ms. A missing timestamp reads as 0, so the result is true once the current
     * time exceeds the interval alone. Exact equality returns false.
     */
    public boolean checkIf15DaysLimitCrossed(){
        long dismissTimestamp = storyPreferences.getLong("NOTIFICATION_DISMISS_TIME", 0L);

        if(dismissTimestamp + toMilliSeconds() < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true once the stored "NOTIFICATION_DISMISS_COUNT" reaches 2; a missing count reads
     * as 0 and gives false.
     */
    public boolean locationReminderNotificationTapCount() {
        return storyPreferences.getInt(
                "NOTIFICATION_DISMISS_COUNT", 0) >= MAXIMUM_NOTIFICATION_DISMISS_COUNT;
    }

    /**
     * Days from config times milliseconds per day; the product is computed as a long because of
     * the long constant.
     */
    private long toMilliSeconds() {
        return (apiConfigManager.getLocationReminderInterval2()) * ONE_DAY_IN_MILLISECONDS;
    }

    /**
     * When the path is a directory, only its direct children are deleted before the folder itself.
     * File.delete returns false for a non-empty directory, so nested folders with content, and
     * then the promo folder, stay in place. The return values are ignored. A plain file at that
     * path is deleted directly.
     */
    public void removeExistingPromoCards(){
        File promoFileFolder = fileFactory.generate(context.getFilesDir().getPath() + PROMO_FILE_PATH);
        if(promoFileFolder.exists()) {
            if(promoFileFolder.isDirectory()) {
                for (File promoFile : promoFileFolder.listFiles()) {
                    promoFile.delete();
                }
            }
            promoFileFolder.delete();
        }
    }

    public void showGoogleAccountDialog(final Activity activity ,final GoogleTwoButtonDialogListener dialogListener) {
        final List<String> gEdAccounts = androidAccountHelper.getGoogleAccountNames();
        final int googleAccountCount = gEdAccounts.size();
        // With zero or one account no dialog appears: the callback gets null or the single name at
        // once. Past this check the list holds two or more names, so each isEmpty test below takes
        // its non-empty path.
        if(1 >= googleAccountCount) {
            dialogListener.onClickPositive(gEdAccounts.isEmpty() ? null : gEdAccounts.get(0));
            return;
        }

        final Resources resources = context.getResources();

        final NabCustomAlertDialogBuilder nabCustomALertDialogBuilder =
                createGoogleAccountListDialog(activity,
                                              resources.getString(R.string.contacts_sync),
                                              gEdAccounts.isEmpty() ?
                                              getTextWithApplicationLabel(R.string.no_google_account_on_device) :
                                              getTextWithApplicationLabel(R.string.google_accounts_list));

        final RadioGroup radioGroup;
        if(!gEdAccounts.isEmpty()) {
            // Radio button ids equal list indexes; onGoogleDialogPositiveClick depends on this to
            // map the checked id back to an account name.
            radioGroup = setGoogleAccountRadioButton(activity, nabCustomALertDialogBuilder, gEdAccounts);
        }else{
            radioGroup = null;
        }

        // The positive listener receives the builder, the list, the radio group and the callback
        // so that the click can be routed back to the matching handler here.
        nabCustomALertDialogBuilder.setPositiveButton(
                resources.getString(R.string.ok),new MultiActionClickListener(this,nabCustomALertDialogBuilder,
                                                                              gEdAccounts,radioGroup,dialogListener));

        if(!gEdAccounts.isEmpty()) {
            nabCustomALertDialogBuilder.setNegativeButton(
                    resources.getString(R.string.cancel),
                    new DialogClickListener(this,
                                            nabCustomALertDialogBuilder,
                                            dialogListener));
        }

        // The builder is passed where a Dialog is expected, as in setGoogleAccountRadioButton, so
        // it is itself the dialog that gets shown.
        dialogFactory.postShow(nabCustomALertDialogBuilder.getOwnerActivity(), nabCustomALertDialogBuilder);

    }

     /**
      * Makes the dialog non-cancelable by the back key and by outside touches, so the buttons are
      * the only way out. It posts the dialog through the factory and always returns the new,
      * non-null details.
      */
     public DialogDetails showAlertDialog(Activity activity,
            DialogDetails.MessageType messageType,
            String title, String message,
            String positiveBtnName,
            android.content.DialogInterface.OnClickListener positiveListener,
            String negativeBtnName,
            android.content.DialogInterface.OnClickListener negativeListener) {
        final DialogDetails details = new DialogDetails(activity,messageType, title, message,
                positiveBtnName,positiveListener, negativeBtnName,negativeListener);
        Dialog dialog = dialogFactory.newDialogFromDetails(details);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialogFactory.postShow(dialog.getOwnerActivity(), dialog);
        return details;
     }

    /**
     * Each account gets a button whose id is its list index; check(0) leaves only the first
     * selected. For accounts [a, b, c] the ids are 0, 1, 2 and "a" is checked.
     */
    RadioGroup setGoogleAccountRadioButton(Activity activity, Dialog dialog, List<String> accountlist) {
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);

        RadioButton radioButton;
        for (int i = 0; i < accountlist.size(); i++) {
            radioButton = (RadioButton) activity.getLayoutInflater().inflate(R.layout.singup_email_radio_button,
                    radioGroup, false);
            radioButton.setId(i);
            radioButton.setText(accountlist.get(i));
            // setTextSize(float) takes scaled pixels, so this is 14sp.
            radioButton.setTextSize(14);
            radioButton.setChecked(true);
            radioGroup.addView(radioButton);
        }
         radioGroup.check(0);
         return radioGroup;
    }

    /**
     * Inflates the layout without a parent and writes the message into emailStaticText before
     * applying the label formatting. It sets the view and title on a new builder; callers add
     * buttons and show it.
     */
    public NabCustomAlertDialogBuilder createGoogleAccountListDialog(Activity activity,
            String DialogTitle, String MessageText) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.google_account_list_dialog, null,
                false);

        TextView messageTextView = (TextView) dialogView.findViewById(R.id.emailStaticText);
        messageTextView.setText(MessageText);
        placeholderHelper.applyLabelToView(messageTextView);

        NabCustomAlertDialogBuilder nabCustomALertDialogBuilder = new NabCustomAlertDialogBuilder(
                activity);
        nabCustomALertDialogBuilder.setView(dialogView);
        nabCustomALertDialogBuilder.setTitle(DialogTitle);
        return nabCustomALertDialogBuilder;
    }


    /**
     * Shows the contacts info popup unless "DO_NOT_SHOW_CONTACTS_POPUP" is true, or the given
     * dialog is non-null and already showing. It returns the new dialog when one is created,
     * otherwise the argument unchanged. A null activity skips everything.
     */
    public com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog showAlertDialog(
            Activity activity, com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog dialog) {
        if (activity != null) {
            final SharedPreferences sharedPreferences = activity.getSharedPreferences(
                    "ch_prefs", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                boolean isAlertDisplayed = sharedPreferences.getBoolean("DO_NOT_SHOW_CONTACTS_POPUP", false);
                if (!isAlertDisplayed) {
                    // Any change to the checkbox stores its current checked state.
                    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
                        // Unticking the box writes false, so the popup appears again on the next
                        // call.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("DO_NOT_SHOW_CONTACTS_POPUP", isChecked);
                        editor.apply();
                    };

                    if (dialog == null || !dialog.isShowing()) {
                        // The click lambda needs the dialog, but the dialog is created after the
                        // lambda. This one-slot array is filled straight after creation and before
                        // the dialog is shown, so a click always finds it.
                        final CommonAlertDialog[] shownDialog = new CommonAlertDialog[1];
                        DialogDetails details = new DialogDetails(activity, DialogDetails.MessageType.INFORMATION,
                                activity.getString(R.string.wifi_dialog_title),
                                activity.getString(R.string.contacts_sync_tablet_info), activity.getString(R.string.ok),
                                (di, which) -> onAlertDialogPositiveClick(shownDialog[0], di, which), null, null, null, null,
                                activity.getString(R.string.do_not_show_again), onCheckedChangeListener);
                        dialog = dialogFactory.newDialogFromDetails(details);
                        shownDialog[0] = dialog;
                        // The owner activity must be set because postShow here, and later
                        // postDismiss, both take getOwnerActivity().
                        dialog.setOwnerActivity(activity);
                        dialogFactory.postShow(dialog.getOwnerActivity(), dialog);
                    }
                }
            }
        }
        return dialog;
    }

    private void onAlertDialogPositiveClick(
            com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog dialog,
            DialogInterface di,
            int which) {
        // Dismisses through the factory using the dialog's owner activity; the interface and which
        // values are not used.
        dialogFactory.postDismiss(dialog.getOwnerActivity(), dialog);
    }

    /**
     * Static entry point so that code outside this class can reach the private handler.
     */
    public static void handleAlertDialogPositiveClick(NabUiUtils nabUiUtils, CommonAlertDialog commonAlertDialog, DialogInterface dialogInterface, int i) {
        nabUiUtils.onAlertDialogPositiveClick(commonAlertDialog, dialogInterface, i);
    }

    private void onGoogleDialogPositiveClick(
            final NabCustomAlertDialogBuilder nabCustomALertDialogBuilder,
            final List<String> gEdAccounts,
            final RadioGroup radioGroup,
            final GoogleTwoButtonDialogListener dialogListener,
            DialogInterface di,
            int which) {
        // Dismisses first, then reports the account at the checked index. An empty list
        // short-circuits to null before the null radio group is touched.
        dialogFactory.postDismiss(nabCustomALertDialogBuilder.getOwnerActivity(), nabCustomALertDialogBuilder);
        dialogListener.onClickPositive(gEdAccounts
                .isEmpty() ? null : gEdAccounts.get(radioGroup
                .getCheckedRadioButtonId()));
    }

    public static void handleGoogleDialogPositiveClick(NabUiUtils nabUiUtils,
            NabCustomAlertDialogBuilder nabCustomAlertDialogBuilder,
            List list,
            RadioGroup radioGroup,
            GoogleTwoButtonDialogListener googleTwoButtonDialogListener,
            DialogInterface dialogInterface,
            int i) {
        // The raw List is cast unchecked to List<String>; it must hold account name strings.
        nabUiUtils.onGoogleDialogPositiveClick(nabCustomAlertDialogBuilder, (List<String>) list, radioGroup, googleTwoButtonDialogListener, dialogInterface, i);
    }

    private void onGoogleDialogNegativeClick(
            NabCustomAlertDialogBuilder nabCustomALertDialogBuilder,
            GoogleTwoButtonDialogListener dialogListener,
            DialogInterface di,
            int which) {
        // Dismisses through the factory before telling the listener about the cancel.
        dialogFactory.postDismiss(nabCustomALertDialogBuilder.getOwnerActivity(), nabCustomALertDialogBuilder);
        dialogListener.onClickNegative();
    }

    public static void handleGoogleDialogNegativeClick(
            NabUiUtils nabUiUtils,
            NabCustomAlertDialogBuilder nabCustomAlertDialogBuilder,
            GoogleTwoButtonDialogListener googleTwoButtonDialogListener,
            DialogInterface dialogInterface,
            int i) {
        // Static entry point for the negative-button listener, forwarding to the private handler.
        nabUiUtils.onGoogleDialogNegativeClick(nabCustomAlertDialogBuilder, googleTwoButtonDialogListener, dialogInterface, i);
    }
}
