package app.search.di

import android.content.Context
import android.content.Intent

import intents.IntentFactory
import app.search.SearchRequest
import app.search2.SearchResourceIds

import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.syncdrive.btcloud.R

/**
 * A SearchIntentFactory is responsible for creating Intents that open the search page.
 */
class SearchIntentFactory(private val context: Context,
                          private val intentFactory: IntentFactory,
                          private val searchProvider: SearchProvider) {

    /**
     * The enhancement flag selects between two actions, both prefixed with the package name, so
     * the filters in the manifest must use the same prefix.
     */
    open fun createIntent(source: String, request: SearchRequest?, enhancement: Boolean): Intent {
        val intent = if (enhancement) intentFactory.newIntent(
            "${context.packageName}.intent.action.ENHANCED_SEARCH"
        ) else intentFactory.newIntent(
            "${context.packageName}.intent.action.TAGGING_SEARCH"
        )

        // The command extra is left out when the request is null.
        request?.apply { intent.putExtra("search.external.command", this) }
        intent.putExtra("Source", source)
        // The people empty-state resources are attached to every intent, including enhanced
        // search.
        intent.putExtra(
            "search.empty.resource.ids",
            SearchResourceIds(
                R.string.tagging_album_people_empty_title,
                R.string.tagging_album_people_empty_text,
                R.drawable.asset_emptystate_people
            )
        )
        return intent
    }

    /**
     * Creates a new Intent to be used to open the tagging search page.
     *
     * @param source
     * the value passed along as the "Source" extra.
     *
     * @return the intent with the people album query set
     */
    open fun createTaggingIntent(source: String): Intent {
        // This always uses the tagging action with no external command. The query extra below is
        // added on top of the base extras.
        val intent = createIntent(source, null, false)
        intent.putExtra(
            "search.query",
            SearchQuery(
                searchProvider.getId(), 0, "",
                context.getString(R.string.tagging_album_people_title)
            )
        )
        return intent
    }
}
