/*
 * Tags a description item with a Scan-Path-Source system attribute based on a file path, depending
 * on feature flags. When media sources are enabled, the first segment of the path is matched
 * against the stored photo and video source paths. When only the downloads source is enabled,
 * paths that end in the downloads directory are tagged. Only the first branch whose condition
 * holds runs, so with media sources enabled the downloads check is never reached, even if no
 * source matches. A null or empty path sets nothing.
 */
package app.backup.di4

import android.os.Environment
import app.config4.FeatureManager
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.refinepaths.BackupPathHelper
import com.minonia.android.util.Logger
import javax.inject.Provider

class ScanPathSourceResolver
(
    private val log: Logger,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val backupPathHelper: BackupPathHelper,
) {
    fun applyScanPathSource(filePath: String?, descriptionItem: DescriptionItem) {
        when {
            !filePath.isNullOrEmpty() && featureManagerProvider.get().isMediaSourcesEnabled -> {
                log.d("a", "File path : " + filePath)
                val photosSources = backupPathHelper.loadStoredPathsArray("photosSources").toSet()
                val videoSources = backupPathHelper.loadStoredPathsArray("videosSources").toSet()
                // LinkedHashSet merges both stored lists and drops duplicates; later code only
                // checks membership.
                val sets: MutableSet<String> = LinkedHashSet()
                sets.addAll(photosSources)
                sets.addAll(videoSources)

                var scanPathSource = when {
                    sets.isNotEmpty() -> {
                        val index = filePath.indexOf("/")
                        // Takes the text before the first slash, so "DCIM/Camera/a.jpg" gives
                        // "DCIM"; a path with no slash is compared whole.
                        val scanPath = if (-1 != index) filePath.substring(0, index) else filePath
                        if (!sets.contains(scanPath)) "" else scanPath
                    }
                    else -> ""
                }
                if (scanPathSource.isNotEmpty()) {
                    log.d("a", "setting system attribute  for the " + filePath)
                    descriptionItem.setSystemAttributes("Scan-Path-Source", scanPathSource)
                }
            }


            !filePath.isNullOrEmpty() && featureManagerProvider.get().isDownloadsSourceEnabled -> {
                log.d("a", "File path : " + filePath)
                // The suffix match ignores case, but the attribute value is always the platform
                // constant rather than the path's own spelling.
                if(filePath.endsWith("/" + Environment.DIRECTORY_DOWNLOADS, true)){
                    log.d("a", "setting system attribute  for the " + filePath)
                    descriptionItem.setSystemAttributes("Scan-Path-Source", Environment.DIRECTORY_DOWNLOADS)
                }
            }
        }
    }
}
