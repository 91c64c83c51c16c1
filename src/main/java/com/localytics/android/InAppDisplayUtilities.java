/*
 * Shows an in-app campaign creative as a dialog fragment, downloading the creative's files first
 * when they are not stored locally. createCreativeManager starts a background handler thread and
 * gives its handler to a new CreativeManager; displayCampaign then uses such a manager to check
 * for the creative. When the creative is missing, displayCampaign queues a priority download that
 * is handed the same display Runnable. The cached path and the downloaded path therefore share one
 * display step: configuration, listener hook and fragment creation. Exceptions in setup or display
 * are logged rather than thrown.
 */
package com.localytics.android;

import android.app.FragmentManager;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class InAppDisplayUtilities {

   /**
    * The thread is started before its looper is requested, because HandlerThread.getLooper returns
    * null for a thread that is not alive.
    */
   static CreativeManager createCreativeManager(final String creative_manager_handler_thread) {
        final HandlerThread handlerThread = new HandlerThread(creative_manager_handler_thread, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());

        return new CreativeManager(LocalyticsManager.getInstance(), handler, MarketingLogger.get(LocalyticsManager.getInstance()));
    }

    static void displayCampaign(final InAppCreativeJson inAppCreativeJson, final CreativeManager manager, final Callable<FragmentManager> fragmentManagerCallable, final InAppDialogCallback dialogCallback) {
        final LocalyticsDelegate localyticsDelegate = LocalyticsManager.getInstance();
        final MarketingLogger logger = MarketingLogger.get(localyticsDelegate);
        try {

            final int campaignId = inAppCreativeJson.getCampaignId();
            final String creativeId = Integer.toString(inAppCreativeJson.getCreativeId());
            final String inAppUrl = InAppManager.getInAppRemoteFileURL(inAppCreativeJson.getDevices(), inAppCreativeJson); //Get the remote url of the added test mode campaign.
            // The remote URL's .zip suffix is passed on, so the local file URL can depend on
            // whether the download is an archive.
            final String inAppLocalFileURL = CreativeFileUtils.getInAppTestModeLocalFileURL(campaignId, creativeId, inAppUrl.endsWith(".zip"), localyticsDelegate);
            final String zipFileName = CreativeFileUtils.getInAppTestModeZipName(campaignId, creativeId);
            final String localHtmlUrl = "file://" + CreativeFileUtils.getInAppTestModeLocalHtmlLocation(campaignId, creativeId, localyticsDelegate);
            final String inAppRootFolderPath = CreativeFileUtils.getInAppTestModeUnzipFileDirPath(campaignId, creativeId, localyticsDelegate);
            final Point inAppSize = inAppCreativeJson.getInAppSize();
            // Template variables for the campaign. For example, a creative size of 320 by 480
            // yields display_width "320" and display_height "480".
            Map<String, String> variables = new HashMap<String, String>();
            variables.put("html_url", localHtmlUrl);
            variables.put("base_path", inAppRootFolderPath);
            variables.put("display_width", Integer.toString(inAppSize.x));
            variables.put("display_height", Integer.toString(inAppSize.y));
            final InAppCampaign campaign = inAppCreativeJson.getCampaign(localHtmlUrl, variables, localyticsDelegate.getInAppDismissButtonLocation(), localyticsDelegate.isInAppDismissButtonHidden());

            // The display step is either run directly below or handed to the CreativeManager for
            // when the download completes. Its own try block keeps a display failure from escaping
            // into whichever thread runs it.
            final Runnable displayInAppRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        InAppConfiguration config = new InAppConfiguration(campaign, localyticsDelegate.getInAppDismissButtonImage(), logger);
                        // Listeners may return a replacement configuration, and the fragment is
                        // built with whatever the broker returns.
                        InAppConfiguration newConfig = MessagingListenerBroker.getInstance().localyticsWillDisplayInAppMessage(campaign, config);
                        final InAppDialogFragment fragment = InAppDialogFragment.newInstance(campaign, newConfig);
                        fragment.setDialogCallback(dialogCallback);
                        // The fragment manager is obtained only at display time, so an exception
                        // from the callable is logged by the catch below.
                        fragment.show(fragmentManagerCallable.call(), "marketing_dialog");
                    } catch (final Exception e) {
                        logger.log(Logger.LogLevel.ERROR, "Exception while displaying in app", e);
                    }
                }
            };

            // The creative is already on disk, so it is displayed at once without a download.
            if (manager.inAppTestModeCreativeExists(campaignId, creativeId)) {
                displayInAppRunnable.run();
            } else {
                // The toast is shown only in test mode, telling the user the campaign will appear
                // after the download.
                if (Constants.isTestModeEnabled()) {
                    Toast.makeText(localyticsDelegate.getAppContext(), "Downloading the campaign...\nIt'll be shown in a few seconds.", Toast.LENGTH_SHORT).show();
                }

                final List<Creative> creatives = new ArrayList<Creative>(1);
                final Creative creative = new Creative(Integer.valueOf(creativeId), inAppUrl, inAppLocalFileURL, inAppUrl, inAppRootFolderPath, zipFileName);
                // The Runnable is registered both as the creative's completion callback and as the
                // callback passed to priorityDownloadCreatives.
                creative.setCompletionCallback(displayInAppRunnable);
                creatives.add(creative);
                manager.priorityDownloadCreatives(creatives, displayInAppRunnable);
            }

        } catch (final Exception e) {
            // Covers failures while building the paths, the variables or the campaign, for example
            // a null remote URL making endsWith throw, so that this method never propagates an
            // exception.
            logger.log(Logger.LogLevel.ERROR, "Exception while displaying in app", e);
        }
    }
}
