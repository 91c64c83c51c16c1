/*
 * Drives the user-facing side of a file upload: it turns the inherited upload action's progress,
 * pause, completion, cancel and failure callbacks into progress text, toasts, system notifications
 * and warning activities. Each instance registers itself with the injected SelectionController at
 * construction and removes itself when setUploadActive runs; while it is registered, addListener
 * and removeListener rebuild the paused-network message. Progress flows through onProgressChanged
 * or onSessionProgress into PausedUploadStatusText and, in foreground mode, into a notification.
 * lastUpdatePercentage and uploadPath carry the last shown values into later pause messages. The
 * userConfirmed flag is shared by the duplicate-file dialog callbacks, onResume and onUploadBegin,
 * which gates its preparing toast on it for one-touch single-item uploads.
 */
package app.backup.di;


import javax.inject.Provider;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import media.description.Analytics2;
import app.account3.NotificationCenter;
import app.album.action.UploadStatusUiUpdater;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config5.SelectableItem;
import app.config5.SelectionController;
import app.nornelin.NorneLinApi;
import app.factories2.BackUpManagerFacade;
import app.thumbnail4.FolderItemTransferHandler;
import app.toast.ToastHelper;
import app.usage.UsageTaskFactory;
import app.warning.LargeFileWarningIntentFactory;
import app.warning.WarningIntentFactory;
import backup.BackupSession;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.actions.UploadFileAction;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.bridato.syncdrive.android.ui.gui.activities.PausedUploadStatusText;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.AlertActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningButtonsActivity;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.syncdrive.btcloud.R;

import app.lazy.ModelHolder;
import transfer3.TransferCallback;

import java.util.concurrent.atomic.AtomicBoolean;

@AutoFactory(allowSubclasses = true)
public class FactoryUploadFileAction extends UploadFileAction implements SelectableItem {
   /**
    * Set true by the duplicate dialog's OK handler and by onResume, and reset to false by
    * onStartUpload, onCancelClick and each duplicate warning. onUploadBegin reads it to decide
    * whether a one-touch upload of a single item may show its preparing toast.
    */
   AtomicBoolean userConfirmed = new AtomicBoolean();

   private final UploadStatusUiUpdater messages;
   private final PausedUploadStatusText pausedStatusText;
   /**
    * Time in milliseconds of the last progress refresh that onProgressChanged accepted, used to
    * throttle refreshes to one per second; zero lets the next refresh pass at once.
    */
   private long lastProgressTime = 0;
   private final ToastHelper toaster;
   private final WarningIntentFactory dialogHelper;
   private final NotificationCenter notificationSender;
   /**
    * Package-visible so the static onCancelClick can reach the queue through the action it is
    * given.
    */
   final UploadQueue uploadQueue;
   /**
    * Receives this action as a selectable item at construction; its containsId answers decide
    * which paused-network text updateNetworkNotification builds.
    */
   private final SelectionController networkMonitor;
   private final Resources resources;

   /**
    * Instantiates a new upload file action.
    */
   @SuppressWarnings("checkstyle:parametername")
  public FactoryUploadFileAction(@Provided Logger logger,
                                 @Provided ModelHolder dvtHolder,
                                 @Provided BackupController uploadManager,
                                 @Provided PreferenceStore preferences,
                                 @Provided DateConverter device,
                                 @Provided PreferenceManager2 preferenceManager,
                                 @Provided ConfigManager configManager,
                                 @Provided SyncState uploadStateManager,
                                 @Provided UploadQueue uploadQueue,
                                 @Provided DigitalVaultBackUpService digitalVaultBackupRestoreService,
                                 @Provided NotificationCenter notificationSender,
                                 @Provided Analytics2 analytics,
                                 @Provided UploadStatusUiUpdater messages,
                                 @Provided UsageTaskFactory usageTaskFactory,
                                 @Provided NorneLinApi norneLinApi,
                                 @Provided SelectionController networkMonitor,
                                 @Provided ToastHelper toaster,
                                 @Provided LargeFileWarningIntentFactory dialogHelper,
                                 @Provided PausedUploadStatusText pausedStatusText,
                                 @Provided NetworkSwitchingDialogs networkSwitchingDialogs,
                                 @Provided AppFeedbackSender appFeedbackSender,
                                 @Provided FolderItemTransferHandler thumAdapter,
                                 @Provided Resources resources,
                                 @Provided TransferCallback listener,
                                 @Provided BackUpManagerFacade backupExecutor,
                                 @Provided ThumbnailCacheManager thumbnailCacheManager,
                                 @Provided BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider,
                                 @Provided Provider<FeatureManager> featureManagerProvider,
                                 Context context) {
      // Forwards the shared dependencies to UploadFileAction; the queue, notification, text and
      // network collaborators are kept in this class's own fields.
      super(logger, dvtHolder, uploadManager, preferences, device, preferenceManager, configManager,
              uploadStateManager, digitalVaultBackupRestoreService, analytics, usageTaskFactory, norneLinApi, appFeedbackSender, thumAdapter, listener, backupExecutor, thumbnailCacheManager,
              backUpSkipAnalyticsProvider, featureManagerProvider, context);
      this.toaster = toaster;

      this.messages = messages;
      this.pausedStatusText = pausedStatusText;
      this.dialogHelper = dialogHelper;
      this.notificationSender = notificationSender;
      this.uploadQueue = uploadQueue;
      this.networkMonitor = networkMonitor;
      this.resources = resources;
      // Registration comes last, so every field that addListener or removeListener may use is
      // already assigned; setUploadActive undoes this registration.
      networkMonitor.addItem(this);
   }

