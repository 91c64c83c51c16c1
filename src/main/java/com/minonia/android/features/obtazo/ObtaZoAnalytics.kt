/*
 * Builds and sends analytics for shared-folder additions and errors through the analytics service.
 * buildAnalyticsParams only assembles a map from the outcome lists and the selection source.
 * Callers then pass that map with an event id to trackEvent, while trackError and
 * trackPresentmentScreen call the service directly.
 */
package com.minonia.android.features.obtazo

import app.analytics.AnalyticsTracker as AnalyticsService
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.minonia.android.obtazo.sdk.SelectionSource
import com.minonia.syncdrive.btcloud.R
import java.util.ArrayList
import java.util.HashMap

class ObtaZoAnalytics constructor(private val analyticsService: AnalyticsService) {

    fun buildAnalyticsParams(successfullyAdded: ArrayList<DescriptionItem>,
                             duplicates: ArrayList<DescriptionItem>,
                             failed: ArrayList<DescriptionItem>,
                             selectionSource: SelectionSource): HashMap<String, String> {
        val params = HashMap<String, String>()

        params["Source"] = selectionSource.analyticsName
        // Status depends only on failures, so a run with duplicates but no failures still reports
        // Success.
        params["Status"] = if (failed.size == 0) "Success" else "Fail"
        // Count is the total of all three lists: for example, 3 added, 1 duplicate and 2 failed
        // give "6".
        params["Count"] = "${successfullyAdded.size + duplicates.size + failed.size}"
        params["Success File Count"] = "${successfullyAdded.size}"
        params["Fail File Count"] = "${failed.size}"
        params["Duplicate File Count"] = "${duplicates.size}"

        // Content Type is added only for action-bar selections. It is judged from a single item,
        // taken from the added items first, then duplicates, then failures. An empty selection or
        // an unrecognised item type gives "N/A".
        if (selectionSource == SelectionSource.ACTION_BAR) {
            val all = ArrayList<DescriptionItem>()

            all.addAll(successfullyAdded)
            all.addAll(duplicates)
            all.addAll(failed)

            val contentType = if (all.isEmpty()) "N/A"
            else {
                val item = all[0]
                when {
                    item is PictureDescriptionItem || item is MovieDescriptionItem -> "Photos-Videos"
                    item is SongDescriptionItem -> "Music"
                    item is DocumentDescriptionItem -> "Document"
                    else -> "N/A"
                }
            }

            params["Content Type"] = contentType
        }

        return params
    }

    fun trackError(errorTitle : String, errorMessage : String) {
        analyticsService.trackEvent(R.string.event_app_error,
            analyticsService.getSessionParams(
                errorTitle,
                errorMessage,
                0
            ))
    }

    fun trackPresentmentScreen() {
        analyticsService.setSampleRate(R.string.screen_shared_folder_presentment)
    }

    fun trackEvent(eventId : Int, map : HashMap<String, String>) {
        analyticsService.trackEvent(eventId, map)
    }
}
