/*
 * Status screen for a running or paused upload, download or restore; the intent action that
 * launched it picks which of the three. onCreate checks the cert_bytes extra against the signature
 * verifier and picks one of two presenters as statusView. It then hands that presenter the
 * layout's views, and the click, resume and result handlers all go through it. The continue button
 * reads the queue's pause-reason bit flags and then hides itself, requests an auth token, asks for
 * confirmation in RoamingActivity, or applies the flags. A confirmed RoamingActivity result
 * re-runs the same handler with override set, and onDestroy detaches the views again.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.album.action.UploadStatusUiUpdater;
import app.auth6.AuthSession;
import app.description2.DescriptionView;
import description3.DescriptionLoader;
import app.query.NameProvider;
import app.toast.ToastHelper;
import app.transfer.CancelAllTask;
import app.transfer.DownloadQueue;
import app.transport.AbstractPauseableTransport;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.model.util.UploadQueueTask;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.restore.RestoreTask;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;

import java.util.Objects;

public class UploadDownloadStatusActivity extends BaseActivity implements View.OnClickListener, DescriptionView {
    UploadQueue uploadQueue;

    DownloadQueue downloadQueue;

    PausedUploadStatusText uploadPresenter;

    PausedStatusPresenter pausedPresenter;

    UploadStatusUiUpdater uploadHelper;

    Provider<UploadQueueTask> cancelProvider;

    Provider<CancelAllTask> downloadCancelProvider;

    DownloadDescriptionItemHolder transportConfig;

    AuthSession authenticator;

    SignatureVerifier signatureVerifier;

    NameProvider intentActions;

    DateAndUrlConverter sizeFormatter;

    AppFeedbackSender analyticsTracker;

    DescriptionLoader restoreCanceller;

    RestoreTask.RestoreCallback restoreState;

    MessageLooperThread messageHandler;

    ToastHelper toaster;

    /**
     * Set by onActivityResult and consumed by onResume, so the first resume after returning from
     * RoamingActivity skips its progress refresh.
     */
    private boolean resultReceived;

    /**
     * Either uploadPresenter or pausedPresenter, chosen in onCreate from the intent action; every
     * view and pause state of the screen is read and written through it.
     */
    protected UploadDownloadStatusHelper statusView;

    /**
     * True while the upload queue is uploading or holds any nonzero pause reason. A paused upload
     * therefore still counts as work and keeps its cancel button.
     */
    final boolean hasUploadWork() {
        int currentState = uploadQueue.getPauseReason();
        return uploadQueue.isUploading() || currentState != 0;
    }

    /**
     * Acts only while an activity is attached and the continue button is visible. The flags are
     * sorted against the mask 0xb84, which covers the bits 0x4, 0x80, 0x100, 0x200 and 0x800.
     */
    private void handleDownloadContinue(boolean override) {
        if (getActivity() != null && getActivity().findViewById(R.id.upload_download_status_continue_button).getVisibility() == View.VISIBLE) {
            int currentState = downloadQueue.getPauseReason();
            if (currentState != 0) {
                // Any bit outside the mask hides the button. For example, a state of 1 gives 1 &
                // ~0xb84 = 1.
                if ((currentState & ~0xb84) != 0) {
                    statusView.hideContinueButton();
                } else if (!override && (currentState & ~0x100) != 0) {
                    if ((currentState & 4) != 0) {
                        reauthIfNecessary(false, true);
                    } else {
                        Intent roamingActivity = new Intent(this, RoamingActivity.class);
                        roamingActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Custom download texts are passed only when 0x800 is set and 0x80 is
                        // clear; otherwise the intent carries no custom extras.
                        if ((currentState & 0x80) == 0 && (currentState & 0x800) != 0) {
                            roamingActivity.putExtra("CUSTOM_TITLE", getString(R.string.download_mobile_data_dialog_title));
                            roamingActivity.putExtra("CUSTOM_TEXT", getString(isRestoreMode() ? R.string.restore_mobile_data_dialog_text : R.string.download_mobile_data_dialog_text));
                        }
                        // onActivityResult matches this request code and, on RESULT_OK, calls this
                        // method again with override true, which reaches the apply branch.
                        startActivityForResult(roamingActivity, 49182);
                    }
                } else {
                    // Reached with override or with a state of only 0x100: the queue receives the
                    // current flags and the button is hidden.
                    downloadQueue.applyPauseFlags(currentState);
                    statusView.hideContinueButton();
                }
            }
        }
    }

    /**
     * Reads the pause reason only from the queue the flags name, and only while that queue is
     * uploading or active. Otherwise the state stays 0 and nothing happens.
     */
    private void reauthIfNecessary(boolean isCalledFromUpload, boolean isCalledFromDownload) {
        log.debug("gui.activities.UploadDownloadStatusActivity", "doReauthIfNecessary(isCalledFromUpload=%b, isCalledFromDownload=%b)", Boolean.valueOf(isCalledFromUpload), Boolean.valueOf(isCalledFromDownload));

        int currentState = 0;
        if (isCalledFromUpload) {
            if (uploadQueue.isUploading()) {
                currentState = uploadQueue.getPauseReason();
            }
        } else if (isCalledFromDownload && downloadQueue.isActive()) {
            currentState = downloadQueue.getPauseReason();
        }

        boolean queueIsPausedDueToSignIn = (currentState & 4) != 0;
        if (queueIsPausedDueToSignIn) {
            log.debug("gui.activities.UploadDownloadStatusActivity", "doReauthIfNecessary: isPausedDueToSignIn==true => do reauth");

            // getAuthToken runs on a new thread so the click or result handler returns at once; a
            // ModelException is only logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        authenticator.getAuthToken();
                    } catch (ModelException e) {
                        log.error("gui.activities.UploadDownloadStatusActivity", "Failed to getAuthenticationToken", e);
                    }
                }
            }).start();
        } else {
            log.debug("gui.activities.UploadDownloadStatusActivity", "doReauthIfNecessary: isPausedDueToSignIn==false => do nothing");
        }
    }

    private boolean isRestoreMode() {
        return transportConfig.isRestoreMode();
    }

    /**
     * Copies the values cached in the presenter back into the views, leaving a view untouched when
     * its cached value is null. It runs at the end of onCreate and from onResume.
     */
    private void restoreViewContents() {
        CharSequence savedFileContentValue = (CharSequence) statusView.readSavedContentValue("file content progress value");
        if (savedFileContentValue != null) {
            statusView.getProgressText().setText(savedFileContentValue);
        }

        Integer savedProgressValue = (Integer) statusView.readSavedContentValue("progress value");
        if (savedProgressValue != null) {
            statusView.getProgressBar().setProgress(savedProgressValue);
        }
        log.debug("gui.activities.UploadDownloadStatusActivity", "updateViewContentsFromSavedContent, fileContent: %s, progressValue: %s", statusView.getProgressText().getText(), statusView.getProgressBar().getProgress());
    }

    @Override
    public Activity getActivity() {
        return statusView.getActivity();
    }

    @Override
    protected boolean isApplicationStateValidForActivity(ApplicationState appState) {
        // Every application state except CRASHED lets this screen run.
        return ApplicationState.CRASHED != appState;
    }

    @Override
    public void refresh() {
        // A refresh request through DescriptionView closes the screen instead of reloading it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set for any result, not only a confirmed one. Android delivers the result before
        // onResume, which reads and clears the flag.
        resultReceived = true;
        // Only a RESULT_OK for the RoamingActivity request re-runs the matching continue handler,
        // and it passes override so the dialog is not shown again.
        if (49182 == requestCode && Activity.RESULT_OK == resultCode) {
            if (isUploadCall()) {
                handleUploadContinue(true);
            } else if (isDownloadCall()) {
                handleDownloadContinue(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        log.debug("gui.activities.UploadDownloadStatusActivity", "onClick()");
        if (view.getId() == R.id.progress_layout_content) {
            if (isUploadCall()) {
                // The screen closes and the notification is cancelled only when the presenter's
                // pause reason matches its queue and that queue is empty. onResume sets 3 for
                // uploads and 2 for downloads; the upload must not be cancelled, and the download
                // progress must not be finished.
                if ((3 == statusView.getPauseReason() && (!uploadHelper.isCancelled() && uploadQueue.isQueueEmpty())) || (2 == statusView.getPauseReason() && (!statusView.isProgressFinished() && downloadQueue.isQueueEmpty()))) {
                    notificationManager.cancelNotification(6558720);
                    finish();
                } else {
                    Objects.requireNonNull(this.mApiConfigManager);
                }
            }
        } else if (view.getId() == R.id.upload_download_status_cancel_button) {
            if (isUploadCall()) {
                // Cancelling an upload asks for confirmation first. The dialog cannot be dismissed
                // with back, so the user must pick one of the two buttons handled by
                // UploadStatusCancelListener and UploadStatusDismissListener.
                String title = getString(R.string.cancel_backup);
                String message = getString(R.string.cancel_backup_question);
                String stopBackupButton = getString(R.string.backup_cancel);
                String dissmissBackupButton = getString(R.string.no);
                DialogDetails dialogDetails = new DialogDetails(this, DialogDetails.MessageType.INFORMATION, title, message, stopBackupButton, null, dissmissBackupButton, null);
                dialogDetails.setNegativeListener(new UploadStatusDismissListener(this));
                dialogDetails.setPositiveListener(new UploadStatusCancelListener(this));
                Dialog dialog = dialogFactory.createDialog(dialogDetails);
                dialog.setCancelable(false);
                dialog.setOwnerActivity(this);
                dialog.show();
            } else if (isDownloadCall()) {
                // The is_restore extra adds a toast. The cancel task runs only while the download
                // queue is active, but finishActivityIfDone is called either way.
                if (getIntent().getBooleanExtra("is_restore", false)) {
                    toaster.makeToast(getString(R.string.you_can_restore_anytime, getString(R.string.application_label)), Toast.LENGTH_LONG).show();
                }
                if (downloadQueue.isActive()) {
                    downloadCancelProvider.get().execute(new Void[0]);
                    analyticsTracker.setEmail("CANCEL_DOWNLOAD");
                    statusView.updateProgressTextAndFlag(getString(R.string.file_action_cancelled), true);
                    statusView.hideCancelButton();
                    statusView.hideContinueButton();
                }
                statusView.finishActivityIfDone(this);
            } else if (isMmRestoreCall()) {
                // A restore is cancelled through restoreCanceller plus message code 3 on the
                // looper thread's handler, not through a queue, and there is no active-work check
                // first.
                restoreCanceller.refreshDownloads();
                messageHandler.getHandler().sendEmptyMessage(3);
                statusView.hideCancelButton();
                statusView.updateProgressTextAndFlag(getString(R.string.file_action_cancelled), true);
                statusView.finishActivityIfDone(this);
            }
        } else if (view.getId() == R.id.upload_download_status_continue_button) {
            // Clicks enter the handlers without override, so they may open RoamingActivity or
            // start reauthentication.
            if (isUploadCall()) {
                handleUploadContinue(false);
            } else if (isDownloadCall()) {
                handleDownloadContinue(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showTabletUI()) {
            setNeedDrawerMenu(false);
        }

        // A download call and a restore call share pausedPresenter.
        if (isUploadCall()) {
            statusView = uploadPresenter;
        } else if (isDownloadCall() || isMmRestoreCall()) {
            statusView = pausedPresenter;
        }

        // Without the mandatory permission, the permission screen is launched and this activity is
        // finished.
        if (!isMandatoryPermissionGranted()) {
            launchPermissionActivity(true);
            finish();
        }
        if (getExited()) {
            return;
        }

        byte[] certForSignatureVerifier = getIntent().getByteArrayExtra("cert_bytes");
        // The screen is built only when the cert_bytes extra passes the signature check; otherwise
        // the method logs and finishes at the end.
        if (signatureVerifier.matchesSignature(certForSignatureVerifier)) {
            statusView.setSavedState(savedInstanceState);
            // When finishOnClose returns true, only the splash layout is shown and the presenter
            // gets no activity. Later handlers that test getActivity then do nothing.
            if (mNetworkSwitchingDialogs.finishOnClose(this)) {
                setContentView(R.layout.splashscreen);
                statusView.setActivity(null);
                return;
            }
            boolean currentUpload = uploadQueue.isUploading();
            boolean currentDownload = downloadQueue.isActive();
            AbstractPauseableTransport abstractPauseableTransport = uploadQueue;
            boolean pausedOnNotification;
            // The upload queue's pauseReason field is read under that queue's own monitor. Bit 128
            // allows an upload screen even when nothing is uploading.
            synchronized (abstractPauseableTransport) {
                pausedOnNotification = (abstractPauseableTransport.pauseReason & 128) == 128;
            }
            // The intent action must match live work: an active download, an upload that is
            // running or has bit 128 set, or any restore call. Otherwise the activity is finished.
            if (!((isDownloadCall() && currentDownload) || (isUploadCall() && (currentUpload || pausedOnNotification)) || isMmRestoreCall())) {
                log.debug("gui.activities.UploadDownloadStatusActivity", "invalid state, finishing");
                finish();
            }
            log.debug("gui.activities.UploadDownloadStatusActivity", ".called");
            // The presenter gets this activity and, below, every view it drives, each taken from
            // the upload_download_status layout.
            statusView.setActivity(this);
            setContentView(R.layout.upload_download_status);
            ((TextView) findViewById(R.id.upload_download_status_topheader)).setText(R.string.notification_heading);
            setActionBarTitle(R.string.notification_heading);
            ((TextView) findViewById(R.id.upload_download_status_second_header)).setText(R.string.notification_subheading);
            statusView.setProgressText((TextView) findViewById(R.id.upload_download_status_file_content_progess));
            statusView.setProgressBar((ProgressBar) findViewById(R.id.upload_download_status_progress));
            statusView.setProgressLayout((RelativeLayout) findViewById(R.id.progress_layout_content));
            statusView.getProgressLayout().setOnClickListener(this);
            statusView.setCancelButton((Button) findViewById(R.id.upload_download_status_cancel_button));
            statusView.getCancelButton().setOnClickListener(this);
            getActivity().findViewById(R.id.upload_download_status_continue_button).setOnClickListener(this);
            statusView.setAdditionalText((TextView) findViewById(R.id.additional_text));
            // Pause code 256 is the battery pause; the battery level goes into the additional text
            // just attached.
            if (256 == statusView.pauseCode) {
                statusView.setAdditionalTextBattery();
            }
            // After recreation, the saved text and progress go both into the views and into the
            // presenter's cached values (progress -1 when absent). restoreViewContents and later
            // resumes then reapply the same values.
            if (statusView.getSavedState() != null) {
                statusView.getProgressText().setText(statusView.getSavedState().getCharSequence("file content progress value"));
                statusView.getProgressBar().setProgress(statusView.getSavedState().getInt("progress value"));
                CharSequence savedFileContentText = statusView.getSavedState().getCharSequence("file content progress value");
                statusView.updateSavedContentValues(savedFileContentText == null ? null : savedFileContentText.toString(), null,
                        statusView.getSavedState().getInt("progress value", -1));
            }
            restoreViewContents();
            return;
        }
        log.debug("gui.activities.UploadDownloadStatusActivity", "not valid signature, finishing");
        finish();
    }

    @Override
    protected void onDestroy() {
        log.debug("gui.activities.UploadDownloadStatusActivity", "onDestroy()");
        // Detaches this activity and its views from the presenter so it keeps no reference to them
        // after destruction; onCreate attaches fresh ones.
        statusView.setActivity(null);
        statusView.setCancelButton(null);
        statusView.setAdditionalText(null);
        statusView.setProgressText(null);
        statusView.setProgressBar(null);
        statusView.setProgressLayout(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        log.debug("gui.activities.UploadDownloadStatusActivity", "> onResume()");
        analyticsSessionStart();
        // The flag is read and cleared before super.onResume(), so a RoamingActivity result
        // suppresses only this one progress refresh.
        boolean localResultReceived = resultReceived;
        resultReceived = false;
        super.onResume();
        if (getActivity() != null) {
            boolean calledFromDownload = isDownloadCall();
            boolean calledFromUpload = isUploadCall();
            boolean calledFromMmRestore = isMmRestoreCall();
            log.debug("gui.activities.UploadDownloadStatusActivity", "onResume calledFromUpload: %b, calledFromDownload: %b, calledFromMmRestore: %b", Boolean.valueOf(calledFromUpload), Boolean.valueOf(calledFromDownload), Boolean.valueOf(calledFromMmRestore));
            // The cancel button starts hidden, and each branch shows it again only when its work
            // is running.
            statusView.hideCancelButton();
            if (calledFromUpload) {
                log.debug("gui.activities.UploadDownloadStatusActivity", "onResume calledFromUpload");
                UploadQueue queueTask = uploadQueue;
                if (hasUploadWork()) {
                    statusView.showCancelButton();
                    statusView.getCancelButton().setText(R.string.upload_download_status_cancel);
                    // Pause reason 3 marks the presenter as showing an upload, which the
                    // progress-area click compares against.
                    statusView.setPauseReason(3);
                }

                // Progress is pushed only for an unpaused, uncancelled upload with a nonzero
                // current item, and not right after a RoamingActivity result.
                if (queueTask.getPauseReason() == 0 && !localResultReceived && hasUploadWork() && !uploadHelper.isCancelled() && 0 != queueTask.getCurrentItemSize()) {
                    boolean isSingleFile = queueTask.isSingleItemQueue();
                    log.debug("gui.activities.UploadDownloadStatusActivity", "onCreate, UploadQueue.isInSingleFileMode = %b", Boolean.valueOf(isSingleFile));
                    // A multi-item queue shows the overall percentage with the helper's text; a
                    // single-item queue shows the current item's percentage with the presenter's
                    // status text.
                    if (!isSingleFile) {
                        int progressPercent = queueTask.getUploadProgressPercent();
                        String progressText = uploadHelper.getProgressText(this);
                        log.debug("gui.activities.UploadDownloadStatusActivity", "onCreate: updating progress with: overallProgress = %d, progressString = %s", Integer.valueOf(progressPercent), progressText);
                        statusView.updateUploadProgress(progressPercent, progressText);
                    } else {
                        int itemPercent = queueTask.getCurrentItemPercent();
                        String startTitleText = statusView.getStatusText();
                        log.debug("gui.activities.UploadDownloadStatusActivity", "onCreate: updating progress with: currentProgress = %d, uploadTitle = %s", Integer.valueOf(itemPercent), startTitleText);
                        statusView.updateUploadProgress(itemPercent, startTitleText);
                    }
                }
                statusView.updateContinueButton();
            } else if (calledFromDownload) {
                log.debug("gui.activities.UploadDownloadStatusActivity", "onResume calledFromDownload");
                DownloadQueue queueTask2 = downloadQueue;
                if (queueTask2.isActive()) {
                    statusView.showCancelButton();
                    statusView.getCancelButton().setText(R.string.upload_download_status_cancel);
                    statusView.setFileName(getString(isRestoreMode() ? R.string.file_action_restore_in_progress_file : R.string.file_action_download_in_progress_file));
                    statusView.setPauseReason(2);
                    // Equivalent to: the queue is active, its pause reason is 0, and no result was
                    // just received.
                    if (!(!downloadQueue.isActive() || queueTask2.getPauseReason() != 0 || localResultReceived)) {
                        // A total size of 0 is only logged, which keeps the percentage below from
                        // dividing by a zero total.
                        if (0 == queueTask2.getTotalSize()) {
                            log.debug("gui.activities.UploadDownloadStatusActivity", "DownloadQueue.getTotalSize(): 0");
                        } else {
                            // One file reports raw bytes. Several files report a rounded
                            // percentage and a position of totalCount - queueSize + 1. For
                            // example, 250 of 1000 bytes gives 25, and 5 files with 3 queued gives
                            // 3 and 5 as the first two format arguments.
                            if (1 == queueTask2.getTotalCount()) {
                                statusView.updateByteProgress(queueTask2.getCompletedBytes(), queueTask2.getTotalSize());
                            } else if (1 < queueTask2.getTotalCount()) {
                                int overallProgress2 = Math.round((((float) queueTask2.getCompletedBytes()) * 100.0f) / ((float) queueTask2.getTotalSize()));
                                String progressString2 = String.format(getString(isRestoreMode() ? R.string.file_action_restore_in_progress_multiple : R.string.file_action_download_in_progress_multiple), String.valueOf((queueTask2.getTotalCount() - queueTask2.getQueueSize()) + 1), String.valueOf(queueTask2.getTotalCount()), sizeFormatter.formatByteSize(queueTask2.getCompletedBytes()).toString(), sizeFormatter.formatByteSize(queueTask2.getTotalSize()));
                                log.debug("gui.activities.UploadDownloadStatusActivity", "onCreate: updating progress with: overallProgress = %d, progressString = %s", Integer.valueOf(overallProgress2), progressString2);
                                statusView.updateUploadProgress(overallProgress2, progressString2);
                            }
                        }
                    }
                }
                statusView.updateContinueButton();
            } else if (calledFromMmRestore) {
                // For a restore, the cancel button appears only while restoring, and the continue
                // button is always hidden.
                if (restoreState.isRestoring()) {
                    statusView.showCancelButton();
                    statusView.getCancelButton().setText(R.string.upload_download_status_cancel);
                    statusView.setPauseReason(2);
                }
                statusView.hideContinueButton();
            }
            // Cached values are reapplied only while a progress text view is attached.
            if (statusView.getProgressText() != null) {
                restoreViewContents();
            }
        }
        log.debug("gui.activities.UploadDownloadStatusActivity", "< onResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Text and progress are saved under the keys onCreate reads back; nothing is saved when no
        // activity is attached, as on the splash path.
        if (getActivity() != null) {
            log.debug("gui.activities.UploadDownloadStatusActivity", "onSaveInstanceState()");
            savedInstanceState.putCharSequence("file content progress value", statusView.getProgressText().getText());
            savedInstanceState.putInt("progress value", statusView.getProgressBar().getProgress());
        } else {
            log.debug("gui.activities.UploadDownloadStatusActivity", "onSaveInstanceState(): default");
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Makes the same decision as handleDownloadContinue, but on the upload queue's flags. The
     * RoamingActivity texts differ: with 0x80 clear, 0x200 gives the mobile upload limit text
     * filled with the presenter's available storage in MB, else 0x800 gives the mobile data texts.
     */
    void handleUploadContinue(boolean override) {
        if (getActivity() != null && getActivity().findViewById(R.id.upload_download_status_continue_button).getVisibility() == View.VISIBLE) {
            int flags = uploadQueue.getPauseReason();
            if (flags != 0) {
                if ((flags & ~0xb84) != 0) {
                    statusView.hideContinueButton();
                } else if (!override && (flags & ~0x100) != 0) {
                    if ((flags & 4) != 0) {
                        reauthIfNecessary(true, false);
                    } else {
                        Intent roamingActivity = new Intent(this, RoamingActivity.class);
                        roamingActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        if ((flags & 0x80) == 0) {
                            if ((flags & 512) != 0) {
                                roamingActivity.putExtra("CUSTOM_TITLE", getString(R.string.mobile_upload_limit_dialog_title));
                                roamingActivity.putExtra("CUSTOM_TEXT", getString(R.string.mobile_upload_limit_dialog_text, Integer.valueOf(statusView.getAvailableStorageMb())));
                            } else if ((flags & 0x800) != 0) {
                                roamingActivity.putExtra("CUSTOM_TITLE", getString(R.string.upload_mobile_data_dialog_title));
                                roamingActivity.putExtra("CUSTOM_TEXT", getString(R.string.upload_mobile_data_dialog_text));
                            }
                        }
                        startActivityForResult(roamingActivity, 49182);
                    }
                } else {
                    // Reached with override or with a state of only 0x100; the upload queue takes
                    // the flags through applyStateFlags.
                    uploadQueue.applyStateFlags(flags);
                    statusView.hideContinueButton();
                }
            }
        }
    }

    boolean matchesAction(String action, Intent intent) {
        // This is an exact match on the intent's action, so a launching intent without an action
        // matches none of the three calls.
        return action.equals(intent.getAction());
    }

    protected boolean isDownloadCall() {
        // The three call types come from NameProvider strings: getSubtitle for downloads,
        // getDescription for restores and getTitle for uploads.
        return matchesAction(intentActions.getSubtitle(), getIntent());
    }

    protected boolean isMmRestoreCall() {
        return matchesAction(intentActions.getDescription(), getIntent());
    }

    protected boolean isUploadCall() {
        return matchesAction(intentActions.getTitle(), getIntent());
    }

    @Override
    public void onCloseRequested() {
    }

    public String getTitleText() {
        return null;
    }

    @Override
    public QueryDto createQuery(String nodeUID) {
        return null;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void setSelectionMode(boolean isSelectionMode) {
    }

    @Override
    public String getContentType() {
        return null;
    }
}