   /**
    * Instantiates a new upload file action.
    */
   @SuppressWarnings("checkstyle:parametername")
   public FactoryUploadFileAction(@Provided Logger logger,
                                  @Provided ModelHolder dvtHolder,
                                  @Provided BackupController uploadManager,
                                  @Provided PreferenceStore preferences,
                                  @Provided DateConverter device,
                                  @Provided PreferenceManager2 preferenceManager,
                                  @Provided ConfigManager configManager,
                                  @Provided SyncState uploadStateManager,
                                  @Provided UploadQueue uploadQueue,
                                  @Provided DigitalVaultBackUpService digitalVaultBackupRestoreService,
                                  @Provided NotificationCenter notificationSender,
                                  @Provided Analytics2 analytics,
                                  @Provided UploadStatusUiUpdater messages,
                                  @Provided UsageTaskFactory usageTaskFactory,
                                  @Provided NorneLinApi norneLinApi,
                                  @Provided SelectionController networkMonitor,
                                  @Provided ToastHelper toaster,
                                  @Provided LargeFileWarningIntentFactory dialogHelper,
                                  @Provided PausedUploadStatusText pausedStatusText,
                                  @Provided NetworkSwitchingDialogs networkSwitchingDialogs,
                                  @Provided AppFeedbackSender appFeedbackSender,
                                  @Provided FolderItemTransferHandler thumAdapter,
                                  @Provided Resources resources,
                                  @Provided TransferCallback listener,
                                  @Provided BackUpManagerFacade backupExecutor,
                                  @Provided ThumbnailCacheManager thumbnailCacheManager,
                                  @Provided BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider,
                                  @Provided Provider<FeatureManager> featureManagerProvider,
                                  Context context, boolean oneTouchUpload) {
      // Same wiring as the first constructor, with the oneTouchUpload flag also handed to the
      // superclass.
      super(logger, dvtHolder, uploadManager, preferences, device, preferenceManager, configManager,
              uploadStateManager, digitalVaultBackupRestoreService, analytics, usageTaskFactory, norneLinApi, appFeedbackSender, thumAdapter, listener, backupExecutor, thumbnailCacheManager,
              backUpSkipAnalyticsProvider, featureManagerProvider, context, oneTouchUpload);
      this.toaster = toaster;

      this.messages = messages;
      this.pausedStatusText = pausedStatusText;
      this.dialogHelper = dialogHelper;
      this.notificationSender = notificationSender;
      this.uploadQueue = uploadQueue;
      this.networkMonitor = networkMonitor;
      this.resources = resources;
      networkMonitor.addItem(this);
   }

