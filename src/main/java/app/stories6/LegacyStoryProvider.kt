/*
 * Exposes a story data source and a description item resolver as a StoryComponent by returning
 * them unchanged from its two getters. The resolver is returned as the StoryItemDescriptionMapper,
 * so it must also be such a mapper.
 */
package app.stories6

import app.storydescription.DescriptionItemResolver
import features.stories.ui.StoryComponent
import features.stories.ui.StoryDataSource
import features.stories.ui.StoryItemDescriptionMapper
import app.stories9.StoryDataSource as LegacyStoryQueryController

class LegacyStoryProvider(
    private val legacyStoryQueryController: LegacyStoryQueryController
    , private val legacyStoryToDescriptionItemConverter: DescriptionItemResolver
                         ) : StoryComponent
{
    override fun getItemDescriptionMapper(): StoryItemDescriptionMapper {
        return legacyStoryToDescriptionItemConverter
    }
    
    override fun getStoryDataSource(): StoryDataSource {
        return legacyStoryQueryController
    }

}
