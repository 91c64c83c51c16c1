/*
 * Builds search intents through the search intent factory, passing the tagging search feature
 * switch, read per call, as the third argument.
 */
package com.minonia.android.search.glue

import android.content.Intent
import app.config4.FeatureManager
import app.share.intents.IntentFactory
import javax.inject.Provider
import app.search.SearchRequest
import app.search.di.SearchIntentFactory

class TaggingSearchIntentFactory(
    private val taggingSearchIntent: SearchIntentFactory,
    private val featureManagerProvider: Provider<FeatureManager>,
) : IntentFactory {

    override fun createIntent(
        source: String,
        externalSearchCommand: SearchRequest,
    ): Intent {
        return taggingSearchIntent.createIntent(
            source,
            externalSearchCommand,
            featureManagerProvider.get().isTaggingSearchEnabled(),
        )
    }

    override fun createSettingsIntent(source: String): Intent {
        // Settings intents go to the tagging intent builder and take no feature flag.
        return taggingSearchIntent.createTaggingIntent(source)
    }

    override fun createViewIntent(source: String): Intent {
        // The view intent is a search intent with a null request.
        return taggingSearchIntent.createIntent(
            source,
            null,
            featureManagerProvider.get().isTaggingSearchEnabled(),
        )
    }
}