   /**
    * Instantiates a new upload file action.
    */
   @SuppressWarnings("checkstyle:parametername")
   public FactoryUploadFileAction(@Provided Logger logger,
                                  @Provided ModelHolder dvtHolder,
                                  @Provided BackupController uploadManager,
                                  @Provided PreferenceStore preferences,
                                  @Provided DateConverter device,
                                  @Provided PreferenceManager2 preferenceManager,
                                  @Provided ConfigManager configManager,
                                  @Provided SyncState uploadStateManager,
                                  @Provided UploadQueue uploadQueue,
                                  @Provided DigitalVaultBackUpService digitalVaultBackupRestoreService,
                                  @Provided NotificationCenter notificationSender,
                                  @Provided Analytics2 analytics,
                                  @Provided UploadStatusUiUpdater messages,
                                  @Provided UsageTaskFactory usageTaskFactory,
                                  @Provided NorneLinApi norneLinApi,
                                  @Provided SelectionController networkMonitor,
                                  @Provided ToastHelper toaster,
                                  @Provided LargeFileWarningIntentFactory dialogHelper,
                                  @Provided PausedUploadStatusText pausedStatusText,
                                  @Provided NetworkSwitchingDialogs networkSwitchingDialogs,
                                  @Provided AppFeedbackSender appFeedbackSender,
                                  @Provided FolderItemTransferHandler thumAdapter,
                                  @Provided Resources resources,
                                  @Provided TransferCallback listener,
                                  @Provided BackUpManagerFacade backupExecutor,
                                  @Provided ThumbnailCacheManager thumbnailCacheManager,
                                  @Provided BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider,
                                  @Provided Provider<FeatureManager> featureManagerProvider,
                                  Context context, boolean oneTouchUpload, boolean isFromWallpaper) {
      // Same wiring again, adding both the oneTouchUpload and isFromWallpaper flags to the
      // superclass call.
      super(logger, dvtHolder, uploadManager, preferences, device, preferenceManager, configManager,
              uploadStateManager, digitalVaultBackupRestoreService, analytics, usageTaskFactory, norneLinApi, appFeedbackSender, thumAdapter, listener, backupExecutor, thumbnailCacheManager,
              backUpSkipAnalyticsProvider, featureManagerProvider, context, oneTouchUpload, isFromWallpaper);
      this.toaster = toaster;

      this.messages = messages;
      this.pausedStatusText = pausedStatusText;
      this.dialogHelper = dialogHelper;
      this.notificationSender = notificationSender;
      this.uploadQueue = uploadQueue;
      this.networkMonitor = networkMonitor;
      this.resources = resources;
      networkMonitor.addItem(this);
   }

   /**
    * Shared cancel handler of the duplicate-file warning. It clears the confirmation flag, then
    * cancels the whole queue when it holds a single item, or only the item shown in the warning
    * when other items remain to upload.
    */
   public static void onCancelClick(FactoryUploadFileAction action, DescriptionItem dialogData, View v) {
      action.logger.debug("UploadFileAction", "onClick(Cancel)");
      action.userConfirmed.set(false);
      if (action.uploadQueue.isSingleItemQueue()) {
         action.uploadQueue.cancelAll();
      } else {
         action.uploadQueue.cancelItem(dialogData);
      }
   }

   /**
    * A helper for posting the same message on both the main UI and notification bar.
    *
    * @param message The message to post
    */
   private void showPausedStatus(String message) {
      // The in-app text is always updated; the notification copy, with the remaining-time text, is
      // posted only when the queue runs its wrapper service in foreground mode.
      pausedStatusText.updateProgressText(message);
      if (uploadQueue.isUsingWrapperServiceInForegroundMode()) {
         notificationSender.postNotification(6558724, null, 0, message,
                 pausedStatusText.getRemainingTimeText());
      }
   }

   /**
    * Show notification message.
    *
    * @param message The message to post
    */
   private void showNotificationMessage(String message) {
      // The notification id depends only on whether the queue holds a backup item, so callers pass
      // just the text.
      int msgId = 6558755;
      if (uploadQueue.hasBackupItemInQueue()) {
         msgId = 6558738;
      }
      notificationSender.postNotification(msgId, message);
   }

   @Override
   public void showUploadCompleteNotification(boolean status, boolean isBackup) {
      logger.debug("UploadFileAction", "notifyUploadSuccess(%b, %b)", status, isBackup);

      String message;

      // On success the in-app bar is forced to 100 percent. A toast goes out only when the queue
      // holds non-backup items and the upload is not silent, and the final text differs for plain
      // uploads and backups.
      if (status) {
         pausedStatusText.updateUploadProgress(100, messages.getSuccessText(context));

         if (uploadQueue.hasNonBackupItems()) {
            String text = getLocalizedString(R.string.uploaded_toast, getLocalizedString(R.string.application_label));
            if (!silentUpload) {
               toaster.makeToast(text, Toast.LENGTH_SHORT).show();
            }
         }

         if (!uploadQueue.hasBackupItems()) {
            message = getLocalizedString(R.string.uploaded);
         } else {
            message = getLocalizedString(R.string.autosync_notification_backup_finished);
         }

         // The success time is stored only when every item was processed, e.g. 5 of 5; a partial
         // run of 3 of 5 leaves the previous value in place.
         if (uploadQueue.getTotalItemCount() == uploadQueue.getProcessedCount()) {
            preferences.putLong("last_schedule_sync_sucess_time", System.currentTimeMillis());
         }

      } else {
         // On failure the same toast rule applies, and the final text is the backup count text.
         if (uploadQueue.hasNonBackupItems()) {
            String text = getLocalizedString(R.string.uploaded_toast, getLocalizedString(R.string.application_label));
            if (!silentUpload) {
               toaster.makeToast(text, Toast.LENGTH_SHORT).show();
            }
         }
         message = messages.getBackupCountText(context);
      }

      // The in-app bar switches to its finished layout before the notification decision below,
      // which can replace message.
      pausedStatusText.displayOperationFinishedLayout(message, pausedStatusText.getStatusText());

      // A completion notification is posted only when the queue reports isUsingSavedChunkSize,
      // with isBackup choosing its id and text; otherwise the two ongoing notifications that other
      // methods of this class also cancel are removed.
      if (uploadQueue.isUsingSavedChunkSize()) {
         int notificationid;
         if (isBackup) {
            notificationid = 6558754;
            message = messages.getBackupCountText(context);
         } else {
            notificationid = 6558727;
            message = messages.getSuccessText(context);
         }
         postNotification(notificationid, message);
         logger.debug("UploadFileAction", "Success notification displayed");
      } else {
         notificationSender.cancelNotification(6558720);
         notificationSender.cancelNotification(6558752);
         logger.debug("UploadFileAction", "Success notification skipped, canceling notifications instead");
      }

      // Clearing the queue last keeps the counts read above valid until every message is built.
      uploadQueue.clearItems();
   }

