/*
 * Shows a storage usage meter with a progress bar, a used-of-total line, an upgrade link and a
 * close button. In onStart it registers with the Usage object and the mode notifier and removes
 * both in onStop; usage and auth-stage events post the shared updateRunnable to the UI thread,
 * which redraws through fillOnlineStorageMeterBar. In ALERT style the meter hides itself by usage
 * band and keeps dismissals in the storage_meter_status preference; PERMANENT style never hides
 * its root view or writes that preference. onResume runs the plan task when the stored plan code
 * changes.
 */
package com.minonia.android.features.storage.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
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
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.SyncedList;
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier;
import com.bridato.syncdrive.android.ui.gui.fragments.AuthStageListener;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.model.usage.Usage;
import com.bridato.syncdrive.android.model.util.ByteUnit;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.syncdrive.btcloud.R;

import app.usage3.UsageObserver;
import app.offline.OfflineModeManager;
import app.usage.StorageQuotaUpdateCallback;
import app.usage.StorageMeterFeature;
import app.usage.UsageTaskFactory;
import app.dv.repo.UsageProvider;
import app.factory.resources.PromoCardTitleProvider;
import app.config.PreferenceStore;
import span.SpanTokensHelper;

/**
 * Implements the observer, auth-stage and quota callback interfaces so the fragment can hand
 * itself to the usage list, meterListener and upgradeManager.
 */
