/*
 * Shows the backup screen for one data type, chosen by the "adapter_type" fragment argument. When
 * the promo card is enabled and the type is not contacts, the screen shows a promo card and a
 * manage-storage button; otherwise it shows one or two action views with counts, sizes and an
 * auto-backup checkbox. Checkbox clicks write "1"/"0" into per-type ".sync" settings. For
 * contacts, a Google account dialog may lead to service call 27 through NabSyncServiceHandler,
 * whose callbacks dismiss the progress dialog. Error code 37 launches a login activity, and a
 * successful result restarts the call. View fields are rebuilt by buildActionViews and then filled
 * by refreshGalleryCounts.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionView;
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.LinkClickableSpan;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayer;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.android.analytics.api.abtesting.AbAttribute;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.promo.card.api.Screens;
import com.minonia.syncdrive.btcloud.R;

import app.analytics.AnalyticsTracker;
import app.contents.DataHelper;
import app.factory.resources.PromoCardTitleProvider;
import app.di.placeholder.Placeholder;
import app.permission.PermissionManager;
import app.sync4.SyncConfigurationPreferences;
import app.lazy.ModelHolder;
import promocard.PromoCardListener;
import span.SpanTokensHelper;
import app.text2.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BackupActionFragment extends SyncBaseFragment
        implements View.OnClickListener, NabCallback, NabUiUtils.GoogleTwoButtonDialogListener {

    /**
     * Pairs an item count with a size formatter; the size reaches the screen through
     * String.valueOf, so the formatter's toString supplies the shown size text.
     */
    static class BackupCounts {
        int count;
        FileSizeFormatter size;

        BackupCounts(int count, FileSizeFormatter size) {
            this.count = count;
            this.size = size;
        }
    }

    static final String TAG = BackupActionFragment.class.getSimpleName();

    protected NabSyncServiceHandler nabSyncHandler;

    /**
     * Read from the "adapter_type" argument in onCreateView; every branch compares it with string
     * literals, so a value that matches no literal only logs or does nothing.
     */
    protected String adapterType;

    protected Context context;

    protected CommonAlertDialog dialogFactory;

    protected ProgressBar progressBar;

    protected LayoutInflater inflater;

    protected AnalyticsTracker eventTracker;

    DialogFactory dialogHelper;

    Placeholder loginLauncher;

    AppInfo actionProvider;

    DataHelper dataHelper;

    ContextMenuVisibilityHelper menuHelper;

    DateAndUrlConverter contactsHelper;

    NabUtil nabUtil;

    NabUiUtils uiUtils;

    LinearLayout actionContainer;

    /**
     * Set by onClickPositive, sent as "ged_Account_Name" in service call 27 and written to the
     * session under the same key when that call succeeds.
     */
    String accountName;

    PermissionManager permissionChecker;

    SyncConfigurationPreferences settings;

    TextView titleView;

    private TextView sizeView;

    /**
     * Used only when non-null: the gallery branch of refreshGalleryCounts reads it, and
     * onConfigurationChanged reapplies counts only if it is set.
     */
    BackupCounts photoCounts;

    BackupCounts videoCounts;

    BackupStatusListener menuProvider;

    /**
     * Passed to startActivityForResult in onNabCallFail and matched again in onActivityResult to
     * recognise the login result.
     */
    int activityResultRequestCode = 37;

    private ProgressDialog progressDialog;

    private TextView videoTitleView, videoSizeView;

    /**
     * Filled by setCountTexts and then copied onto the title and size views by
     * refreshGalleryCounts.
     */
    private String countText, sizeText;

    private TextView notBackedUpView;

    private ErrorDisplayer errorDisplayer;

    ErrorDisplayerFactory errorDisplayerFactory;

    ActivityLauncher activityLauncher;

    NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory;

    /**
     * Remembers the service call in progress so the login activity can hand it back in the
     * "service_call" extra for a retry.
     */
    private int serviceCallId;

    PromoCardContainer promoCardContainer;

    SpanTokensHelper linkHelper;

    /**
     * Holds the checkbox last clicked; it stays null until the first click, so
     * setAutoCheckBoxChecked does nothing before then.
     */
    private CheckBox autoCheckBox;

    ModelHolder asyncHelper;

    ApplicationLabelFormatter stringProvider;

    PromoCardTitleProvider promoCardTitleProvider;

    /**
     * Passes the screen name to the promo container; the container is null when promo cards are
     * not used or after onDestroy.
     */
    private void showPromoCard(String screenName) {
        if (promoCardContainer != null) {
            promoCardContainer.configureLayout(true, screenName, false);
        }
    }

    /**
     * The count is used both to pick the plural form and as the format argument, so 1 selects the
     * singular string and 5 the plural, each showing the same number. Count and size text are only
     * stored here for the caller, while the not-backed-up line goes straight to its view.
     */
    private void setCountTexts(int stringResourceId, BackupCounts countAndSize) {
        countText = getResources().getQuantityString(stringResourceId, countAndSize.count,
                Integer.valueOf(countAndSize.count));
        sizeText = getResources().getString(R.string.backup_action_items_size,
                String.valueOf(countAndSize.size)).toUpperCase();
        notBackedUpView.setText(getResources().getQuantityString(R.plurals.backup_action_not_backed_up,
                countAndSize.count, ""));
    }

    /**
     * Clears the container first, so a call after rotation replaces the old views instead of
     * adding more. The title, size and not-backed-up fields are rebound to the newly inflated
     * view, so refreshGalleryCounts must run after this method.
     */
    private void buildActionViews() {
        actionContainer.removeAllViews();
        actionContainer.setOrientation(LinearLayout.VERTICAL);
        int orientation = getResources().getConfiguration().orientation;
        BackupActionView contentView;
        // Gallery uses its own layout; other types show the end text only if backup content is
        // enabled or the type is not a contacts type, the same condition that starts the info load
        // task.
        if ("GALLERY".equals(adapterType)) {
            contentView = (BackupActionView) (inflater.inflate(R.layout.backup_action_view_item_gallery, null));
        } else {
            contentView = (BackupActionView) (inflater.inflate(R.layout.backup_action_view_item, null));
            if (mApiConfigManager.isBackupContentEnabled()
                    || !mFragmentQueryLogicHelper.isContactsType(adapterType)) {
                contentView.getItemsEndText().setVisibility(View.VISIBLE);
            }
        }
        // In landscape the container turns horizontal with weight sum 2 and this view gets weight
        // 1, so in gallery mode the photo and video views split the width evenly.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            actionContainer.setOrientation(LinearLayout.HORIZONTAL);
            actionContainer.setWeightSum(2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            contentView.setLayoutParams(params);
        }
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        actionContainer.addView(contentView);
        titleView = contentView.getItemsToBackupText();
        sizeView = contentView.getItemsSizeText();
        notBackedUpView = contentView.getItemsEndText();
        if ("CONTACTS".equals(adapterType)) {
            titleView.setText(R.string.dataclass_contacts);
        } else if ("CALL_LOGS".equals(adapterType)) {
            titleView.setText(R.string.dataclass_connections_calls);
        } else if ("MESSAGES".equals(adapterType)) {
            titleView.setText(R.string.dataclass_messages);
        }
        // Shows the zero-quantity plural until real counts arrive through refreshGalleryCounts.
        notBackedUpView.setText(
                getResources().getQuantityString(R.plurals.backup_action_not_backed_up, 0, ""));
        // Contacts, messages and call logs have no size line; refreshGalleryCounts also skips the
        // size text for these types.
        if ("CONTACTS".equals(adapterType) || "MESSAGES".equals(adapterType)
                || "CALL_LOGS".equals(adapterType)) {
            sizeView.setVisibility(View.GONE);
        }
        ImageView itemTypeIcon = contentView.getItemTypeIcon();
        TextView infoTextView = contentView.getInfoText();
        CheckBox checkBox = contentView.getAutoCheckBox();
        // The main checkbox carries no tag, so in gallery mode onClick treats it as the photos
        // checkbox.
        checkBox.setOnClickListener(this);
        if (!mApiConfigManager.isBackupContentEnabled()) {
            checkBox.setVisibility(View.GONE);
        }
        if ("SONG".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_music);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_music);
            infoTextView.setText(getLocalizedString(R.string.backup_action_info_music));
            // Each type reads its own ".sync" key, the same key that onClick writes when the box
            // is toggled.
            checkBox.setChecked(settings.getSettingAsBoolean("music.sync"));
        } else if ("MOVIE".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_videos);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_videos);
            infoTextView.setText(getLocalizedString(R.string.backup_action_info_videos));
            checkBox.setChecked(settings.getSettingAsBoolean("videos.sync"));
        } else if ("PICTURE".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_photos);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_photos);
            infoTextView.setText(getLocalizedString(R.string.backup_action_info_photos));
            checkBox.setChecked(settings.getSettingAsBoolean("photos.sync"));
        } else if ("GALLERY".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_photos);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_photos);
            infoTextView.setText(getLocalizedString(R.string.backup_action_info_photos));
            checkBox.setChecked(settings.getSettingAsBoolean("photos.sync"));

            // Gallery adds a second view for videos; its checkbox gets the "MOVIE" tag so onClick
            // can save "videos.sync" instead of "photos.sync".
            BackupActionView videoContentView = (BackupActionView) (inflater.inflate(
                    R.layout.backup_action_view_item_gallery, null));
            actionContainer.addView(videoContentView);
            videoTitleView = videoContentView.getItemsToBackupText();
            videoSizeView = videoContentView.getItemsSizeText();
            if ("CONTACTS".equals(adapterType) || "MESSAGES".equals(adapterType)
                    || "CALL_LOGS".equals(adapterType)) {
                sizeView.setVisibility(View.GONE);
            }
            ImageView videoItemTypeIcon = videoContentView.getItemTypeIcon();
            TextView videoInfoTextView = videoContentView.getInfoText();
            CheckBox videoCheckBox = videoContentView.getAutoCheckBox();
            videoCheckBox.setTag("MOVIE");
            videoCheckBox.setOnClickListener(this);

            // In landscape the separator becomes a vertical line one pixel wide with 10-pixel top
            // and bottom margins, and the video view takes the other half of the weight sum.
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 10, 0, 10);
                videoContentView.setOrientation(LinearLayout.HORIZONTAL);
                videoContentView.getSeparatorLine().setLayoutParams(params);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0f;
                videoContentView.setLayoutParams(layoutParams);
                videoContentView.setGravity(Gravity.CENTER_VERTICAL);
            }

            videoContentView.getSeparatorLine().setVisibility(View.VISIBLE);
            videoCheckBox.setText(R.string.backup_action_auto_check_videos);
            videoItemTypeIcon.setImageResource(R.drawable.asset_emptystate_videos);
            videoInfoTextView.setText(getLocalizedString(R.string.backup_action_info_videos));
            videoCheckBox.setChecked(settings.getSettingAsBoolean("videos.sync"));

            if (!mApiConfigManager.isBackupContentEnabled()) {
                videoCheckBox.setVisibility(View.GONE);
            }
        } else if ("DOCUMENT".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_docs);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_documents);
            infoTextView.setText(getLocalizedString(R.string.backup_action_info_docs));
            checkBox.setChecked(settings.getSettingAsBoolean("document.sync"));
        } else if ("MESSAGES".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_messages);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_messages);
            infoTextView.setText(getLocalizedString(R.string.backup_action_info_messages));
            checkBox.setChecked(settings.getSettingAsBoolean("messages.sync"));
        } else if ("CONTACTS".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_contacts);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_contacts);
            checkBox.setChecked(settings.getSettingAsBoolean("contacts.sync"));
            linkHelper.bindView(infoTextView);
            String text = getLocalizedString(R.string.backup_action_info_contacts);
            CharSequence textToBind = text;
            // the link text is enclosed between two "##" markers, which are removed after the span is set
            String linkurl = linkHelper.extractLink(text, "##");
            // Example: for "Tap ##here## now", from = 4 + 2 = 6 and to = 10, so the span covers
            // "here". The closing marker is deleted first (10 to 12) so the opening marker's
            // indices stay valid, then 4 to 6; the span shifts to 4 to 8. Without a link the text
            // is shown unchanged.
            if (linkurl != null) {
                SpannableStringBuilder textBuilder = new SpannableStringBuilder(text);
                int from = text.indexOf("##") + 2;
                int to = text.indexOf("##", from);
                textBuilder.setSpan(new LinkClickableSpan(linkurl, getActivity()), from, to,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textBuilder.delete(to, to + 2);
                textBuilder.delete(from - 2, from);
                textToBind = textBuilder;
            }
            infoTextView.setText(textToBind);
        } else if ("CALL_LOGS".equals(adapterType)) {
            checkBox.setText(R.string.backup_action_auto_check_calllogs);
            itemTypeIcon.setImageResource(R.drawable.asset_emptystate_calls);
            infoTextView.setText(getLocalizedString(R.string.backup_action_info_calllogs));
            checkBox.setChecked(settings.getSettingAsBoolean("calllogs.sync"));
        } else {
            // An unsupported type keeps the layout's default icon, texts and an unchecked box.
            mLog.d(TAG, "not supported: %s", adapterType);
        }
    }

    /**
     * Every info text goes through the injected formatter rather than plain getString.
     */
    protected String getLocalizedString(int id) {
        return stringProvider.getFormattedString(id);
    }

    /**
     * Used by the Google account dialog callbacks to undo the check when no account is chosen.
     */
    public void setAutoCheckBoxChecked(boolean checkValue) {
        if (autoCheckBox != null) {
            autoCheckBox.setChecked(checkValue);
        }
    }

    /**
     * Decides the whole layout: onCreateView, onConfigurationChanged and onStart each branch on
     * it, so contacts always gets the action views.
     */
    boolean shouldShowPromoCard() {
        return mApiConfigManager.isPromoCardEnabled() && !"CONTACTS".equals(adapterType);
    }

    /**
     * Shows a spinner that cannot be cancelled, then starts service call 27 with this fragment as
     * callback. The spinner is dismissed only in onNabCallSuccess or onNabCallFail. The call id is
     * recorded so a login triggered by error 37 can restart this same call.
     */
    void startAccountUpdate() {
        final String message = getActivity().getString(R.string.updating_account);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setOwnerActivity(getActivity());
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
        nabSyncHandler = nabSyncServiceHandlerFactory.create(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ged_Account_Name", accountName);
        serviceCallId = 27;
        nabSyncHandler.makeServiceCall(27, params);
    }

    /**
     * Returns early when detached, since getResources and the views need an attached activity.
     */
    void refreshGalleryCounts(BackupCounts counts) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // In gallery mode the counts argument is ignored; photoCounts and videoCounts are applied
        // separately and either is skipped when null. The title is the "to backup" plural, a
        // space, then the not-backed-up plural, both picked by the same count.
        if ("GALLERY".equals(adapterType)) {
            if (photoCounts != null) {
                // The quantity for both plurals and the number shown come from the same counts
                // object, photoCounts or videoCounts, so the plural form matches the number.
                String _titleView = StringUtils2.appendSeparator(
                        getResources().getQuantityString(R.plurals.backup_action_photo_to_backup,
                                photoCounts.count, photoCounts.count), " ")
                        .append(getResources().getQuantityString(R.plurals.backup_action_not_backed_up,
                                photoCounts.count, "")).toString();
                String _sizeView = getResources().getString(R.string.backup_action_items_size,
                        String.valueOf(photoCounts.size)).toUpperCase();
                titleView.setText(_titleView);
                sizeView.setText(_sizeView);
            }
            if (videoCounts != null) {
                String _titleView = StringUtils2.appendSeparator(
                        getResources().getQuantityString(R.plurals.backup_action_video_to_backup,
                                videoCounts.count, videoCounts.count), " ")
                        .append(getResources().getQuantityString(R.plurals.backup_action_not_backed_up,
                                videoCounts.count, "")).toString();
                String _sizeView = getString(R.string.backup_action_items_size,
                        String.valueOf(videoCounts.size)).toUpperCase();
                videoTitleView.setText(_titleView);
                videoSizeView.setText(_sizeView);
            }
        } else {
            // Other types fill countText and sizeText from the argument through setCountTexts,
            // choosing the plural resource by type.
            if ("PICTURE".equals(adapterType)) {
                setCountTexts(R.plurals.backup_action_photo_to_backup, counts);
            } else if ("MOVIE".equals(adapterType)) {
                setCountTexts(R.plurals.backup_action_video_to_backup, counts);
            } else if ("SONG".equals(adapterType)) {
                setCountTexts(R.plurals.backup_action_song_to_backup, counts);
            } else if ("DOCUMENT".equals(adapterType)) {
                setCountTexts(R.plurals.backup_action_doc_to_backup, counts);
            } else if ("CALL_LOGS".equals(adapterType)) {
                setCountTexts(R.plurals.backup_action_calllog_to_backup, counts);
            } else if ("MESSAGES".equals(adapterType)) {
                setCountTexts(R.plurals.backup_action_message_to_backup, counts);
            } else if ("CONTACTS".equals(adapterType)) {
                setCountTexts(R.plurals.backup_action_contact_to_backup, counts);
            }
            titleView.setText(countText);
            // Only media and document types write the size text, matching the types whose size
            // view buildActionViews leaves visible.
            if ("PICTURE".equals(adapterType)
                    || "MOVIE".equals(adapterType)
                    || "SONG".equals(adapterType)
                    || "DOCUMENT".equals(adapterType)) {
                sizeView.setText(sizeText);
            }
        }
    }

    /**
     * Only a RESULT_OK reply to this fragment's request code is handled; a missing "service_call"
     * extra reads as 0 and is ignored, while 27 reruns the account update. Anything else goes to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == activityResultRequestCode && Activity.RESULT_OK == resultCode) {
            int serviceCall = data.getIntExtra("service_call", 0);
            if (serviceCall == 27) {
                startAccountUpdate();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is stored as autoCheckBox so the dialog callbacks can uncheck it later;
        // settings are saved as the strings "1" and "0".
        if (v.getId() == R.id.backup_action_auto_check) {
            boolean isChecked = (autoCheckBox = (CheckBox) v).isChecked();
            if ("PICTURE".equals(adapterType)) {
                settings.saveSetting("photos.sync", isChecked ? "1" : "0");
            } else if ("MOVIE".equals(adapterType)) {
                settings.saveSetting("videos.sync", isChecked ? "1" : "0");
            } else if ("GALLERY".equals(adapterType)) {
                // In gallery mode the tag tells the video checkbox apart; an untagged box saves
                // the photos setting.
                String tag = (String) v.getTag();
                if (tag != null && tag.equalsIgnoreCase("MOVIE")) {
                    settings.saveSetting("videos.sync", isChecked ? "1" : "0");
                } else {
                    settings.saveSetting("photos.sync", isChecked ? "1" : "0");
                }
            } else if ("SONG".equals(adapterType)) {
                settings.saveSetting("music.sync", isChecked ? "1" : "0");
            } else if ("DOCUMENT".equals(adapterType)) {
                settings.saveSetting("document.sync", isChecked ? "1" : "0");
            } else if ("MESSAGES".equals(adapterType)) {
                // Turning messages on saves "1" only when the permission check returns true;
                // turning it off always saves "0" without a check.
                if (isChecked) {
                    if (permissionChecker.checkMessagesPermission(getActivity())) {
                        settings.saveSetting("messages.sync", "1");
                    }
                } else {
                    settings.saveSetting("messages.sync", "0");
                }
            } else if ("CONTACTS".equals(adapterType)) {
                // On tablets where the contacts boolean resource is false an alert is shown, but
                // the flow continues. After the permission check, either the Google account dialog
                // is shown and saving waits for onClickPositive, or "contacts.sync" is saved at
                // once.
                if (isChecked) {
                    if (mBaseActivityUtils.isTablet()
                            && !getActivity().getResources().getBoolean(R.bool.contacts)) {
                        dialogFactory = uiUtils.showAlertDialog(getActivity(), dialogFactory);
                    }
                    if (permissionChecker.checkContactsPermission(getActivity())) {
                        if (uiUtils.checkGoogleDialogNeedToShow(getActivity())) {
                            showGoogleAccountDialog();
                        } else {
                            settings.saveSetting("contacts.sync", "1");
                        }
                    }
                } else {
                    settings.saveSetting("contacts.sync", "0");
                }
            } else if ("CALL_LOGS".equals(adapterType)) {
                if (isChecked) {
                    if (permissionChecker.checkCallLogsPermission(getActivity())) {
                        settings.saveSetting("calllogs.sync", "1");
                    }
                } else {
                    settings.saveSetting("calllogs.sync", "0");
                }
            }
        } else if (v.getId() == R.id.manage_storage) {
            // Types without a branch here, such as PICTURE or MOVIE, send the event with no
            // "Screen" attribute; the button text attribute is always "default".
            HashMap<String, String> attributes = new HashMap<>();
            if ("GALLERY".equals(adapterType)) {
                attributes.put("Screen", getString(R.string.screen_photos_and_videos));
            } else if ("SONG".equals(adapterType)) {
                attributes.put("Screen", getString(R.string.screen_music));
            } else if ("DOCUMENT".equals(adapterType)) {
                attributes.put("Screen", getString(R.string.screen_documents));
            } else if ("MESSAGES".equals(adapterType)) {
                attributes.put("Screen", getString(R.string.screen_messages));
            } else if ("CALL_LOGS".equals(adapterType)) {
                attributes.put("Screen", getString(R.string.screen_calls));
            } else if ("PASSWORD_MANAGER".equals(adapterType)) {
                attributes.put("Screen", getString(R.string.screen_passwords));
            }
            attributes.put(AbAttribute.BUTTON_TEXT.getAttribute(), "default");
            eventTracker.trackEvent(R.string.event_contacts_only_manage_storage_btn, attributes);
            activityLauncher.launchQuotaManagementActivity(getActivity(), false);
        }
    }

    /**
     * Declining the Google account dialog unchecks the box, since nothing was saved.
     */
    @Override
    public void onClickNegative() {
        setAutoCheckBoxChecked(false);
    }

    /**
     * A chosen account saves "contacts.sync" and starts service call 27 with it; a null account is
     * treated like declining.
     */
    @Override
    public void onClickPositive(String accountName) {
        if (accountName != null) {
            settings.saveSetting("contacts.sync", "1");
            this.accountName = accountName;
            startAccountUpdate();
        } else {
            setAutoCheckBoxChecked(false);
        }
    }

    /**
     * Only the action-view layout depends on orientation, so it is rebuilt here and the counts are
     * reapplied to the new views; if photoCounts is null the views keep their initial zero texts.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!shouldShowPromoCard()) {
            buildActionViews();
            if (photoCounts != null) {
                refreshGalleryCounts(photoCounts);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The promo path builds no action views and starts no load task. The other path builds
        // views and starts BackupInfoLoadTask under the same condition that shows the
        // not-backed-up text.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.backup_action, container, false);
        context = getActivity();
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapterType = getArguments().getString("adapter_type");
        actionContainer = (LinearLayout) v.findViewById(R.id.backup_action_view_container);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        if (shouldShowPromoCard()) {
            Button manageStorage = (Button) v.findViewById(R.id.manage_storage);
            promoCardContainer = (PromoCardContainer) v.findViewById(R.id.promo_card_layout);
            manageStorage.setText(promoCardTitleProvider.getTitle());
            manageStorage.setVisibility(View.VISIBLE);
            promoCardContainer.setVisibility(View.VISIBLE);
            promoCardContainer.setPromoCard(
                    new PromoCardListener(promoCardContainer, null));
            manageStorage.setOnClickListener(this);
        } else {
            buildActionViews();
            if (mApiConfigManager.isBackupContentEnabled()
                    || !mFragmentQueryLogicHelper.isContactsType(adapterType)) {
                new BackupInfoLoadTask(this, mLog, asyncHelper).execute();
            }
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the container makes the null checks in onStart, onStop and showPromoCard skip
        // it afterwards.
        promoCardContainer = null;
    }

    @Override
    public void onNabCallFail(NabException ex) {
        // Returns when detached, because the dismiss and the error dialog both need the activity.
        if (getActivity() == null) {
            return;
        }
        dialogHelper.postDismiss(getActivity(), progressDialog);

        // Error 37 launches the activity whose action is the package name plus ".wifilogin" and
        // passes the failed call id. Requesting the result with activityResultRequestCode lets
        // onActivityResult retry the call. Objects.requireNonNull throws if loginLauncher was not
        // injected.
        if (37 == ex.getErrorCode()) {
            Placeholder launchedHelper = loginLauncher;
            String packageName = actionProvider.appendPackageName(".wifilogin");
            Objects.requireNonNull(launchedHelper);
            Intent intent = new Intent(packageName);
            intent.putExtra("service_call", serviceCallId);
            getActivity().startActivityForResult(intent, activityResultRequestCode);
        } else {
            // runOnUiThread makes the error dialog appear on the main thread whichever thread
            // delivers this callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorDisplayer = errorDisplayerFactory.create(getActivity());
                    errorDisplayer.showErrorDialog(ex);
                }
            });
        }
    }

    @Override
    public void onNabCallSuccess(int serviceCall, Map<String, Object> resultData) {
        // The spinner is dismissed for any successful call; only call 27 also stores the account
        // name in the session.
        dialogHelper.postDismiss(getActivity(), progressDialog);

        if (serviceCall == 27) {
            nabUtil.getSessionManagerInstance(context).putString("ged_Account_Name", accountName);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Throws a NullPointerException if menuProvider was not injected, before any menu item is
        // hidden.
        Objects.requireNonNull(menuProvider);
        menuHelper.hideMenuItem(menu, R.id.search);
        menuHelper.hideMenuItem(menu, R.id.select_favorites);
        menuHelper.hideMenuItem(menu, R.id.sort_view);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Contacts never reaches this branch because shouldShowPromoCard excludes it. PICTURE and
        // MOVIE have no screen value and only log, but the container is still shown unless it was
        // dismissed.
        if (shouldShowPromoCard()) {
            if ("SONG".equals(adapterType)) {
                showPromoCard(Screens.PROMO_CARD_MUSIC_SCREEN.getValue());
            } else if ("GALLERY".equals(adapterType)) {
                showPromoCard(Screens.PROMO_CARD_PHOTOS_VIDEOS_SCREEN.getValue());
            } else if ("DOCUMENT".equals(adapterType)) {
                showPromoCard(Screens.PROMO_CARD_DOCS_SCREEN.getValue());
            } else if ("MESSAGES".equals(adapterType)) {
                showPromoCard(Screens.PROMO_CARD_MESSAGES_SCREEN.getValue());
            } else if ("CALL_LOGS".equals(adapterType)) {
                showPromoCard(Screens.PROMO_CARD_CALL_LOGS_SCREEN.getValue());
            } else {
                mLog.d(TAG, " setUpPromoCardScreensForContactsOnly not supported: %s", adapterType);
            }
            if (promoCardContainer != null) {
                promoCardContainer.showIfNotDismissed();
            }
        }
    }

    @Override
    public void onStop() {
        // Pairs with onStart: the card is stopped and hidden whenever the fragment leaves the
        // screen.
        super.onStop();
        if (promoCardContainer != null) {
            promoCardContainer.stopAndHide();
        }
    }

    /**
     * This fragment is the dialog listener, so the user's answer comes back through
     * onClickPositive or onClickNegative.
     */
    public void showGoogleAccountDialog() {
        mLog.d(TAG, "showGoogleAccountDialog called");
        uiUtils.showGoogleAccountDialog(getActivity(), this);
    }
}
