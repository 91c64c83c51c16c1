/*
 * Clears stored query tags from the search database by launching a coroutine on the main context,
 * so clean() returns before the deletion runs.
 */
package com.minonia.android.search.ui.manager

import com.minonia.android.search.ui.db.SearchDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.search4.CoroutineContexts

class SearchCleanManagerImpl(
    private val searchDatabase: SearchDatabase,
    private val contextPool: CoroutineContexts
) : SearchCleanManager {

    override fun clean() {
        GlobalScope.launch(contextPool.mainContext) {
            searchDatabase.queryDao.clearTags()
        }
    }
}
