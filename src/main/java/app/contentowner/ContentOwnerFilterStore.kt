/*
 * Keeps the content-owner filter's selected LCID and display name in the preference store. Each
 * property reads and writes its own key on every access, with no caching.
 */
package app.contentowner

import app.config.PreferenceStore
import sd.ContentTypeProvider

class ContentOwnerFilterStore(private val preferencesEndPoint: PreferenceStore) : ContentTypeProvider {

    override var selectedLcid: String
        get() = preferencesEndPoint.getString(KEY_FILTERBYCONTENTOWNER_SELECTED_LCID)
        set(lcid) {
            preferencesEndPoint.putString(KEY_FILTERBYCONTENTOWNER_SELECTED_LCID, lcid)
        }

    /**
     * Stored apart from the LCID, so setting one does not update the other; callers keep the pair
     * consistent.
     */
    override var selectedDisplayName: String
        get() = preferencesEndPoint.getString(KEY_FILTERBYCONTENTOWNER_SELECTED_DISPLAY_NAME)
        set(displayName) {
            preferencesEndPoint.putString(KEY_FILTERBYCONTENTOWNER_SELECTED_DISPLAY_NAME, displayName)
        }

    private companion object {
        private const val KEY_FILTERBYCONTENTOWNER_SELECTED_LCID = "filterByContentOwnerSelectedLcid"
        private const val KEY_FILTERBYCONTENTOWNER_SELECTED_DISPLAY_NAME = "filterByContentOwnerSelectedDisplayName"
    }
}