   /**
    * This is a hook method to trigger the available space error message.
    */
   @Override
   protected void onInsufficientSpaceCheck() {
      // Ongoing notifications are removed only during a non-silent backup run. The warning screen
      // depends only on the storage-warning feature from providerLazy, so a silent upload can
      // still open it.
      logger.debug("UploadFileAction", "triggerAvailableSpaceError()");
      if (uploadManager.isBackupInProgress() && !silentUpload) {
         notificationSender.cancelNotification(6558720);
         notificationSender.cancelNotification(6558752);
      }
      if (providerLazy.get().isStorageWarningEnabled()) {
         // The bundle carries resource ids, not text, for the warning activity to resolve.
         Bundle b = new Bundle();
         b.putInt("TITLE", R.string.warning_no_storage_qst_title);
         b.putInt("BODY", R.string.warning_no_storage_qst_selected_fail_body);
         b.putInt("BUTTON", R.string.no_thanks_button);
         Intent i = new Intent(context, WarningButtonsActivity.class);
         i.putExtras(b);
         startIntentActivity(i, true);
      }
   }

   /**
    * This is a hook method to trigger the file size error message.
    */
   @SuppressLint("NewApi")
  @Override
   protected void onFileSizeError() {
      logger.debug("UploadFileAction", "triggerFileSizeError()");
      Bundle bundle = new Bundle();

      bundle.putInt("TITLE", R.string.warning);
      bundle.putInt("HEAD", R.string.warning_too_large_upload_head);

      // The session's limit is in kilobytes and is shown in megabytes with one decimal between the
      // two localized body parts, e.g. 1536 KB gives 1.5 and 2097152 KB gives 2048.0.
      bundle.putString("BODY_FULL", new StringBuilder(getLocalizedString(R.string.warning_too_large_body_part1))
                      .append(" ")
                      .append(new DecimalFormat("0.0").format(userSession.getMaxUploadSizeKb() / 1024.0))
                      .append(" MB ").append(getLocalizedString(R.string.warning_too_large_upload_body_part2))
                      .toString()
      );
      Intent i = new Intent(context, WarningActivity.class);
      i.putExtras(bundle);
      startIntentActivity(i, true);
   }

   @Override
   public void triggerUploadFail2(Exception exception) {
      String notificationTitle;

      // Only non-silent failures carrying a DvtException produce an error notification; any other
      // failure just removes the two ongoing notifications before the superclass handles it.
      if (exception instanceof DvtException && !silentUpload) {

         String errorCode = ((DvtException) exception).getCode();
         // An unmounted card returns at once, so neither a notification nor the superclass failure
         // handling runs for it.
         if ("err_sdcard_unmounted".equals(errorCode)) {
            return;
         }
         // These four codes are passed on as the notification title; any other code collapses to
         // the generic could-not-upload code.
         if ("err_no_tmp_space_on_device".equals(errorCode) || "err_card_not_inserted".equals(errorCode)
                 || "err_file_could_not_be_uploaded_need_to_log_in".equals(errorCode) || "err_filenotfound"
                 .equals(errorCode)) {
            notificationTitle = errorCode;
         } else {
            notificationTitle = "err_file_could_not_be_uploaded";
         }
         postNotification(6558736, pausedStatusText.getStatusText(), notificationTitle);

      } else {
         notificationSender.cancelNotification(6558720);
         notificationSender.cancelNotification(6558752);
      }

      // Runs on every path except the early return above.
      super.triggerUploadFail2(exception);

   }

