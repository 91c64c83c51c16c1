/*
 * Fragment that shows account storage use as a progress bar with a used-of-total label and an
 * upgrade or change-plan link. Usage changes and the app-mode callback reporting loaded client
 * config both post uiUpdater to the UI thread, and onStart redraws directly through
 * updateStorageMeter. Listeners are registered in onStart and removed in onStop. In ALERT style
 * the fragment is a banner that appears from 80% use. A persisted "storage_meter_status"
 * preference records the warning level shown or closed, so a dismissed banner stays hidden until
 * usage crosses the next threshold. In PERMANENT style, container visibility and that status are
 * never changed.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.config.client.ClientConfigManager;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.UsageServiceImpl;
import com.bridato.syncdrive.android.model.datalayer.api.usage.service.UsageService;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.RefreshTaskFactory;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.ByteConverter;
import com.bridato.syncdrive.android.model.util.ByteSize;
import com.bridato.syncdrive.android.model.util.ByteUnit;
import com.bridato.syncdrive.android.model.util.ModelUtils;
import com.bridato.syncdrive.android.model.util.SpannableTextHelper;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.util.Logger;
import com.minonia.android.model.usage.Usage;
import com.bridato.syncdrive.android.ui.util.UpgradeCallback;
import com.minonia.android.upgrade.UpgradeHandler;
import com.minonia.android.upgrade.UpgradeHandlerImpl;
import com.minonia.android.usage.listener.UsageChangeListener;
import com.minonia.syncdrive.btcloud.R;

import common.support.prefs.util.PreferenceWriter;

public class StorageMeterFragment
extends AbstractBaseFragment
implements View.OnClickListener,
UsageChangeListener,
AppModeListener,
Constants,
UpgradeCallback {
    UpgradeHandler upgradeHandler;
    private TextView usedText;
    ByteConverter byteConverter;
    /**
     * Read from the arguments in onCreate. When true, onCreateView hides the bar, used text,
     * storage text and close layout, leaving only the link.
     */
    boolean showOnlyChangePlan;
    /**
     * Feature code of the plan seen at an earlier onResume. A different code on a later resume
     * starts a refresh task.
     */
    String lastKnownPlan;
    ModelUtils utils;
    RefreshTaskFactory planTask;
    private View progressView;
    SpannableTextHelper textFormatter;
    UiHelper resourceHelper;
    DialogFactory dialogFactory;
    /**
     * Posted with runOnUiThread by onUsageChanged and onAppModeChanged, and only while an activity
     * is attached.
     */
    private Runnable uiUpdater;
    UsageService usageSource;
    PreferencesEndPoint preferences;
    ActivityLauncher activityLauncher;
    private ProgressBar progressBar;
    private View closeLayout;
    /**
     * Set once, by the first onAppModeChanged call that reports loaded client config.
     */
    protected boolean configLoaded;
    /**
     * While true and configLoaded is false, updateStorageMeter keeps the meter hidden.
     */
    protected boolean waitForConfig;
    JsonStore jsonStore;
    private TextView storageText;
    private Usage usage;
    ClientConfigManager configManager;
    /**
     * Starts as ALERT. onCreate switches it to PERMANENT unless the "dismissable" argument is
     * true.
     */
    protected ViewStyle viewStyle;
    private AppModeListenerRegistry usageListener;
    NabUiUtils uiUtils;
    private TextView upgradeText;

    public StorageMeterFragment() {
        this.viewStyle = ViewStyle.ALERT;
        this.uiUpdater = new StorageMeterUpdateRunnable(this);
    }

    @Override
    public void onUsageChanged(Usage usage, long used, long total, long remaining) {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(this.uiUpdater);
        }
    }

    /**
     * Takes effect only after onCreateView has found the close layout, and only in ALERT style.
     */
    protected void setCloseLayoutVisibility(int visibility) {
        this.mLog.d("StorageMeterFragment", "setCloseLayoutVisibility(%d)", visibility);
        if (this.closeLayout == null) return;
        if (ViewStyle.ALERT != this.viewStyle) return;
        this.closeLayout.setVisibility(visibility);
    }

    /**
     * Each early exit hides the container (8 is View.GONE). These cover a detached fragment,
     * config still awaited, a deactivated account and unknown usage.
     */
    protected void updateStorageMeter() {
        this.mLog.d("StorageMeterFragment", "fillInOnlineStorageMeterBar(), needsWaitConfig: %b, configLoadedAlreadyCalled: %b", this.waitForConfig, this.configLoaded);
        if (this.getActivity() == null) {
            this.mLog.d("StorageMeterFragment", "fillInOnlineStorageMeterBar(), activity null");
            return;
        }
        if (this.waitForConfig && !this.configLoaded) {
            this.mLog.d("StorageMeterFragment", "fillInOnlineStorageMeterBar(), wait for config loading, all gone");
            this.setContainerVisibility(8);
            return;
        }
        if (this.authenticationStorage.isAccountDeactivated()) {
            this.mLog.d("StorageMeterFragment", "fillInOnlineStorageMeterBar(), account is deactivated, all gone");
            this.setContainerVisibility(8);
            return;
        }
        long usedStorage = this.usage.getUsedStorage();
        this.mLog.d("StorageMeterFragment", "getUsedStorage(): %d", usedStorage);
        long allStorage = this.usage.getTotalStorage();
        this.mLog.d("StorageMeterFragment", "setCloseLayoutVisibility(), allStorage: %d", allStorage);
        // -1 for either value marks unknown usage.
        if (-1L == usedStorage || -1L == allStorage) {
            this.setContainerVisibility(8);
            return;
        }
        // Clamping means used 12 GB of a 10 GB total is shown as full, at 100%.
        long shownUsed = usedStorage;
        if (usedStorage > allStorage) {
            shownUsed = allStorage;
        }
        ByteSize usedSize = this.byteConverter.toByteSize(Math.round((double)shownUsed));
        ByteSize allSize = this.byteConverter.toByteSize(Math.round((double)allStorage));
        allSize.setRounded(true);
        // Below GB the used value is rounded. GB and TB values keep their fraction.
        if (ByteUnit.GIGA_BYTES != usedSize.getUnit() && ByteUnit.TERA_BYTES != usedSize.getUnit()) {
            usedSize.setRounded(true);
        }
        usedSize.setCompact(true);
        allSize.setShowUnit(true);
        double allValue = allSize.getValue();
        long percentage;
        // The percentage comes from raw bytes, not display values. For example, 8.5e9 of 1e10
        // gives round(85.0) = 85. It is 0 if either display value is 0.
        if (0.0 < usedSize.getValue() && 0.0 < allValue) {
            percentage = Math.round((double)shownUsed * 100.0 / (double)allStorage);
        } else {
            percentage = 0L;
        }
        if (this.storageText != null) {
            // The comparison is between formatted strings, not byte counts.
            if (usedSize.toString().equals(allSize.toString())) {
                this.storageText.setText(R.string.storage_alert_full_text);
            } else {
                this.storageText.setText(R.string.storage_alert_almost_full_text);
            }
        }
        // Status values are 0 below 80%, 1 at 80–89%, 3 at 90–94% and 5 at 95% and above. The
        // close handler writes 2 or 4 to mark the 80% or 90% banner as dismissed. For example, at
        // 92% a stored 4 keeps the banner hidden, but a stored 2 shows it and writes 3, because
        // closing the 80% banner does not suppress the 90% one.
        if (80L <= percentage) {
            int status = ((PreferencesAccessor)this.preferences).getPreferences().getInt("storage_meter_status", 0);
            if (95L <= percentage) {
                // At 95% and above the banner always shows, and the close button is hidden further
                // down, so it cannot be dismissed.
                this.setContainerVisibility(0);
                this.setStorageMeterStatus(5);
            } else if (90L <= percentage) {
                if (4 != status) {
                    this.setContainerVisibility(0);
                    this.setCloseLayoutVisibility(0);
                    this.setStorageMeterStatus(3);
                } else {
                    this.setContainerVisibility(8);
                }
            } else if (2 != status) {
                this.setContainerVisibility(0);
                this.setCloseLayoutVisibility(0);
                this.setStorageMeterStatus(1);
            } else {
                this.setContainerVisibility(8);
            }
        } else {
            this.setContainerVisibility(8);
            // Resetting to 0 below 80% lets the banner show again if usage rises later.
            this.setStorageMeterStatus(0);
        }
        // A total of 0 shows the read-only account text instead of the used-of-total label.
        if (0L == allStorage) {
            if (this.usedText != null) {
                this.usedText.setText(R.string.read_only_account);
            }
        } else {
            String usedString = usedSize.toString();
            String allString = allSize.toString();
            int percent = (int)percentage;
            Activity activity = this.getActivity();
            if (activity != null && this.usedText != null) {
                this.usedText.setText(activity.getString(R.string.storage_used_formated, usedString, allString, String.valueOf(percent)));
            }
        }
        int barPercentage = (int)percentage;
        this.mLog.d("StorageMeterFragment", "setBarPercentage(%d)", barPercentage);
        if (this.progressBar == null) return;
        this.progressBar.setProgress(barPercentage);
        this.progressBar.setContentDescription(this.getResources().getString(R.string.content_label_storage_meter_progress, barPercentage));
        // Below 95% the normal drawable is used and the close button shows unless
        // showOnlyChangePlan is set. At 95% and above the over-quota drawable is used and the
        // close button is hidden.
        if (barPercentage < 95) {
            this.setCloseLayoutVisibility(this.showOnlyChangePlan ? 8 : 0);
            this.progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.layerlist_storage_meter_bar_progress));
            return;
        }
        this.setCloseLayoutVisibility(8);
        this.progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.layerlist_storage_meter_bar_progress_over_quota));
    }

    /**
     * Hides or shows the whole fragment root view, and only in ALERT style.
     */
    protected void setContainerVisibility(int visibility) {
        if (this.viewStyle != ViewStyle.ALERT) return;
        View view = this.getView();
        if (view == null) return;
        view.setVisibility(visibility);
    }

    public void showAlert(int messageId) {
        this.showAlertDialog(this.getString(messageId));
    }

    @Override
    public void onClick(View view) {
        // Handles both the upgrade link, which its ClickableSpan forwards here with the text view,
        // and the close button.
        int id = view.getId();
        if (id == R.id.storage_upgrade_text) {
            // If an upgrade is not possible, an error dialog is shown instead.
            if (((UpgradeHandlerImpl)this.upgradeHandler).canUpgrade()) {
                ((UpgradeHandlerImpl)this.upgradeHandler).startUpgrade(this);
                return;
            }
            this.showAlertDialog(this.getString(R.string.upgrade_plan_error_message));
            return;
        }
        if (id != R.id.close) return;
        this.setContainerVisibility(8);
        // Closing maps status 1 to 2 and 3 to 4. Any other status, such as 5, is left as it is,
        // though the container is still hidden.
        int status = ((PreferencesAccessor)this.preferences).getPreferences().getInt("storage_meter_status", 0);
        if (status != 1) {
            if (status != 3) {
                return;
            }
            this.setStorageMeterStatus(4);
            return;
        }
        this.setStorageMeterStatus(2);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean dismissable;
        if (this.getArguments() != null) {
            this.showOnlyChangePlan = this.getArguments().getBoolean("show_only_change_plan", false);
            dismissable = this.getArguments().getBoolean("dismissable", false);
            this.waitForConfig = this.getArguments().getBoolean("wait_for_config", false);
            // Config is awaited only when both the argument and the config manager ask for it.
            this.waitForConfig &= this.configManager.isConfigRequired();
        } else {
            dismissable = false;
        }
        if (!dismissable) {
            this.viewStyle = ViewStyle.PERMANENT;
        }
        // The usage object is fetched once here. onStart listens on it and updateStorageMeter
        // reads it.
        this.usage = ((UsageServiceImpl)this.usageSource).getUsage();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String text;
        View view = layoutInflater.inflate(R.layout.storage_meter_bar_header, null);
        this.progressView = view.findViewById(R.id.online_storage_progress);
        this.progressView.setOnClickListener(this);
        this.storageText = (TextView)view.findViewById(R.id.storage_text);
        this.closeLayout = view.findViewById(R.id.close_layout);
        this.progressBar = (ProgressBar)this.progressView.findViewById(R.id.storage_progress_bar);
        StyleSpan styleSpan = null;
        View usedTextContainer;
        // ALERT shows the storage text and close layout, puts the used text below the bar and uses
        // the upgrade string. PERMANENT puts the used text above the bar, pads the progress view
        // and bolds the change-plan string (StyleSpan 1 is Typeface.BOLD).
        if (ViewStyle.ALERT == this.viewStyle) {
            this.storageText.setVisibility(0);
            // closeLayout is already assigned at this point, so this call is not skipped.
            this.setCloseLayoutVisibility(0);
            usedTextContainer = view.findViewById(R.id.storage_used_text_lower);
            text = this.getString(R.string.storage_upgrade);
        } else {
            usedTextContainer = view.findViewById(R.id.storage_used_text_upper);
            int padding = this.resourceHelper.getDimensionRounded(R.dimen.storage_meter_permanent_padding);
            this.progressView.setPadding(padding, padding, padding, padding);
            text = this.getString(R.string.settings_change_plan_usage);
            styleSpan = new StyleSpan(1);
        }
        usedTextContainer.setVisibility(0);
        this.usedText = (TextView)usedTextContainer.findViewById(R.id.storage_used);
        this.upgradeText = (TextView)usedTextContainer.findViewById(R.id.storage_upgrade_text);
        this.textFormatter.enableLinks(this.upgradeText);
        // The string and its "##" marker go to the helper with an underline, the optional bold and
        // a clickable span. The clickable span passes the clicked text view to onClick, whose id
        // selects the upgrade branch.
        CharSequence charSequence = this.textFormatter.applySpans(text, "##", new UnderlineSpan(), styleSpan, new ClickableSpan(){

            @Override
            public void onClick(View view) {
                StorageMeterFragment.this.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The link is drawn without an underline and in the link colour.
                textPaint.setUnderlineText(false);
                textPaint.setColor(StorageMeterFragment.this.getResources().getColor(R.color.link_color));
            }
        });
        if (this.upgradeText != null) {
            this.upgradeText.setText(charSequence);
            this.upgradeText.setVisibility(0);
        }
        if (this.showOnlyChangePlan) {
            this.storageText.setVisibility(8);
            this.closeLayout.setVisibility(8);
            // 4 is View.INVISIBLE, so the bar and used text keep their layout space while the
            // change-plan link stays in place.
            this.progressBar.setVisibility(4);
            this.usedText.setVisibility(4);
        }
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume with a stored sign-up object only records its feature code. A later
        // resume with a different code runs the refresh task and records the new code.
        SignUpObject signUpObject = this.jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
        if (signUpObject != null) {
            String featureCode = signUpObject.featureCode;
            if (this.lastKnownPlan == null) {
                this.mLog.d("StorageMeterFragment", "onResume(), assigning lastKnownPlan %s", featureCode);
                this.lastKnownPlan = featureCode;
                return;
            }
            if (!featureCode.equals(this.lastKnownPlan)) {
                this.mLog.d("StorageMeterFragment", "onResume(), currentPlan %s != lastKnownPlan %s", featureCode, this.lastKnownPlan);
                this.planTask.createTask(null).execute(new Void[0]);
                this.lastKnownPlan = featureCode;
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The registry is optional and is only used if setUsageListener was called before onStart.
        if (this.usageListener != null) {
            this.usageListener.addListener(this);
        }
        if (this.usage != null) {
            this.usage.addListener(this);
        }
        // Draws once immediately so the meter does not wait for the first change callback.
        this.updateStorageMeter();
    }

    @Override
    public void onStop() {
        if (this.usageListener != null) {
            this.usageListener.removeListener(this);
        }
        if (this.usage != null) {
            this.usage.removeListener(this);
        }
        super.onStop();
    }

    @Override
    public void onAppModeChanged(Constants.AuthResponseStage authResponseStage, boolean clientConfigLoaded) {
        Logger logger = this.mLog;
        if (logger != null) {
            logger.d("StorageMeterFragment", "onAppModeChanged, authReponseStage: %s, clientConfigLoaded: %b", authResponseStage, clientConfigLoaded);
        }
        // Acts at most once: the first report with loaded config sets the flag and posts an
        // update, and later calls are ignored.
        if (this.configLoaded) return;
        if (!clientConfigLoaded) return;
        this.configLoaded = true;
        Activity activity = this.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(this.uiUpdater);
    }

    public void launchQuotaManagement() {
        this.activityLauncher.launchQuotaManagementActivity(this.getActivity(), true);
    }

    public void setUsageListener(AppModeListenerRegistry usageListener) {
        this.usageListener = usageListener;
    }

    protected void showAlertDialog(String message) {
        this.uiUtils.showAlertDialog(this.getActivity(), DialogDetails.MessageType.INFORMATION, this.getString(R.string.account_upgrade_title), message, null, null, this.getString(R.string.ok), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
    }

    protected void setStorageMeterStatus(int status) {
        this.mLog.d("StorageMeterFragment", "setStorageMeterStatus(%d)", status);
        // A PERMANENT meter never writes the shared status key, so its thresholds cannot alter the
        // banner's dismissal state.
        if (ViewStyle.ALERT != this.viewStyle) return;
        PreferenceWriter.putInt((PreferencesAccessor)this.preferences, "storage_meter_status", status);
    }

    public static enum ViewStyle {
        ALERT,
        PERMANENT;
    }

}
