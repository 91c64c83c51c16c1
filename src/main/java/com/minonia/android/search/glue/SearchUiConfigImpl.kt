/*
 * Serves search UI settings through StatusProvider: two named feature switches, the suggestion
 * count from config and a formatted no-network message, each read at call time.
 */
package com.minonia.android.search.glue

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.syncdrive.btcloud.R
import app.config4.ConfigManager
import app.config4.FeatureManager
import javax.inject.Provider
import app.status.StatusProvider

class SearchUiConfigImpl(
    private val apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val placeholderHelper: ApplicationLabelFormatter
) : StatusProvider {

    override fun isEnabled(): Boolean = featureManagerProvider.get().isEnabled("searchSuggestionEnabled")

    /**
     * getPriority carries the configured number of search suggestions.
     */
    override fun getPriority(): Int = apiConfigManager.getSearchSuggestionsCount()

    /**
     * isSelected reports the date-range search switch.
     */
    override fun isSelected(): Boolean = featureManagerProvider.get().isEnabled("searchByDateRange")

    override fun getLabel(): String =
        placeholderHelper.getFormattedString(R.string.search_ui_no_network_message)
}
