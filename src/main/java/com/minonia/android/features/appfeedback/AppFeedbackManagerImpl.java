/*
 * Implements the app feedback sender: it picks the feedback URL, tunes rating rules and event
 * counters, and uploads comments on background threads. sendFeedback with an empty comment clears
 * the tracked event counts and resets the rating threshold rule. With a non-empty comment it
 * pushes per-event point weights from config, sets the threshold rule and starts a
 * FeedbackQueueCleaner. Uploads run in FeedbackUploadTask, which reports back through the two
 * static helpers at the end. A failed upload is saved in the feedback store as pending, and the
 * next setEmail call sends it again.
 */
package com.minonia.android.features.appfeedback;

import android.content.Context;
import android.text.TextUtils;

import app.config3.AppConfigManager;
import app.feedback.AppFeedbackApiModule;
import app.feedback.count.AppEventCounter;
import com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi;
import com.minonia.android.features.appfeedback.config.ConfigUpdater;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.model.config.Points;
import javax.inject.Provider;
import storage.FeedbackStore;
import sdk.config.ConfigAccessor;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.ThreadFactory;

import retrofit2.Response;

public class AppFeedbackManagerImpl implements AppFeedbackSender {

    /**
     * Last non-empty comment that sendFeedback saw; the re-auth flag is cleared only when a
     * different comment arrives.
     */
    private String lastComment;

    /**
     * These four fields are package-private because FeedbackQueueCleaner, FeedbackUploadTask and
     * the static helpers read them directly.
     */
    final ConfigUpdater feedbackConfig;
    final Logger logger;
    final Provider<AppFeedbackApi> apiProvider;
    final NetworkManager requestFactory;

    private final AppEventCounter appSettingsProvider;
    private final FeedbackStore feedbackStore;
    private final ThreadFactory threadFactory;
    private final AppConfigManager resourceStrings;
    private final ConfigAccessor configManager;
    private final Provider<AppFeedbackApiModule> httpClientProvider;

