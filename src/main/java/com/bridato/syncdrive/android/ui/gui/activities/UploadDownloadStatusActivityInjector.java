/*
 * Static setters that each assign one dependency to one of seventeen fields of
 * UploadDownloadStatusActivity. Each is a single assignment with no null check or side effect, so
 * null is stored and a repeated call replaces the value. Two of them store javax.inject Providers
 * instead of task objects. The setters share no state, so their order is free as long as all run
 * before the activity reads the fields.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import app.album.action.UploadStatusUiUpdater;
import app.auth6.AuthSession;
import app.query.NameProvider;
import app.toast.ToastHelper;
import app.transfer.CancelAllTask;
import app.transfer.DownloadQueue;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.model.util.UploadQueueTask;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.restore.RestoreTask;
import description3.DescriptionLoader;
import javax.inject.Provider;

public final class UploadDownloadStatusActivityInjector {
    public static void injectAnalyticsTracker(UploadDownloadStatusActivity uploadDownloadStatusActivity, AppFeedbackSender appFeedbackSender) {
        uploadDownloadStatusActivity.analyticsTracker = appFeedbackSender;
    }

    /**
     * The NameProvider set here as intentActions is the same type that PausedUploadStatusText
     * takes as its intentActions constructor argument.
     */
    public static void injectIntentActions(UploadDownloadStatusActivity uploadDownloadStatusActivity, NameProvider nameProvider) {
        uploadDownloadStatusActivity.intentActions = nameProvider;
    }

    public static void injectAuthenticator(UploadDownloadStatusActivity uploadDownloadStatusActivity, AuthSession authSession) {
        uploadDownloadStatusActivity.authenticator = authSession;
    }

    /**
     * The activity keeps the Provider, not a CancelAllTask, so no task is obtained until it calls
     * get. Whether each get returns a fresh task depends on how the provider is bound.
     */
    public static void injectDownloadCancelProvider(UploadDownloadStatusActivity uploadDownloadStatusActivity, Provider<CancelAllTask> provider) {
        uploadDownloadStatusActivity.downloadCancelProvider = provider;
    }

    /**
     * The same pattern applies to uploads: a Provider of UploadQueueTask is stored, separate from
     * downloadCancelProvider.
     */
    public static void injectCancelProvider(UploadDownloadStatusActivity uploadDownloadStatusActivity, Provider<UploadQueueTask> provider) {
        uploadDownloadStatusActivity.cancelProvider = provider;
    }

    /**
     * A DateAndUrlConverter is stored as sizeFormatter here, while MiscFieldInjector stores the
     * same type as dateAndUrlConverter on DisplayMessageActivity.
     */
    public static void injectSizeFormatter(UploadDownloadStatusActivity uploadDownloadStatusActivity, DateAndUrlConverter dateAndUrlConverter) {
        uploadDownloadStatusActivity.sizeFormatter = dateAndUrlConverter;
    }

    /**
     * The DownloadDescriptionItemHolder stored as transportConfig is the type
     * PausedUploadStatusText also receives as transportConfig.
     */
    public static void injectTransportConfig(UploadDownloadStatusActivity uploadDownloadStatusActivity, DownloadDescriptionItemHolder downloadDescriptionItemHolder) {
        uploadDownloadStatusActivity.transportConfig = downloadDescriptionItemHolder;
    }

    /**
     * restoreCanceller takes a DescriptionLoader, and restoreState in injectRestoreState takes a
     * RestoreTask.RestoreCallback; the two fields are set independently.
     */
    public static void injectRestoreCanceller(UploadDownloadStatusActivity uploadDownloadStatusActivity, DescriptionLoader descriptionLoader) {
        uploadDownloadStatusActivity.restoreCanceller = descriptionLoader;
    }

    /**
     * downloadQueue and uploadQueue take the same types passed to the PausedUploadStatusText
     * constructor; the caller decides whether they are the same instances.
     */
    public static void injectDownloadQueue(UploadDownloadStatusActivity uploadDownloadStatusActivity, DownloadQueue downloadQueue) {
        uploadDownloadStatusActivity.downloadQueue = downloadQueue;
    }

    public static void injectPausedPresenter(UploadDownloadStatusActivity uploadDownloadStatusActivity, PausedStatusPresenter pausedStatusPresenter) {
        uploadDownloadStatusActivity.pausedPresenter = pausedStatusPresenter;
    }

    /**
     * The message looper thread is stored as messageHandler.
     */
    public static void injectMessageHandler(UploadDownloadStatusActivity uploadDownloadStatusActivity, MessageLooperThread messageLooperThread) {
        uploadDownloadStatusActivity.messageHandler = messageLooperThread;
    }

    public static void injectSignatureVerifier(UploadDownloadStatusActivity uploadDownloadStatusActivity, SignatureVerifier signatureVerifier) {
        uploadDownloadStatusActivity.signatureVerifier = signatureVerifier;
    }

    public static void injectRestoreState(UploadDownloadStatusActivity uploadDownloadStatusActivity, RestoreTask.RestoreCallback restoreCallback) {
        uploadDownloadStatusActivity.restoreState = restoreCallback;
    }

    /**
     * ToastHelper also goes to RestoreActivity.toastMaker through MainMenuActivityInjector.H, and
     * to RestoreSetDefaultSmsAppQuestionActivity.toastMaker through MiscFieldInjector.
     */
    public static void injectToaster(UploadDownloadStatusActivity uploadDownloadStatusActivity, ToastHelper toastHelper) {
        uploadDownloadStatusActivity.toaster = toastHelper;
    }

    public static void injectUploadQueue(UploadDownloadStatusActivity uploadDownloadStatusActivity, UploadQueue uploadQueue) {
        uploadDownloadStatusActivity.uploadQueue = uploadQueue;
    }

    /**
     * Stores the paused-status text builder as uploadPresenter. This is separate from
     * pausedPresenter, which is set by injectPausedPresenter.
     */
    public static void injectUploadPresenter(UploadDownloadStatusActivity uploadDownloadStatusActivity, PausedUploadStatusText pausedUploadStatusText) {
        uploadDownloadStatusActivity.uploadPresenter = pausedUploadStatusText;
    }

    public static void injectUploadHelper(UploadDownloadStatusActivity uploadDownloadStatusActivity, UploadStatusUiUpdater uploadStatusUiUpdater) {
        uploadDownloadStatusActivity.uploadHelper = uploadStatusUiUpdater;
    }
}
