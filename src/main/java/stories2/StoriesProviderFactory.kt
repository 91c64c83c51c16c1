/*
 * Provides one Dagger Factory that serves several module bindings, chosen by an integer type code.
 * On each get call it reads the single Provider, casts the value to the parameter type of the
 * chosen UserManager2 method, and returns that method's result. Nothing is cached, so every call
 * reads the provider again and invokes the module method again. If a type code is paired with a
 * provider of the wrong kind, get fails at the cast with a ClassCastException.
 */
package stories2

import app.adapters.factory.ListAdapterCreator
import app.config4.DebugConfig
import app.list.query.StoryListQueryHandler
import app.stories.callbacks.StoryNotificationController
import app.stories.visitor.StoryVisitor
import app.stories2.NotificationIntents
import app.stories2.SharedPreferencesStore
import com.bridato.syncdrive.android.ui.adapters.CursorDescriptionAdapterFactory
import com.minonia.android.features.stories.tasks.StoryGenerationEventReporter
import dagger.internal.Factory
import javax.inject.Provider

class StoriesProviderFactory(private val module: app.stories.UserManager2,
                             private val provider: Provider<*>,
                             val type: Int) : Factory<Any> {

    // type selects which module binding is provided; any unlisted value yields the preferences store
    override fun get(): Any {
        return with(module) {
            when (type) {
                0 -> provideStoryQueryHandler(provider.get() as StoryListQueryHandler)
                1 -> provideStoryGenerationEventReporter(provider.get() as StoryGenerationEventReporter)
                2 -> provideStoryGroupingDateCheckEnabled(provider.get() as DebugConfig)
                3 -> provideStoryNotificationIntentFactory(provider.get() as NotificationIntents)
                4 -> provideStoryNotificationController(provider.get() as StoryNotificationController)
                // Type 5 calls notifyStoryGenerationListener rather than a provide method, and it
                // takes the same StoryNotificationController input as type 4.
                5 -> notifyStoryGenerationListener(provider.get() as StoryNotificationController)
                6 -> provideStoryListAdapterCreator(provider.get() as ListAdapterCreator)
                7 -> provideStoryListAdapterFactory(provider.get() as CursorDescriptionAdapterFactory)
                8 -> createStorySortVisitor(provider.get() as StoryVisitor)
                else -> providePreferencesStore(provider.get() as SharedPreferencesStore)
            }
        }
    }
}
