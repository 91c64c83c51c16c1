/*
 * Drives the upload/download status screen of an attached Activity. Worker-side calls store the
 * latest progress text and percentage in a shared map, then post UI-thread tasks that read the map
 * back and update the progress bar, the text, and the cancel and continue buttons; at 100% they
 * finish the activity when BaseActivityUtils allows it. Every posted task rechecks the activity,
 * because setActivity(null) may detach it between posting and running. Subclasses supply the
 * additional-text format and the pause-reason text, and pause codes from the upload or download
 * queue decide whether the continue button shows.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.asset.ContentItem;
import app.config4.ConfigManager;
import app.query.NameProvider;
import app.transfer.DownloadQueue;
import app.transfer4.SessionTransferData;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.syncdrive.btcloud.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public abstract class UploadDownloadStatusHelper {
    /**
     * paused and pauseCode are written by getPauseReasonDescription just before getPauseReasonText
     * runs; resetProgress sets pauseCode back to 0.
     */
    boolean paused;
    private final BaseActivityUtils finishPolicy;
    int pauseCode = 0;
    private final ConfigManager batteryMonitor;
    /**
     * Null while no screen is attached; set through setActivity and checked both before posting
     * and inside every posted UI task.
     */
    Activity activity;
    private Button cancelButton;
    private final Context context;
    private SessionTransferData currentTransfer;
    /**
     * Re-fetched by id inside the battery and clear tasks, so a value given through
     * setAdditionalText is replaced on their next run.
     */
    TextView additionalText;
    private String fileName = "";
    private final NameProvider intentActionProvider;
    private final Logger log;
    /**
     * Taken once from toString() at construction and used as the tag for every log line.
     */
    private final String logTag = toString();
    private final DownloadQueue downloadQueue;
    /**
     * Set to false when a restore or upload progress update is posted, and to the given value only
     * by updateProgressTextAndFlag while both activity and progressText are present.
     */
    private boolean progressFinished;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TextView progressText;
    /**
     * Kept separate from pauseCode; it is set and read only through setPauseReason and
     * getPauseReason.
     */
    private int pauseReason;
    private Bundle savedState;
    /**
     * Holds the latest progress text and percentage under the keys "file content progress value"
     * and "progress value". All access inside this class synchronizes on the map itself, so code
     * using getSavedContentValues needs the same lock to stay consistent.
     */
    private volatile HashMap<String, Object> savedContentValues = new HashMap();
    protected final Resources resources;
    protected final DownloadDescriptionItemHolder transport;
    private final UploadQueue uploadQueue;

    protected abstract int getAdditionalTextResId();

    protected abstract String getPauseReasonText();

    /**
     * Only stores dependencies. The views and activity are supplied later through the setters, and
     * until setActivity is given an activity, progress updates are only recorded in the saved map.
     */
    public UploadDownloadStatusHelper(Logger logger, Context context, BaseActivityUtils finishPolicy, UploadQueue uploadQueue, DownloadQueue downloadQueue, ConfigManager batteryMonitor, Resources resources, DownloadDescriptionItemHolder transport, NameProvider nameProvider) {
        this.log = logger;
        this.context = context;
        this.finishPolicy = finishPolicy;
        this.uploadQueue = uploadQueue;
        this.downloadQueue = downloadQueue;
        this.batteryMonitor = batteryMonitor;
        this.resources = resources;
        this.transport = transport;
        this.intentActionProvider = nameProvider;
    }

    /**
     * Builds the summary line from the upload queue only, holding the lock on the pending list
     * while reading it. An empty list gives "". A single-item queue gives the tail of the first
     * item's URI string. Otherwise it returns a count plus the localized files word: pending=true
     * counts total minus processed (10 total and 3 processed give "7 ..."), and pending=false
     * counts processed ("3 ...").
     */
    private String getTransferSummary(boolean pending) {
        String str = "";
        List<ContentItem> pendingItems = this.uploadQueue.getPendingItems();
        synchronized (pendingItems) {
            if (pendingItems.isEmpty()) {
                str = "";
            } else if (this.uploadQueue.isSingleItemQueue()) {
                Uri pendingUri = pendingItems.get(0).getUri();
                // A null URI leaves the result as the initial empty string.
                if (pendingUri != null) {
                    String uri = pendingUri.toString();
                    if (uri == null) {
                        str = "";
                    } else {
                        // Keeps the text after the last occurrence of character 47; when that
                        // character is absent, lastIndexOf returns -1 and the whole string is
                        // kept.
                        str = uri.substring(uri.lastIndexOf(47) + 1);
                    }
                }
            } else {
                StringBuilder stringBuilder;
                if (pending) {
                    int totalItemCount = this.uploadQueue.getTotalItemCount() - this.uploadQueue.getProcessedCount();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(totalItemCount);
                    stringBuilder.append(" ");
                    str = this.context.getString(R.string.uploaddownload_files);
                } else {
                    int processedCount = this.uploadQueue.getProcessedCount();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(processedCount);
                    stringBuilder.append(" ");
                    str = this.context.getString(R.string.uploaddownload_files);
                }
                stringBuilder.append(str);
                str = stringBuilder.toString();
            }
        }
        return str;
    }

    /**
     * Chooses a format by size. Under 3600 s it gives minutes and seconds (125 gives 2 min, 5 s);
     * under 86400 s, hours and minutes (3725 gives 1 h, 2 min); below 31536000000, days, hours and
     * minutes (90061 gives 1 day, 1 h, 1 min). Negative values and anything at or above that last
     * bound return null. Each unit goes through a plural resource so the count picks its
     * grammatical form.
     */
    private String formatRemainingTime(long totalSec) {
        Resources mResource = this.context.getResources();
        if (0 <= totalSec) {
            if (3600 > totalSec) {
                int totalMin = (int) (totalSec / 60);
                int totalSecRest = (int) (totalSec % 60);
                return mResource.getString(R.string.upload_download_remaining_time_mins, new Object[]{mResource.getQuantityString(R.plurals.minutes, totalMin, new Object[]{Integer.valueOf(totalMin)}), mResource.getQuantityString(R.plurals.seconds, totalSecRest, new Object[]{Integer.valueOf(totalSecRest)})});
            }
            if (86400 > totalSec) {
                int n_hour = (int) (totalSec / 3600);
                int n_minRest = (int) ((totalSec % 3600) / 60);
                return mResource.getString(R.string.upload_download_remaining_time_hrs, new Object[]{mResource.getQuantityString(R.plurals.hours, n_hour, new Object[]{Integer.valueOf(n_hour)}), mResource.getQuantityString(R.plurals.minutes, n_minRest, new Object[]{Integer.valueOf(n_minRest)})});
            }
            if (31536000000L > totalSec) {
                int n_day = (int) (totalSec / 86400);
                int n_hourRest = (int) ((totalSec % 86400) / 3600);
                int n_minrest = (int) ((totalSec % 3600) / 60);
                return mResource.getString(R.string.upload_download_remaining_time_days, new Object[]{mResource.getQuantityString(R.plurals.days, n_day, new Object[]{Integer.valueOf(n_day)}), mResource.getQuantityString(R.plurals.hours, n_hourRest, new Object[]{Integer.valueOf(n_hourRest)}), mResource.getQuantityString(R.plurals.minutes, n_minrest, new Object[]{Integer.valueOf(n_minrest)})});
            }
        }
        return null;
    }

    public boolean hasActivity() {
        return this.activity != null;
    }

    /**
     * Clears the pause code at once and posts the additional-text clear to the UI thread; with no
     * activity attached, only the code is reset.
     */
    public void resetProgress() {
        this.pauseCode = 0;
        if (this.activity != null) {
            this.activity.runOnUiThread(new ClearAdditionalTextRunnable(this));
        }
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void setPauseReason(int pauseReason) {
        this.pauseReason = pauseReason;
    }

    /**
     * Logs the new activity with its intent action, which is null when the activity or its intent
     * is null. Passing null detaches the helper: later updates still fill the saved map, but no UI
     * task is posted until an activity is set again.
     */
    void setActivity(Activity activity) {
        Logger logger = this.log;
        String str = this.logTag;
        String action = null;
        String str2 = "setActivity(%s), action=%s";
        if (activity != null) {
            Intent intent2 = activity.getIntent();
            if (intent2 != null) {
                action = intent2.getAction();
            }
        }
        logger.d(str, str2, activity, action);
        this.activity = activity;
    }

    void setAdditionalText(TextView additionalText) {
        this.additionalText = additionalText;
    }

    /**
     * Shows the battery level in the subclass's additional-text format. The configured level
     * (getBatteryLevel2) is scaled by 100 and rounded, so 0.456 shows as "46".
     */
    void setAdditionalTextBattery() {
        Logger logger = this.log;
        String str = this.logTag;
        String str2 = "setAdditionalTextBattery()";
        logger.v(str, str2, new Object[0]);
        if (this.activity != null) {
            logger = this.log;
            logger.v(str, "setAdditionalTextBattery::mActivity", new Object[0]);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UploadDownloadStatusHelper.this.activity != null) {
                        // The view is looked up at run time and stored in additionalText,
                        // replacing any earlier one.
                        UploadDownloadStatusHelper.this.additionalText = (TextView) UploadDownloadStatusHelper.this.activity.findViewById(R.id.additional_text);
                        if (UploadDownloadStatusHelper.this.additionalText != null) {
                            UploadDownloadStatusHelper.this.log.v(UploadDownloadStatusHelper.this.logTag, "setAdditionalTextBattery::mAdditionalText", new Object[0]);
                            String num = Integer.toString(Math.round(UploadDownloadStatusHelper.this.batteryMonitor.getBatteryLevel2() * 100.0f));
                            // The subclass's resource string is used as a String.format pattern,
                            // with the percentage text as its single argument.
                            String additionalTextResId = String.format(UploadDownloadStatusHelper.this.resources.getString(UploadDownloadStatusHelper.this.getAdditionalTextResId()), new Object[]{num});
                            UploadDownloadStatusHelper.this.additionalText.setText(additionalTextResId);
                        }
                    }
                }
            });
            return;
        }
        // With no activity attached, nothing is shown and the call only logs.
        logger = this.log;
        logger.v(str, "setAdditionalTextBattery::mActivity is NULL", new Object[0]);
    }

    void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }

    void setProgressText(TextView progressText) {
        this.progressText = progressText;
    }

    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    void setProgressLayout(RelativeLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    /**
     * Sets visibility directly on the calling thread, so Android requires this call on the UI
     * thread; it does nothing without both an activity and a button.
     */
    void showCancelButton() {
        if (!(this.activity == null || this.cancelButton == null)) {
            this.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from posted UI tasks and touches the view directly. The continue button is shown only
     * while the cancel button is visible and the selected queue reports a qualifying pause; in
     * every other case, a null cancel button included, it is set GONE.
     */
    protected void updateContinueButton() {
        if (this.activity != null) {
            int n_visibility = View.GONE;
            if (this.cancelButton != null && this.cancelButton.getVisibility() == View.VISIBLE) {
                int n_queueState;
                // An intent action equal to NameProvider's title selects the upload queue; any
                // other action, null included, selects the download queue.
                if (this.intentActionProvider.getTitle().equals(this.activity.getIntent().getAction())) {
                    n_queueState = this.uploadQueue.getPauseReason();
                } else {
                    n_queueState = this.downloadQueue.getPauseReason();
                }
                boolean b_pauseStateSet = false;
                // A code qualifies only when it is nonzero and all of its set bits lie inside
                // 0xb84. For example, 0x4 passes, 0x5 fails because 0x1 falls outside the mask,
                // and 0 fails.
                if (!(n_queueState == 0 || (n_queueState & ~0xb84) != 0)) {
                    b_pauseStateSet = true;
                }
                if (b_pauseStateSet) {
                    n_visibility = View.VISIBLE;
                }
            }
            this.activity.findViewById(R.id.upload_download_status_continue_button).setVisibility(n_visibility);
        }
    }

    /**
     * Progress for a restore. It stores "<progress>%" and the file name even when no screen is
     * attached, then, if the bar and text views are set, posts a task that shows the stored
     * values. Below 100 the cancel button is made visible; at 100 or above it is hidden and the
     * activity may finish. The continue button is hidden whenever the task runs with an activity.
     */
    public synchronized void updateMmRestoreProgress(final int progress, String fileName) {
        this.log.d(this.logTag, "updateMmRestoreProgress()", new Object[0]);
        updateSavedContentValues(fileName, progress + "%", progress);
        if (!(this.activity == null || this.progressBar == null)) {
            if (this.progressText != null) {
                this.progressFinished = false;
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UploadDownloadStatusHelper.this.activity != null) {
                            // The task reads the map when it runs, not the captured arguments, so
                            // several quick updates show whichever values were stored last.
                            UploadDownloadStatusHelper.this.progressText.setText((CharSequence) UploadDownloadStatusHelper.this.readSavedContentValue("file content progress value"));
                            Integer num = (Integer) UploadDownloadStatusHelper.this.readSavedContentValue("progress value");
                            if (num != null) {
                                UploadDownloadStatusHelper.this.progressBar.setProgress(num.intValue());
                                if (100 > num.intValue()) {
                                    if (UploadDownloadStatusHelper.this.cancelButton.getVisibility() != View.VISIBLE) {
                                        UploadDownloadStatusHelper.this.cancelButton.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (View.GONE != UploadDownloadStatusHelper.this.cancelButton.getVisibility()) {
                                        UploadDownloadStatusHelper.this.cancelButton.setVisibility(View.GONE);
                                    }
                                    UploadDownloadStatusHelper.this.finishActivityIfDone(UploadDownloadStatusHelper.this.activity);
                                }
                            }
                            UploadDownloadStatusHelper.this.hideContinueButton();
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores and posts the same way as the restore variant but leaves the buttons alone. The
     * finish check runs only at exactly 100, so a value above 100 only fills the bar.
     */
    public void updateProgress(final int progress, final String fileContent) {
        this.log.v(this.logTag, "updateProgress()", new Object[0]);
        if (this.context != null) {
            updateSavedContentValues(fileContent, progress + "%", progress);
        }
        if (!(this.activity == null || this.progressBar == null)) {
            if (this.progressText != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UploadDownloadStatusHelper.this.activity != null) {
                            UploadDownloadStatusHelper.this.progressText.setText((CharSequence) UploadDownloadStatusHelper.this.readSavedContentValue("file content progress value"));
                            Integer num = (Integer) UploadDownloadStatusHelper.this.readSavedContentValue("progress value");
                            if (num != null) {
                                UploadDownloadStatusHelper.this.progressBar.setProgress(num.intValue());
                                if (100 == num.intValue()) {
                                    UploadDownloadStatusHelper.this.finishActivityIfDone(UploadDownloadStatusHelper.this.activity);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces only the text: -1 leaves the stored percentage unchanged, and a null or blank text
     * leaves the stored text unchanged too, although the view still shows the argument.
     */
    public void updateProgressText(final String progressText) {
        this.log.d(this.logTag, "updateProgressText(%s)", progressText);
        updateSavedContentValues(progressText, null, -1);
        if (!(this.activity == null || this.progressText == null)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UploadDownloadStatusHelper.this.activity != null) {
                        UploadDownloadStatusHelper.this.progressText.setText(progressText);
                        // Re-evaluates the continue button against the current queue pause reason.
                        UploadDownloadStatusHelper.this.updateContinueButton();
                    }
                }
            });
        }
    }

    /**
     * Works like updateProgressText, but hides the continue button and records finished in
     * progressFinished. The flag is written only when an activity and text view are set; otherwise
     * the old value stays.
     */
    public void updateProgressTextAndFlag(final String progressText, boolean finished) {
        updateSavedContentValues(progressText, null, -1);
        if (!(this.activity == null || this.progressText == null)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UploadDownloadStatusHelper.this.activity != null) {
                        UploadDownloadStatusHelper.this.progressText.setText(progressText);
                        UploadDownloadStatusHelper.this.hideContinueButton();
                    }
                }
            });
            this.progressFinished = finished;
        }
    }

    /**
     * Merges into the shared map: a blank or null text keeps the previous text, and -1 keeps the
     * previous percentage, so callers can update one without the other. percentageText is only
     * logged and never stored.
     */
    void updateSavedContentValues(String fileText, String percentageText, int percentageProgress) {
        this.log.d(this.logTag, "updateSavedContentValues, fileContent: %s, progressText: %s, progressValue: %d", fileText, percentageText, Integer.valueOf(percentageProgress));
        synchronized (this.savedContentValues) {
            if (!(fileText == null || fileText.trim().isEmpty())) {
                this.savedContentValues.put("file content progress value", fileText);
            }
            if (-1 != percentageProgress) {
                this.savedContentValues.put("progress value", Integer.valueOf(percentageProgress));
            }
        }
    }

    /**
     * Returns null for a key never stored, for example before the first percentage arrives; the UI
     * tasks check the Integer for null before setting the bar.
     */
    Object readSavedContentValue(String key) {
        synchronized (this.savedContentValues) {
            return this.savedContentValues.get(key);
        }
    }

    /**
     * Derives the percentage with integer arithmetic, 100*sent/total: 512 of 2048 gives 25, and
     * 2047 of 2048 gives 99. The text is the current fileName followed by both sizes divided by
     * 1048576 and formatted with at most one decimal (1572864 gives "1.5"). A zero total skips the
     * calculation, but the UI task is still posted and shows whatever the map already holds.
     */
    public void updateByteProgress(long n_sentKB, long n_totalKB) {
        this.log.v(this.logTag, "updateProgress()", new Object[0]);
        if (this.context != null && 0 != n_totalKB) {
            int n_progress = (int) ((100 * n_sentKB) / n_totalKB);
            DecimalFormat format = new DecimalFormat("#.#");
            String fileContent = this.fileName + " " + format.format(((double) n_sentKB) / 1048576.0d) + " MB " + this.context.getString(R.string.of) + " " + format.format(((double) n_totalKB) / 1048576.0d) + " MB";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(n_progress);
            stringBuilder.append("%");
            updateSavedContentValues(fileContent, stringBuilder.toString(), n_progress);
        }
        if (!(this.activity == null || this.progressBar == null)) {
            if (this.progressText != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UploadDownloadStatusHelper.this.activity != null) {
                            UploadDownloadStatusHelper.this.progressText.setText((CharSequence) UploadDownloadStatusHelper.this.readSavedContentValue("file content progress value"));
                            Integer num = (Integer) UploadDownloadStatusHelper.this.readSavedContentValue("progress value");
                            if (num != null) {
                                UploadDownloadStatusHelper.this.progressBar.setProgress(num.intValue());
                                if (100 == num.intValue()) {
                                    UploadDownloadStatusHelper.this.finishActivityIfDone(UploadDownloadStatusHelper.this.activity);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Upload or download progress with button handling. The bar shows the stored percentage, and
     * the activity may finish only when the percentage is at least 100 and the queue chosen by the
     * intent action has pause reason 0. Otherwise the cancel button is made visible.
     */
    public synchronized void updateUploadProgress(final int progress, final String fileText) {
        this.log.d(this.logTag, "updateUploadProgress()", new Object[0]);
        if (this.context != null) {
            updateSavedContentValues(fileText, progress + "%", progress);
        }
        if (!(this.activity == null || this.progressBar == null)) {
            if (this.progressText != null) {
                this.progressFinished = false;
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UploadDownloadStatusHelper.this.activity != null) {
                            UploadDownloadStatusHelper.this.progressText.setText((CharSequence) UploadDownloadStatusHelper.this.readSavedContentValue("file content progress value"));
                            Integer num = (Integer) UploadDownloadStatusHelper.this.readSavedContentValue("progress value");
                            if (num != null) {
                                UploadDownloadStatusHelper.this.progressBar.setProgress(num.intValue());
                            }
                            boolean isUpload = UploadDownloadStatusHelper.this.intentActionProvider.getTitle().equals(UploadDownloadStatusHelper.this.activity.getIntent().getAction());
                            // the queue is idle when it reports no pause state
                            boolean queueIdle = true;
                            if (isUpload ? UploadDownloadStatusHelper.this.uploadQueue.getPauseReason() != 0 : UploadDownloadStatusHelper.this.downloadQueue.getPauseReason() != 0) {
                                queueIdle = false;
                            }
                            if (num != null) {
                                if (100 <= num.intValue() && queueIdle) {
                                    if (View.GONE != UploadDownloadStatusHelper.this.cancelButton.getVisibility()) {
                                        UploadDownloadStatusHelper.this.cancelButton.setVisibility(View.GONE);
                                    }
                                    UploadDownloadStatusHelper.this.hideContinueButton();
                                    UploadDownloadStatusHelper.this.finishActivityIfDone(UploadDownloadStatusHelper.this.activity);
                                } else if (UploadDownloadStatusHelper.this.cancelButton.getVisibility() != View.VISIBLE) {
                                    UploadDownloadStatusHelper.this.cancelButton.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs after the branch above. When the cancel button was just hidden,
                            // updateContinueButton finds it not visible and keeps continue GONE;
                            // when cancel is shown, a qualifying pause code brings continue back.
                            UploadDownloadStatusHelper.this.updateContinueButton();
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a change only when the button exists, an activity is attached and the visibility would
     * actually change; hiding the cancel button also hides the continue button.
     */
    public void changeCancelButtonVisibility(boolean visible) {
        this.log.d(this.logTag, "changeCancelButtonVisibility(%b)", Boolean.valueOf(visible));
        if (this.cancelButton != null) {
            if (visible && this.cancelButton.getVisibility() != View.VISIBLE && this.activity != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UploadDownloadStatusHelper.this.activity != null) {
                            UploadDownloadStatusHelper.this.cancelButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (!visible && View.GONE != this.cancelButton.getVisibility() && this.activity != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UploadDownloadStatusHelper.this.activity != null) {
                            UploadDownloadStatusHelper.this.cancelButton.setVisibility(View.GONE);
                            UploadDownloadStatusHelper.this.hideContinueButton();
                        }
                    }
                });
            }
        }
    }

    /**
     * The finish decision belongs to BaseActivityUtils.shouldFinishActivity; reaching 100% on its
     * own does not close the screen.
     */
    void finishActivityIfDone(Activity activity) {
        if (this.finishPolicy.shouldFinishActivity()) {
            activity.finish();
        }
    }

    /**
     * Swaps the in-progress content for the done layout, filling its title with msg and its file
     * line with filename. Each view is optional and a missing one is skipped, and the content view
     * is hidden even when the done layout is absent.
     */
    public void displayOperationFinishedLayout(final CharSequence msg, final String filename) {
        this.log.d(this.logTag, "displayOperationFinishedLayout.called", new Object[0]);
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UploadDownloadStatusHelper.this.activity != null) {
                        View finishedView = UploadDownloadStatusHelper.this.activity.findViewById(R.id.progress_done_layout);
                        if (finishedView != null) {
                            finishedView.setVisibility(View.VISIBLE);
                            TextView uploadDownloadText = (TextView) finishedView.findViewById(R.id.uploaded_downloaded_status_title);
                            if (uploadDownloadText != null) {
                                uploadDownloadText.setText(msg);
                            }
                            TextView fileName = (TextView) finishedView.findViewById(R.id.uploaded_downloaded_file_title);
                            if (fileName != null) {
                                fileName.setText(filename);
                            }
                        }
                        View contentView = UploadDownloadStatusHelper.this.activity.findViewById(R.id.progress_layout_content);
                        if (contentView != null) {
                            contentView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * The user's stop on the status screen: every queued upload is cancelled.
     */
    void cancelUploads() {
        this.log.d(this.logTag, "cancelUploads()", new Object[0]);
        this.uploadQueue.cancelAll();
    }

    /**
     * The user's stop on the status screen: every queued download is cancelled.
     */
    void cancelDownloads() {
        this.log.d(this.logTag, "cancelDownloads()", new Object[0]);
        this.downloadQueue.cancelAll3();
    }

    /**
     * Drops the shown status: the saved progress text and percentage are cleared, so a later status
     * screen does not show the cancelled run, and the pause code and additional text are reset.
     */
    public void dismissStatus() {
        synchronized (this.savedContentValues) {
            this.savedContentValues.clear();
        }
        resetProgress();
    }

    /**
     * Finishes whenever an activity is attached, unlike finishActivityIfDone, which asks the
     * finish policy first.
     */
    public void finishIfActivityRunning() {
        this.log.d(this.logTag, "finishIfActivityRunning()", new Object[0]);
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    int getPauseReason() {
        return this.pauseReason;
    }

    public Activity getActivity() {
        return this.activity;
    }

    Button getCancelButton() {
        return this.cancelButton;
    }

    /**
     * Remaining count, total minus processed, or the single item's name.
     */
    public synchronized String getPendingItemsText() {
        return getTransferSummary(true);
    }

    ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public View getProgressLayout() {
        return this.progressLayout;
    }

    TextView getProgressText() {
        return this.progressText;
    }

    /**
     * Returns the live map rather than a copy; lock on it as this class does.
     */
    HashMap<String, Object> getSavedContentValues() {
        return this.savedContentValues;
    }

    Bundle getSavedState() {
        return this.savedState;
    }

    /**
     * Uses upload statistics only and keeps the latest snapshot in currentTransfer. Returns null
     * when no estimate is available or when the value falls outside formatRemainingTime's range.
     */
    public synchronized String getRemainingTimeText() {
        this.currentTransfer = this.uploadQueue.getUploadStats();
        if (this.currentTransfer.isRemainingTimeAvailable()) {
            return formatRemainingTime(this.currentTransfer.getRemainingTimeSeconds());
        }
        return null;
    }

    /**
     * Completed count of processed items, or the single item's name.
     */
    public synchronized String getStatusText() {
        return getTransferSummary(false);
    }

    boolean isProgressFinished() {
        return this.progressFinished;
    }

    /**
     * Unlike changeCancelButtonVisibility, this sets visibility directly on the calling thread and
     * leaves the continue button alone.
     */
    void hideCancelButton() {
        this.log.d(this.logTag, "hideCancelButton.called, mCancelButton: %s", this.cancelButton);
        if (!(this.activity == null || this.cancelButton == null)) {
            this.cancelButton.setVisibility(View.GONE);
        }
    }

    void hideContinueButton() {
        if (this.activity != null) {
            this.activity.findViewById(R.id.upload_download_status_continue_button).setVisibility(View.GONE);
        }
    }

    /**
     * Divides the configured value by 1024 and rounds: 1536 gives 2, and 1535 gives 1.
     */
    int getAvailableStorageMb() {
        return Math.round(this.batteryMonitor.getConfirmAfterMobileUploadSizeKb2() / 1024.0f);
    }

    /**
     * Stores pauseCode and paused before calling getPauseReasonText, so an implementation that
     * reads these fields sees the new values. A code of 0 also posts a clear of the additional
     * text; unlike resetProgress, a nonzero code leaves that text in place.
     */
    public String getPauseReasonDescription(int pauseCode, boolean paused) {
        this.pauseCode = pauseCode;
        this.paused = paused;
        String pauseReasonText = getPauseReasonText();
        if (this.pauseCode == 0) {
            if (this.activity != null) {
                this.activity.runOnUiThread(new ClearAdditionalTextRunnable(this));
            }
        }
        this.log.d(this.logTag, "getPauseReasonDescription(0x%x): text: %s", Integer.valueOf(this.pauseCode), pauseReasonText);
        return pauseReasonText;
    }
}
