package com.minonia.android.search.ui.models

import android.content.Context
import search.callbacks.SearchResultsListener

/**
 * Finds the files in which a person appears, with results paged through a listener.
 */
interface PersonFilesSearch {

    /**
     * Searches the files in which the given person appears.
     * @param context The [Context] which called the method.
     * @param personId Id of the person.
     * @param personName Name of the person.
     * @param pagingListener Receives the found files.
     */
    fun searchFilesByPerson(
            context: Context, searchTerm: String?,
            personId: String,
            personName: String,
            pagingListener: SearchResultsListener)
}