   /* (non-Javadoc)
    * @see
    * com.bridato.syncdrive.android.model.actions.UploadFileAction#onPendingSession(android.content.Context
    * )
    */
   @Override
   protected void onPendingSession(Context context) {
      // An Activity can host the warning directly; any other context uses the new-task variant.
      if (context instanceof Activity) {
         dialogHelper.showWarning2((Activity) context,
                 "err_uploading_in_progress");
      } else {
         dialogHelper.showWarningNewTask2(context,
                 "err_uploading_in_progress");
      }
   }

   /* (non-Javadoc)
   * @see com.bridato.syncdrive.android.model.actions.UploadFileAction#setUploadActive(boolean)
   */
   @Override
   protected void setUploadActive(boolean active) {
      // Activating hides the cancel button. In both cases the action leaves the
      // SelectionController, so network changes no longer reach addListener or removeListener
      // here.
      if (active) {
         pausedStatusText.changeCancelButtonVisibility(false);
      }

      networkMonitor.removeItem(this);
   }

   @Override
   protected void onSessionProgress(int percentage, boolean isImageCategory) {

      logger.debug("UploadFileAction", "updateUploadProgress(%d, %b)", percentage, isImageCategory);

      // Progress never moves backwards: with lastUpdatePercentage at 40, a report of 35 is
      // ignored, while a report of 40 or more is shown.
      if (percentage < lastUpdatePercentage) {
         return;
      }

      String progressText = getProgressText();

      pausedStatusText.updateUploadProgress(percentage, progressText);

      if (uploadQueue.isUsingWrapperServiceInForegroundMode()) {
         int notificationId;
         // Image progress of an upload the state manager does not mark as manual uses its own
         // notification id; everything else shares the id used for paused text.
         if (isImageCategory && !uploadStateManager.isManualUpload()) {
            notificationId = 6558753;
         } else {
            notificationId = 6558724;
         }
         postNotification(notificationId, null, percentage, progressText);
      }
   }

   @Override
   public void onItemError(BackupSession trackable, final int error) {
      logger.debug("UploadFileAction", "onBackUpFailed error: %d", error);
      // Error code 306 adds a battery-low message; for every error, canStart is then called on the
      // listener with this action.
      if (306 == error) {
         showNotificationMessage(getLocalizedString(R.string.autosync_notification_battery_low));
      }
      getListener().canStart(this);
   }

   /**
    * Update network message in the notification bar depending of the network availability.
    */
   void updateNetworkNotification() {
      // Only an active upload gets its notice rewritten, and not while the pause reason is 8,
      // which onStateChanged handles with the duplicate warning instead.
      if (uploadQueue.isUploading()) {
         boolean isDuplicatePause = uploadQueue.getPauseReason() == 8;
         if (!isDuplicatePause) {

            logger.debug("UploadFileAction",  "upload/download in progress - change notification text");

            // Without an Any entry in the controller, the text reports a lost connection; with a
            // WiFi entry it reports waiting for Wi-Fi; otherwise, in foreground mode only, it
            // reports a switch to mobile data. Plain uploads and backups use different prefixes
            // and suffixes.
            if (!networkMonitor.containsId("Any")) {
               String networkMsgContent;
               if (!uploadQueue.hasBackupItemInQueue()) {
                  networkMsgContent = new StringBuilder(resources.getString(R.string.paused))
                          .append(resources.getString(R.string.wifi_dialog_paused_noconnection)).toString();
               } else {
                  networkMsgContent = new StringBuilder(resources.getString(R.string.backup_paused))
                          .append(resources.getString(R.string.autosync_dialog_paused_noconnection)).toString();
               }
               showPausedStatus(networkMsgContent);
            } else if (networkMonitor.containsId("WiFi")) {
               String networkMsgContent;
               if (!uploadQueue.hasBackupItemInQueue()) {
                  networkMsgContent = new StringBuilder(resources.getString(R.string.paused))
                          .append(resources.getString(R.string.wifi_dialog_paused_towifi)).toString();
               } else {
                  String backupPaused = resources.getString(R.string.backup_paused);
                  // For backups, pause reason 256 replaces the Wi-Fi text with the battery text.
                  if (256 == uploadQueue.getPauseReason()) {
                     networkMsgContent = new StringBuilder(backupPaused)
                             .append(resources.getString(R.string.wifi_dialog_paused_battery)).toString();
                  } else {
                     networkMsgContent = new StringBuilder(backupPaused)
                             .append(resources.getString(R.string.autosync_dialog_paused_towifi)).toString();
                  }
               }
               showPausedStatus(networkMsgContent);
            } else if (uploadQueue.isUsingWrapperServiceInForegroundMode()) {
               String networkMsgContent;
               if (!uploadQueue.hasBackupItemInQueue()) {
                  networkMsgContent = new StringBuilder(resources.getString(R.string.paused))
                          .append(resources.getString(R.string.wifi_dialog_paused_tomobile)).toString();
               } else {
                  networkMsgContent = new StringBuilder(resources.getString(R.string.backup_paused))
                          .append(resources.getString(R.string.autosync_dialog_paused_tomobile)).toString();
               }
               showPausedStatus(networkMsgContent);
            }
         }
      }
   }