public class StorageMeterFragment extends SyncBaseFragment implements View.OnClickListener,
        UsageObserver, AuthStageListener, StorageQuotaUpdateCallback {
    private static final String TAG = "StorageMeterFragment";
    /**
     * Argument keys read in onCreate; DISMISSABLE true selects ALERT style, and WAIT_FOR_CONFIG
     * takes effect only when configProvider also reports that it must wait for auth.
     */
    public static final String SHOW_ONLY_CHANGE_PLAN = "show_only_change_plan";
    public static final String DISMISSABLE = "dismissable";
    public static final String WAIT_FOR_CONFIG = "wait_for_config";
    /**
     * Plan feature code last seen; package-private so StorageMeterUpdateRunnable can overwrite it,
     * and null until the first onResume or update finds a sign-up object.
     */
    String lastKnownPlan;
    boolean showOnlyChangePlan;

    protected boolean waitForConfig;
    /**
     * Set to true by the first onAuthStage call that reports loaded configuration and never reset,
     * so later auth stages neither clear it nor trigger another redraw.
     */
    protected boolean configLoaded;

    private TextView alertText;
    private TextView usedStorageText;
    private TextView upgradeText;
    private ProgressBar storageProgressBar;
    private View progressContainer;
    private View closeLayout;

    /**
     * One runnable instance is reused for every posted update; it reads the current state when it
     * runs, so posting it several times just redraws the same data.
     */
    private Runnable updateRunnable = new StorageMeterUpdateRunnable(this);

    public static enum ViewStyle {ALERT, PERMANENT}
    /**
     * Starts as ALERT and is switched to PERMANENT in onCreate unless DISMISSABLE is true;
     * onCreateView and the visibility and status helpers all branch on it.
     */
    protected ViewStyle viewStyle = ViewStyle.ALERT;

    private AppModeChangeNotifier meterListener;

    OfflineModeManager configProvider;
    SpanTokensHelper spanHelper;
    PreferenceStore preferences;
    NabUiUtils nabUiUtils;
    ActivityLauncher activityLauncher;
    JsonStore jsonStore;
    UiHelper resourceResolver;
    PromoCardTitleProvider textProvider;
    ApplicationLabelFormatter stringResolver;
    DateAndUrlConverter sizeFormatter;
    StorageMeterFeature upgradeManager;
    UsageProvider usageProvider;
    UsageTaskFactory planManager;
    /**
     * Set once in onCreate from usageProvider and shared by the observer registration in onStart
     * and onStop and by the redraw.
     */
    private Usage usage;

    public StorageMeterFragment() {}

    @Override
    public void onUsageUpdated(Usage usage, long usedOnline, long allocatedOnline) {
        // The usage arguments are ignored; the runnable rereads the usage field, and it is posted
        // only while the fragment is attached to an activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(updateRunnable);
        }
    }

    /**
     * Authentication stage changed and we can check if configuration has been loaded
     * @param authStage The current auth stage
     * @param enableBarViewValueToRead If client configuration has been loaded
     */
    @Override
    public void onAuthStage(Constants.AuthResponseStage authStage, boolean enableBarViewValueToRead) {
        // Preventing null pointer
        if (mLog != null) {
            mLog.d(TAG, "onAppModeChanged, authReponseStage: %s, clientConfigLoaded: %b",
                    authStage, enableBarViewValueToRead);
        }
        // Once configuration has been seen as loaded, further auth stages return here, so this
        // path posts a redraw at most once.
        if (configLoaded) {
            return;
        }
        if (enableBarViewValueToRead) {
            configLoaded = true;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(updateRunnable);
            }
        }
    }

    /**
     * Fills the online storage meter bar with the current usage data.
     */
    protected void fillOnlineStorageMeterBar() {
        // Three early exits, checked in order: no activity (nothing changes), waiting for
        // configuration that has not loaded (meter hidden), and
        // authenticationStorage.getLoginStatus() returning true (meter hidden); only past them is
        // usage read.
        mLog.d(TAG, "fillInOnlineStorageMeterBar(), needsWaitConfig: %b, configLoadedAlreadyCalled: %b", waitForConfig, configLoaded);
        if (getActivity() == null) {
            mLog.d(TAG, "fillInOnlineStorageMeterBar(), activity null");
            return;

        } else if (waitForConfig && !configLoaded) {
            mLog.d(TAG, "fillInOnlineStorageMeterBar(), wait for config loading, all gone");
            setMeterVisibility(View.GONE);
            return;

        } else if (authenticationStorage.getLoginStatus()) {
            mLog.d(TAG, "fillInOnlineStorageMeterBar(), account is deactivated, all gone");
            setMeterVisibility(View.GONE);
            return;
        }

        // Both values are byte counts from the Usage object; -1 in either one skips all drawing
        // and hides the meter in the final else.
        long usedStorage = usage.getUsed();
        mLog.d(TAG, "getUsedStorage(): %d", usedStorage);
        long allStorage = usage.getTotalAllowed();
        mLog.d(TAG, "setCloseLayoutVisibility(), allStorage: %d", allStorage);
        // check if usedStorage or allStorage has invalid value
        if (-1 != usedStorage && -1 != allStorage) {
            long percentage; // percentage storage used
            double availableSize;    // storage size available for the user, e.g. 10 GB

            // Clip the "Used" value to the "All" value, so that we never try to show e.g. 100 GB out of 5 GB.
            if (usedStorage > allStorage) {
                usedStorage = allStorage;
            }
            // Sizes are formatted after clipping, so used never renders larger than the total; for
            // example 7 GB used of a 5 GB plan is drawn as 5 GB of 5 GB at 100%.
            FileSizeFormatter usedFormat = sizeFormatter.formatByteSize(Math.round((double) usedStorage));
            FileSizeFormatter allFormat = sizeFormatter.formatByteSize(Math.round((double) allStorage));
            allFormat.setRoundValue(true);
            // Do not round the value for GB and TB
            if (ByteUnit.GIGA_BYTES != usedFormat.getUnit() && ByteUnit.TERA_BYTES != usedFormat.getUnit()) {
                usedFormat.setRoundValue(true);
            }
            usedFormat.setHideZero(true);
            allFormat.setUseMegaBytes(true);
            availableSize = allFormat.getSize();
            // The percentage comes from the raw byte counts and is computed only when both
            // formatted sizes are positive, otherwise it is 0; for example 4.6 GB of 5 GB gives
            // round(460 / 5) = 92, and 4.75 GB gives 95.
            if ((0 < usedFormat.getSize()) && (0 < availableSize)) {
                percentage = Math.round(usedStorage * 100.0 / allStorage);
            } else {
                percentage = 0;
            }
            if (null != alertText) {
                // The full text is chosen by comparing the rendered strings, not the byte counts,
                // so it follows whatever the two formatters print.
                if (usedFormat.toString().equals(allFormat.toString())) {
                    alertText.setText(R.string.storage_alert_full_text);
                } else {
                    alertText.setText(stringResolver.getFormattedString(R.string.storage_alert_almost_full_text));
                }
            }
            // Meter status values: 0 none, 1 80%, 2 80% hidden, 3 90%, 4 90% hidden, 5 over quota
            if (80 <= percentage) {
                int status = preferences.getInt("storage_meter_status", 0);
                if (95 <= percentage) {
                    setMeterVisibility(View.VISIBLE);
                    setStorageMeterStatus(5);
                } else if (90 <= percentage) { // over 90 percent quota used
                    if (4 != status) {
                        setMeterVisibility(View.VISIBLE);
                        setCloseLayoutVisibility(View.VISIBLE);
                        setStorageMeterStatus(3);
                    } else {
                        setMeterVisibility(View.GONE);
                    }
                } else if (2 != status) {
                    // over 80 percent quota used and the popup not already been closed
                    setMeterVisibility(View.VISIBLE);
                    setCloseLayoutVisibility(View.VISIBLE);
                    setStorageMeterStatus(1);
                } else {
                    setMeterVisibility(View.GONE);
                }
            } else {
                // Dropping below 80% resets the status to 0, so dismissals are forgotten and the
                // next crossing of 80% shows the meter again.
                setMeterVisibility(View.GONE);
                setStorageMeterStatus(0);
            }
            // A zero allowance shows the read-only text instead of a used-of-total line; with
            // allStorage 0 the used value was clipped to 0, and the percentage stays 0 either way,
            // since 0 * 100.0 / 0 is NaN and Math.round(NaN) is 0.
            if (0 == allStorage) {
                if (null != usedStorageText) {
                    usedStorageText.setText(R.string.read_only_account);
                }
            } else {
                String usedStorageFormated = usedFormat.toString();
                String allStorageFormated = allFormat.toString();
                int percentageInt = (int) percentage;
                Activity activity = getActivity();
                if (activity != null && (null != usedStorageText)) {
                    usedStorageText.setText(activity.getString(R.string.storage_used_formated, usedStorageFormated, allStorageFormated, String.valueOf(percentageInt)));
                }
            }
            int percentageInt = (int) percentage;
            mLog.d(TAG, "setBarPercentage(%d)", percentageInt);
            if (null != storageProgressBar) {
                storageProgressBar.setProgress(percentageInt);
                storageProgressBar.setContentDescription(getResources().getString(R.string.content_label_storage_meter_progress, percentageInt));
                // This step sets the close layout's final visibility, overriding the calls made in
                // the bands above: below 95% it is shown with the normal drawable, at 95% or more
                // it is hidden and the over-quota drawable is used.
                if (percentageInt < 95) {
                    setCloseLayoutVisibility(View.VISIBLE);
                    storageProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_storage_meter_bar_progress));
                } else {
                    setCloseLayoutVisibility(View.GONE);
                    storageProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_storage_meter_bar_progress_over_quota));
                }
            }
        } else {
            setMeterVisibility(View.GONE);
        }
    }

    /**
     * Like setStorageMeterStatus and setMeterVisibility, this acts only in ALERT style, so a
     * PERMANENT meter keeps its close layout, root visibility and stored status untouched.
     */
    protected void setCloseLayoutVisibility(int visibility) {
        mLog.d(TAG, "setCloseLayoutVisibility(%d)", visibility);
        if (closeLayout != null && ViewStyle.ALERT == viewStyle) {
            closeLayout.setVisibility(visibility);
        }
    }

    /**
     * The listener is registered in onStart and removed in onStop, so it takes effect from the
     * next start after it is set.
     */
    public void setMeterListener(AppModeChangeNotifier listener) {
        meterListener = listener;
    }

    protected void setStorageMeterStatus(int status) {
        mLog.d(TAG, "setStorageMeterStatus(%d)", status);
        if (ViewStyle.ALERT == viewStyle) {
            preferences.putInt("storage_meter_status", status);
        }
    }

    /**
     * Toggles the fragment's whole root view, not just the bar; before onCreateView has returned a
     * view getView() is null and nothing changes.
     */
    protected void setMeterVisibility(int visibility) {
        if (viewStyle == ViewStyle.ALERT) {
            View view = this.getView();

            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public void showAlert(int stringResourceId) {
        showInfoDialog(getString(stringResourceId));
    }

    protected void showInfoDialog(String message) {
        // The OK button's listener does nothing, so pressing it only closes the dialog.
        nabUiUtils.showAlertDialog(getActivity(),
                DialogDetails.MessageType.INFORMATION,
                getString(R.string.account_upgrade_title),
                message, null, null,
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Opens the quota management activity.
     */
    public void openQuotaManagement() {
        activityLauncher.launchQuotaManagementActivity(getActivity(), true);
    }

    /**
     * This Method will handle storage upgrade text and close layout
     ****/

    @Override
    public void onClick(View v) {
        // Handles both the close button and the upgrade link, whose ClickableSpan forwards the
        // upgradeText view here; that view was found by R.id.storage_upgrade_text, so its clicks
        // take the first branch.
        int id = v.getId();
        if (id == R.id.storage_upgrade_text) {
            // When storage management is allowed the fragment registers itself as the quota
            // callback; otherwise an information dialog shows the upgrade error message.
            if (upgradeManager.isStorageManagementAllowed()) {
                upgradeManager.bindQuotaCallback(this);
            } else {
                showInfoDialog(getString(R.string.upgrade_plan_error_message));
            }
        } else if (id == R.id.close) {
            setMeterVisibility(View.GONE);
            // Closing maps the shown states to their dismissed ones, 1 to 2 and 3 to 4, which the
            // bands in fillOnlineStorageMeterBar check to keep the meter hidden; 0 and 5 are left
            // as they are.
            int status = preferences.getInt("storage_meter_status", 0);
            if (1 == status) {
                setStorageMeterStatus(2);
            } else if (3 == status) {
                setStorageMeterStatus(4);
            }
        }
    }

    /*********************************************************************************
     * Fragment Life Cycle Methods
     ********************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean dismissable;
        if (null != getArguments()) {
            showOnlyChangePlan = getArguments().getBoolean(SHOW_ONLY_CHANGE_PLAN, false);
            dismissable = getArguments().getBoolean(DISMISSABLE, false);
            // The single & is not short-circuit, so needsToWaitForAuth() is called even when the
            // argument is false; waiting is enabled only when both are true, and configProvider
            // must already be set here.
            waitForConfig = getArguments().getBoolean(WAIT_FOR_CONFIG, false) & configProvider.needsToWaitForAuth();
        }
        else {
            dismissable = false;
        }
        // Missing arguments and DISMISSABLE false both lead to PERMANENT style.
        if (!dismissable) {
            viewStyle = ViewStyle.PERMANENT;
        }
        // get usage object
        this.usage = usageProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.storage_meter_bar_header, null);
        progressContainer = view.findViewById(R.id.online_storage_progress);
        progressContainer.setOnClickListener(this);

        alertText = (TextView) view.findViewById(R.id.storage_text);
        closeLayout = view.findViewById(R.id.close_layout);

        // Configure the storage progress bar
        storageProgressBar = (ProgressBar) progressContainer.findViewById(R.id.storage_progress_bar);
        int padding;

        View sizeContainer;

        String text;
        StyleSpan styleBoldSpan = null;
        // ALERT uses the lower text container and the alert upgrade text; PERMANENT uses the upper
        // container, pads the progress container and adds a bold span, so styleBoldSpan stays null
        // in ALERT style and is passed to applySpans that way.
        if (ViewStyle.ALERT == viewStyle) {
            alertText.setVisibility(View.VISIBLE);
            setCloseLayoutVisibility(View.VISIBLE);
            sizeContainer = view.findViewById(R.id.storage_used_text_lower);
            text = textProvider.getAlertUpgradeText();
        } else {
            sizeContainer = view.findViewById(R.id.storage_used_text_upper);
            padding = resourceResolver.getDimensionRounded(R.dimen.storage_meter_permanent_padding);
            progressContainer.setPadding(padding, padding, padding, padding);
            text = textProvider.getPermanentUpgradeText();
            styleBoldSpan = new StyleSpan(Typeface.BOLD);
        }

        sizeContainer.setVisibility(View.VISIBLE);
        usedStorageText = (TextView) sizeContainer.findViewById(R.id.storage_used);
        upgradeText = (TextView) sizeContainer.findViewById(R.id.storage_upgrade_text);
        spanHelper.enableLinks(upgradeText);
        // The text, the "##" token and the spans go to spanHelper together; the clickable span
        // forwards clicks to this fragment's onClick with the view holding the text.
        CharSequence upgradeLink = spanHelper.applySpans(text, "##",
                new UnderlineSpan(),
                styleBoldSpan,
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        StorageMeterFragment.this.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // On each draw-state update the paint's underline is switched off and the
                        // link color from resources is applied.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.norvinia_link_color));
                    }
                }
        );
        if (null != upgradeText) {
            if (upgradeManager.isStorageManagementAllowed()) {
                upgradeText.setText(upgradeLink);
                upgradeText.setVisibility(View.VISIBLE);
            } else {
                upgradeText.setVisibility(View.GONE);
            }
        }
        // INVISIBLE rather than GONE keeps the bar and used text occupying their space, so the
        // layout keeps its size while they are not shown.
        if (showOnlyChangePlan) {
            alertText.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
            storageProgressBar.setVisibility(View.INVISIBLE);
            usedStorageText.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.close).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plan is read from the stored sign-up object; nothing happens when no object is
        // stored.
        SignUpObject signUp = jsonStore.getObject("sign_up_object_13_5",
                SignUpObject.class);
        if (null != signUp) {
            String currentPlan = signUp.featureCode;
            if (null == lastKnownPlan) {
                mLog.d(TAG, "onResume(), assigning lastKnownPlan %s", currentPlan);
                lastKnownPlan = currentPlan;
            } else if (!currentPlan.equals(lastKnownPlan)) {
                mLog.d(TAG, "onResume(), currentPlan %s != lastKnownPlan %s",
                        currentPlan, lastKnownPlan);
                planManager.create(null).execute();
                lastKnownPlan = currentPlan;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != meterListener) {
            meterListener.addListener(this);
        }
        // addIfAbsent keeps repeated starts from registering the fragment twice; notifyObservers
        // then notifies the registered observers, and the direct fill below redraws without
        // waiting for a posted update.
        if (null != usage) {
            SyncedList.SyncedListHelper.addIfAbsent(usage, this);
            usage.notifyObservers();
        }
        // Fill correct data in meter bar
        fillOnlineStorageMeterBar();
    }

    @Override
    public void onStop() {
        // we need to remove our selves from the usage object
        if (null != meterListener) {
            meterListener.removeListener(this);
        }
        if (null != usage) {
            SyncedList.SyncedListHelper.removeIfPresent(usage, this);
        }
        super.onStop();

    }

}
