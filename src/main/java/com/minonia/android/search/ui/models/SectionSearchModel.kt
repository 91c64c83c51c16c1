/*
 * Adds section handling to the base search model and passes every constructor argument straight
 * through. Subclasses must decide how an item maps to a section and whether a section is shown,
 * while the open and close notifications do nothing by default.
 */
package com.minonia.android.search.ui.models

import app.search2.SearchActions
import android.content.Context
import com.minonia.android.search.api.provider.SearchBaseItem
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.util.Logger
import app.search.sections.SearchSection
import rn.SearchHost

abstract class SectionSearchModel<T : SearchBaseItem>(
    searchProviderManager: SearchProvidersManager,
    searchItemActionProvider: SearchActions,
    searchBaseView: SearchHost,
    database: SearchDatabase,
    context: Context?,
    log: Logger
) : BaseSearchModel<T>(
    searchProviderManager,
    searchItemActionProvider,
    searchBaseView,
    database,
    context,
    log
) {

    /**
     * The section passed in may be null, and so may the one returned.
     */
    abstract fun buildSection(section: SearchSection?, item: T): SearchSection?

    abstract fun isSectionVisible(section: SearchSection): Boolean

    open fun onSectionOpened(section: SearchSection) {
    }

    open fun onSectionClosed(section: SearchSection) {
    }
}