    public AppFeedbackManagerImpl(AppEventCounter appListener, ConfigUpdater feedbackConfig,
                                  FeedbackStore feedbackStore, Logger logger,
                                  Provider<AppFeedbackApi> apiProvider, ThreadFactory threadFactory,
                                  NetworkManager requestFactory, AppConfigManager resourceStrings,
                                  ConfigAccessor configManager,
                                  Provider<AppFeedbackApiModule> httpClientProvider) {
        this.feedbackConfig = feedbackConfig;
        this.appSettingsProvider = appListener;
        this.feedbackStore = feedbackStore;
        this.logger = logger;
        this.apiProvider = apiProvider;
        this.threadFactory = threadFactory;
        this.requestFactory = requestFactory;
        this.resourceStrings = resourceStrings;
        this.configManager = configManager;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public String getFeedbackContent() {
        // A non-empty feedback URL from the config accessor wins; otherwise the
        // "app_feedback_base_url" config value is used and logged.
        if (!TextUtils.isEmpty(configManager.getFeedback().getFeedbackUrl())) {
            return configManager.getFeedback().getFeedbackUrl();
        }
        String url =  resourceStrings.getConfigValue("app_feedback_base_url");
        logger.debug(TAG, "feedback url is: %s", url);
        return url;
    }

    /**
     * Shared log tag, also used by the two runnables in this package.
     */
    static final String TAG = "AppFeedbackManager";

    @Override
    public void sendFeedback(Context context, final String comment) {
        // TextUtils.isEmpty treats null as empty, so a null comment takes this reset branch. If
        // getTotalAll() gives 50, the rule string becomes "total[ALL] >= 50".
        if (TextUtils.isEmpty(comment)) {
            String logic2String = "total[ALL] >= " + configManager.getFeedback().getPoints().getTotalAll();
            feedbackConfig.setRatingLogic2(logic2String);
            // The same twenty event names get point weights in the else branch, so the two lists
            // must be changed together.
            appSettingsProvider.resetEvents("MULTI_FILE_DOWNLOAD",
                    "SETTINGS_CHANGED",
                    "HOMESCREEN_LAUNCH",
                    "VIEW_PICTURE",
                    "NEW_ALBUM",
                    "ADD_PICTURE_TO_ALBUM",
                    "VIDEO_PLAYBACK",
                    "MUSIC_PLAYBACK",
                    "MANUAL_SYNC_COMPLETED",
                    "MANUAL_UPLOAD_MEDIA",
                    "UPGRADE",
                    "CLOUD_APP_INTERACTIONS",
                    "SCHEDULED_BACKUP",
                    "SETTINGS_OFF_TO_ON",
                    "DELETE_CONTENT_FROM_CLOUD",
                    "RESTORE",
                    "CANCEL_DOWNLOAD",
                    "STORAGE_DOWNGRADE",
                    "UPGRADE_VIA_NOTIFICATION",
                    "MANUAL_SYNC_INITIATED");
        } else {
            // A repeated identical comment leaves the re-auth flag as it is, including the true
            // value that handleUploadResponse sets after a 401.
            if (comment != null && !comment.equals(lastComment)) {

                feedbackConfig.setReAuthRequired(false);
                lastComment = comment;
            }

            // Double-brace initialisation builds an anonymous HashMap subclass; each key is an
            // event name and each value is that event's points from config. Note that "UPGRADE"
            // takes the storage-upgrade points.
            feedbackConfig.updateSettings(
                    new HashMap<String,String>() {{
                        Points points = configManager.getFeedback().getPoints();
                        put("MULTI_FILE_DOWNLOAD", points.getMultiFileDownload());
                        put("SETTINGS_CHANGED", points.getSettingsChanged());
                        put("HOMESCREEN_LAUNCH", points.getHomescreenLaunch());
                        put("VIEW_PICTURE", points.getViewPicture());
                        put("NEW_ALBUM", points.getNewAlbum());
                        put("ADD_PICTURE_TO_ALBUM", points.getAddPictureToAlbum());
                        put("VIDEO_PLAYBACK", points.getVideoPlayback());
                        put("MUSIC_PLAYBACK", points.getMusicPlayback());
                        put("MANUAL_SYNC_COMPLETED", points.getManualSyncCompleted());
                        put("MANUAL_UPLOAD_MEDIA", points.getManualUploadMedia());
                        put("UPGRADE", points.getStorageUpgrade());
                        put("CLOUD_APP_INTERACTIONS", points.getCloudAppInteractions());
                        put("SCHEDULED_BACKUP", points.getScheduledBackup());
                        put("SETTINGS_OFF_TO_ON", points.getSettingsOffToOn());
                        put("DELETE_CONTENT_FROM_CLOUD", points.getDeleteContentFromCloud());
                        put("RESTORE", points.getRestore());
                        put("CANCEL_DOWNLOAD", points.getCancelsDownload());
                        put("STORAGE_DOWNGRADE", points.getStorageDowngrade());
                        put("UPGRADE_VIA_NOTIFICATION", points.getUpgradeViaNotification());
                        put("MANUAL_SYNC_INITIATED", points.getManualSyncInitiated());
                    }});
            // The threshold rule is set after the weights, with the same format as the
            // empty-comment branch.
            String logic2String = "total[ALL] >= " + configManager.getFeedback().getPoints().getTotalAll();
            feedbackConfig.setRatingLogic2(logic2String);

            final Context c = context;
            // File I/O runs on a factory thread that nobody joins, so sendFeedback returns before
            // the cleanup finishes.
            Thread t = threadFactory.newThread(new FeedbackQueueCleaner(this, c));
            t.start();
        }
    }

    @Override
    public void setNetworkListener(NetworkManager networkManager) {
        // FeedbackUploadTask passes the same numeric id to buildNetworkRequest, so the two values
        // must stay identical.
        networkManager.registerNetworkBuildService(318767104, httpClientProvider.get());
    }

    @Override
    public void setRating(int tag) {
        // Only tags 4 and 8 map to events, and any other value is ignored; for example,
        // setRating(8) retries pending feedback and then records ADD_PICTURE_TO_ALBUM.
        switch (tag) {
            case 4:
                setEmail("NEW_ALBUM");
                break;
            case 8:
                setEmail("ADD_PICTURE_TO_ALBUM");
                break;
        };
    }


    @Override
    public void setEmail(String event) {
        // Reading and clearing the pending comment under this monitor stops two concurrent
        // setEmail calls from both picking up and resending it.
        synchronized (this) {
            String comment = feedbackStore.getPendingFeedback();
            if (comment != null && !comment.isEmpty()) {
                logger.info(TAG, "Found feedback for send retry");
                // Clear the stored feedback before retrying the upload
                feedbackStore.clearPendingFeedback();

                // If this retry fails, handleUploadResponse or restorePendingFeedback stores the
                // comment again, so a later setEmail call retries it.
                Thread t = threadFactory.newThread(new FeedbackUploadTask(this, comment));
                t.start();
            }
        }
        // The event is recorded outside the lock, whether or not a retry was started.
        appSettingsProvider.recordEvent(event);
    }

    @Override
    public void setSubject(String comment) {
        // Nothing is checked or stored first, and each call starts its own upload thread.
        Thread t = threadFactory.newThread(new FeedbackUploadTask(this, comment));
        t.start();
    }

    static void handleUploadResponse(AppFeedbackManagerImpl manager,
                                     Response response,
                                     String comment) {
        // A 401 sets the re-auth flag. Because a 401 is also unsuccessful, the comment is stored
        // as pending too.
        if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code()) {
            manager.feedbackConfig.setReAuthRequired(true);
        }

        if (response.isSuccessful()) {
            manager.logger.debug(TAG, "RatingFeedback uploaded to server %s", response.message());
        } else {
            manager.feedbackStore.storePendingFeedback(comment);
            manager.logger.debug(TAG, "Failed to post feedback %s", response.message());
        }
    }

    /**
     * Called when the upload threw before any response arrived, so the comment can still be
     * retried.
     */
    static void restorePendingFeedback(AppFeedbackManagerImpl manager, String comment) {
        manager.feedbackStore.storePendingFeedback(comment);
    }
}
