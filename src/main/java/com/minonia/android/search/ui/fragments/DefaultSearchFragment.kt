package com.minonia.android.search.ui.fragments

import android.os.Bundle
import android.view.View
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.android.search.ui.models.SearchFileModel

/**
 * Result grid of the plain (tagging) search, which SearchFragment picks for any action but the
 * enhanced search: the files the provider finds for the query's tag, in month sections
 * (SearchFileModel without person mode), with the same menus as the enhanced grid but without its
 * filter header, whose date range only the enhanced search's model serves.
 */
internal class DefaultSearchFragment : SearchResultFragment() {

    override fun createSearchModel(): BaseSearchModel<SearchFile> =
        SearchFileModel(searchProviderManager, log, activity, simpleDateFormatFactory, false,
            searchBaseView, this, database, searchItemActionProvider, searchUtils)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }
}
