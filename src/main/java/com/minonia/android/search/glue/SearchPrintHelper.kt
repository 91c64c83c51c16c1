/*
 * Wraps print shop access for search results: isPrintEnabled reads the print shop feature flag and
 * printSearchResults hands the items to the launcher. printSearchResults does not check that flag
 * itself.
 */
package com.minonia.android.search.glue

import android.app.Activity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams
import com.minonia.syncdrive.btcloud.R
import app.config4.FeatureManager
import app.printing.PrintShopLauncher
import javax.inject.Provider

internal class SearchPrintHelper(private val printServiceUtil: PrintShopLauncher, private val featureManagerProvider: Provider<FeatureManager>) {

    fun isPrintEnabled(): Boolean {
        return featureManagerProvider.get().isPrintShopEnabled()
    }

    fun printSearchResults(activity: Activity, items: List<DescriptionItem>, typeOfItem: String) {
        printServiceUtil.launchPrintShop(
            PrintShopParams.Builder().apply {
                setActivity(activity)
                // The query is a list query typed by typeOfItem; the given items go along with it
                // and the title comes from the screen_search_results string.
                setQuery(ListQueryDto(typeOfItem))
                setItems(items)
                setTitle(activity.getString(R.string.screen_search_results))
            }.build()
        )
    }
}
