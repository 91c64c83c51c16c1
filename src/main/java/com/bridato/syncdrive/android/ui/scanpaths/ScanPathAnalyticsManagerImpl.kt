/*
 * Reports which media scan folders are configured. The included picture and video paths from the
 * config are merged into one list, passed to the scan-paths settings to build a tag map, and sent
 * as a single analytics event.
 */
package com.bridato.syncdrive.android.ui.scanpaths

import app.analytics.AnalyticsTracker
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import concurrency.ContextPool
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.backup.ScanPathsSettings
import scanpaths.ScanPathAnalyticsManager

class ScanPathAnalyticsManagerImpl
@Inject
constructor(
    private val analyticsService: AnalyticsTracker,
    private val mediaFoldersModel: ScanPathsSettings,
    private val apiConfigManager: ConfigManager,
    private val coroutineContextProvider: ContextPool
) : ScanPathAnalyticsManager {

    override fun tagMediaFolderAndSize() {
        // Runs on a new scope built from the injected context and returns at once. The Job is not
        // kept, so a caller cannot wait for or cancel the tracking.
        CoroutineScope(coroutineContextProvider.coroutineContext).launch {
            val scanPathsInUse = arrayListOf<String>()
            // Picture paths come first, then video paths, and a path present in both arrays
            // appears twice.
            scanPathsInUse.addAll(listOf(*apiConfigManager.getSearchIncludePictures()))
            scanPathsInUse.addAll(listOf(*apiConfigManager.getSearchIncludeVideos()))
            val tagMap = mediaFoldersModel.buildRangeMap(scanPathsInUse)
            analyticsService.trackEvent(R.string.event_scan_third_party_folders_and_apps, tagMap)
        }
    }
}