   /**
    * Silent uploads never show these notifications; the arguments go unchanged to
    * createNotification for the given id.
    */
   protected void postNotification(int id, Object... arguments) {
      if (!silentUpload) {
         notificationSender.showNotification(id, notificationSender.createNotification(id, arguments));
      }
   }

   @Override
   public void addListener(SelectionController selector) {
      // Both addListener and removeListener respond to the controller by rebuilding the
      // paused-network message from its current entries.
      updateNetworkNotification();
   }

   public String getNotificationTitle() {
      return pausedStatusText.getPendingItemsText();
   }

   public String getProgressText() {
      return messages.getProgressText(context);
   }

   @Override
   public String getItemId() {
      // Returns the same string that updateNetworkNotification tests with containsId.
      return "WiFi";
   }

   protected String getLocalizedString(int id, Object... parameters) {
      // Context.getString formats the resource with the parameters, which is how the uploaded and
      // preparing toasts get the application label inserted.
      return context.getString(id, parameters);
   }

   /**
    * Starts the given warning intent.
    *
    * @param i
    *            the intent to start
    * @param asTask
    *            whether to add the single top and clear top flags
    */
   void startIntentActivity(Intent i, boolean asTask) {
      // setFlags replaces any flags the caller set earlier. A non-Activity context therefore keeps
      // only FLAG_ACTIVITY_NEW_TASK, plus the single-top and clear-top flags when asTask is true,
      // while an Activity context keeps the caller's flags.
      if (!(context instanceof Activity)) {
         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (asTask) {
         i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                 | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }
      context.startActivity(i);
   }

   @Override
   public void onStateChanged(int pauseReason, boolean isImageCategory) {
      // The superclass handles the state change before any of the warning or pause handling below.
      super.onStateChanged(pauseReason, isImageCategory);
      if (8 == pauseReason) {
         // With one item, the user is asked directly through AlertActivity. The listeners are
         // registered under the same instance id that is put into the intent's extras.
         if (uploadQueue.isSingleItemQueue()) {

            final DescriptionItem dialogData = (DescriptionItem) uploadQueue.getHeadItem();
            userConfirmed.set(false);
            Intent intent = new Intent(context, AlertActivity.class);
            intent.putExtra("id", String.valueOf(instanceId));
            intent.putExtra("title", R.string.warning_duplicates);
            intent.putExtra("message", R.string.warning_duplicates_upload_details);
            intent.putExtra("actionbuttontext", R.string.yes);
            intent.putExtra("cancelbuttontext", R.string.no);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // OK marks the upload as confirmed before calling onUploadBegin, so a one-touch
            // single-item upload now passes its toast gate; the queue is then told isAvailable(8).
            AlertActivity.addListeners(String.valueOf(instanceId), v -> {
                  logger.debug("UploadFileAction", "onClick(OK)");
                  userConfirmed.set(true);
                  boolean checkUploadQuota = true;
                  if (checkUploadQuota) {
                     onUploadBegin();
                  }
                  uploadQueue.isAvailable(8);
               },
               v -> onCancelClick(this, dialogData, v));
            startIntentActivity(intent, true);

         } else {

            // With several items, no activity is started here; the same listeners are registered
            // and a notification carrying the instance id is posted instead.
            final DescriptionItem item = (DescriptionItem) uploadQueue.getHeadItem();
            logger.debug("UploadFileAction", "showDuplicateFileWarning()");
            AlertActivity.addListeners(String.valueOf(instanceId), v -> {
                  logger.debug("UploadFileAction", "onClick(OK)");
                  userConfirmed.set(true);
                  boolean checkUploadQuota = true;
                  if (checkUploadQuota) {
                     onUploadBegin();
                  }
                  uploadQueue.isAvailable(8);
               },
               v -> onCancelClick(this, item, v));

            postNotification(6558739, pausedStatusText.getStatusText(), instanceId);

         }
      } else {
         // Other pause reasons show the reason text. When PausedUploadStatusText has no text for
         // the reason, the last progress text in uploadPath is shown instead.
         String pauseReasonDescription = pausedStatusText.getPauseReasonDescription(pauseReason, uploadQueue.hasBackupItemInQueue());
         if (null == pauseReasonDescription) {
            pauseReasonDescription = uploadPath;
         }

         if (!silentUpload) {
            // Remaining time is offered only for image uploads, and the percentage is the last one
            // shown, so pausing does not move the bar.
            String remaining = isImageCategory ? pausedStatusText.getRemainingTimeText() : null;
            postNotification(6558724, null, lastUpdatePercentage, pauseReasonDescription, remaining);
            logger.debug("UploadFileAction", "onPauseReasonChange, mNotification");
         }
         pausedStatusText.updateUploadProgress(lastUpdatePercentage, pauseReasonDescription);

         // The listener, when set, receives the pause reason through onError4.
         if (null != getListener()) {
            getListener().onError4(pauseReason);
         }
      }
   }

   @Override
   public void removeListener(SelectionController group) {
      updateNetworkNotification();
   }

    /* (non-Javadoc)
     * @see com.bridato.syncdrive.android.model.actions.UploadFileAction#cancelUploadInProgress()
     */

   @Override
   public void cancelUploadInProgress() {
      if (!silentUpload) {
         // While a backup runs, the cancel notice uses a backup id; otherwise it uses the id that
         // showNotificationMessage uses for plain uploads. The notice is posted before the
         // superclass cancels.
         int notification = uploadManager.isBackupInProgress() ? 6558032 : 6558755;
         notificationSender.postNotification(notification, getNotificationTitle());
      }
      super.cancelUploadInProgress();
   }


   @Override
   public boolean isUploadAllowed() {
      return messages.isCancelled();

   }

   @Override
   public void onStartUpload() {
      String objName = "";
      logger.debug("UploadFileAction", "notifyPreUploadStarted()");
      userConfirmed.set(false);

      // Only a fresh start, with nothing uploading and no pause reason set, records the
      // in-progress state.
      if (!uploadQueue.isUploading() && uploadQueue.getPauseReason() == 0) {
         if (1 == descriptionItems.size()) {
            String path = descriptionItems.get(0).getTranscodedPath();
            if (path != null) {
               // One item is named by the file part of its transcoded path, e.g.
               // /sdcard/DCIM/a.jpg gives a.jpg; a path without a slash is kept whole because
               // lastIndexOf returns -1. Any other count, including zero, gives a text such as 3
               // files.
               objName = path.substring(path.lastIndexOf('/') + 1);
            }
         } else {
            Resources res = context.getResources();
            objName = descriptionItems.size() + " " + res.getString(R.string.files);
         }
         if (!silentUpload) {
            postNotification(6558726);
         }

         logger.debug("UploadFileAction", "mConnectingNotification get invoked");

         // The in-progress flag and the name are stored together, and a null path leaves the name
         // empty.
         if ((preferences != null)) {
            preferences.putBoolean("is_upload_in_progress_key", true);
            preferences.putStringAndApply("upload_in_progress_name_key", objName);
            logger.debug("UploadFileAction", "notifyPreUploadStarted state=true, title: %s", objName);
         }
      }
   }

   @Override
   protected void onResume() {
      // Resuming counts as confirmation; a multi-item queue shows the progress text and a single
      // item shows its status text.
      userConfirmed.set(true);
      if (!uploadQueue.isSingleItemQueue()) {
         pausedStatusText.updateProgressText(getProgressText());
      } else {
         pausedStatusText.updateProgressText(pausedStatusText.getStatusText());
      }
   }

   @Override
   protected void setCancelled(boolean cancel) {
      if (cancel) {
         // While the queue's active-upload flag is set or the upload is silent, cancelling only
         // removes the two ongoing notifications; otherwise a message naming the pending items is
         // posted.
         if (uploadQueue.isActiveUploadFlag() || silentUpload) {
            logger.debug("UploadFileAction", "silent cancel");
            notificationSender.cancelNotification(6558720);
            notificationSender.cancelNotification(6558752);
         } else {
            String message;
            // A backup without Wi-Fi wraps the title in parentheses, e.g. (title), and appends the
            // Wi-Fi-lost text only when pendingCount is above zero.
            if (uploadQueue.hasBackupItemInQueue() && !uploadStateManager.isWifiAvailable()) {
               if (pendingCount.get() <= 0) {
                  message = new StringBuilder("(").append(getNotificationTitle()).append(")").toString();
               } else {
                  message = new StringBuilder("(").append(getNotificationTitle()).append(") ")
                          .append(getLocalizedString(R.string.autosync_notification_wifi_lost)).toString();
               }

            } else {
               message = getNotificationTitle();
            }

            showNotificationMessage(message);
         }

      }
      // The cancelled state is stored in every case, after any notification work.
      messages.setCancelled(cancel);
   }

   @Override
   protected void showCancelNotification() {
      // During a backup, the backup-cancelled text is used, prefixed with the Wi-Fi-lost text when
      // Wi-Fi is unavailable; other uploads get the generic cancelled text.
      String message = getLocalizedString(uploadManager.isBackupInProgress()
              ? R.string.autosync_notification_backup_canceled : R.string.file_action_cancelled);
      if (uploadManager.isBackupInProgress() && !uploadStateManager.isWifiAvailable()) {
         message = new StringBuilder(getLocalizedString(R.string.autosync_notification_wifi_lost)).append(" ")
                         .append(getLocalizedString(R.string.autosync_notification_backup_canceled)).toString();
      }
      pausedStatusText.updateProgressTextAndFlag(message, true);
   }

   @Override
   protected void onProgressChanged(long totalTransferredLength, long totalFromOldContentLength, long
           contentToTransfer, boolean resetProgressBar) {
      // Compute progress percentage
      int currentPercentage = (int) totalTransferredLength;
      // totalTransferredLength is used directly as the single-file percentage and is capped at
      // 100.
      currentPercentage = (100 < currentPercentage) ? 100 : currentPercentage;

      // The overall percentage comes from the content lengths, e.g. 250 of 1000 gives 25, and 1200
      // of 1000 gives 120, which is capped to 100. contentToTransfer must be nonzero, as long
      // division by zero throws ArithmeticException.
      int contentPercentage = (int) (totalFromOldContentLength * 100 / contentToTransfer);
      contentPercentage = (100 < contentPercentage) ? 100 : contentPercentage;

      // A reset clears the throttle so the next refresh is shown immediately.
      if (resetProgressBar) {
         lastProgressTime = 0;
      }

      // Check percentage value has changed and not too fast
      long currentTime = System.currentTimeMillis();
      boolean updatePercentage = false;
      // Refreshes are throttled to one per second except at 0 and at 99 or above. With the last
      // refresh at 10000 ms, a 50 percent report at 10500 is dropped and one at 11000 is shown.
      if (0 == contentPercentage) {
         updatePercentage = true; // First display.
      } else if (99 <= contentPercentage) {
         updatePercentage = true; // Last display. Do not filter anything.
      } else if (currentTime >= lastProgressTime + 1 * 1000L) {
         updatePercentage = true;
      }

      if (updatePercentage) {
         lastProgressTime = currentTime;

         // Multi-item queues and single backup items show the overall content percentage with the
         // progress text; a single plain upload shows its own percentage with its status text.
         if (!uploadQueue.isSingleItemQueue() || (uploadQueue.isSingleItemQueue() && uploadQueue.hasBackupItemInQueue())) {
            // Refresh the notification text.
            uploadPath = getProgressText();

            lastUpdatePercentage = contentPercentage;

         } else {
            // Prepare and refresh the message.
            uploadPath = pausedStatusText.getStatusText();
            lastUpdatePercentage = currentPercentage;
         }
         pausedStatusText.updateUploadProgress(lastUpdatePercentage, uploadPath);

         if (uploadQueue.isUsingWrapperServiceInForegroundMode()) {
            // Any percentage above zero switches to a separate progress notification id; zero
            // reuses the id used for paused text.
            int id = lastUpdatePercentage > 0 ? 6558725
                            : 6558724;
            postNotification(id, null, lastUpdatePercentage, uploadPath);
         }

         logger.debug("UploadFileAction", "Progress notification displayed, lastUpdatePercentage: %d"
                 , lastUpdatePercentage);
      }
   }

   @Override
   protected void onUploadBegin() {
      // A one touch upload of a single item waits for the user's confirmation
      boolean showCancelButton = true;
      // For one-touch uploads of a single item, the toast waits for userConfirmed; multi-item and
      // ordinary uploads always pass this gate.
      if (getOneTouchUpload()) {
         if (uploadQueue.isSingleItemQueue()) {
            showCancelButton = userConfirmed.get();
         } else {
            showCancelButton = true;
         }
      }
      // uploadActive limits the toast to once per upload, and a silent upload never sets it here.
      if (!silentUpload && !uploadActive && showCancelButton) {
         uploadActive = true;

         String text = getLocalizedString(R.string.preparing_upload_toast,
                         getLocalizedString(R.string.application_label));
         toaster.makeToast(text, Toast.LENGTH_SHORT).show();
      }
   }

}
