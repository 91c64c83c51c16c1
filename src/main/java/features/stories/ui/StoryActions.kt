package features.stories.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.android.features.stories.model.StoryItemDescription
import transfer.BundleTaskListener

/**
 * The stories feature as seen by the UI, covering availability checks, navigation, loading and
 * conversion to file-action items.
 */
interface StoryActions {

    /**
     * Checks if the Stories feature is enabled.
     */
    fun isStoriesEnabled(): Boolean

    /**
     * Checks if the Stories feature is supported.
     */
    fun isStoriesSupported(): Boolean

    /**
     * Checks if the Stories feature is enabled.
     */
    fun isFeatureEnabled(): Boolean

    /**
     * Whether a story left with no items is deleted.
     */
    fun deleteWhenEmpty(): Boolean

    /**
     * Opens the given story.
     */
    fun openStory(requester: Fragment, item: StoryDescriptionItem)

    /**
     * Opens the list of the given stories.
     */
    fun openStoryList(
        requester: Fragment,
        query: ListQueryDto,
        stories: List<StoryDescriptionItem>,
        title: String,
        selected: String?,
        pendingAction: Int
    )

    /**
     * Checks if all given stories are deletable and reports the result to the callback.
     */
    fun checkStoriesDeletable(
        context: FragmentActivity,
        query: ListQueryDto,
        storyList: List<StoryDescriptionItem>,
        callback: (Boolean) -> Unit?
    )

    /**
     * Requests actions for the given story.
     */
    fun showStoryActions(
        context: FragmentActivity,
        query: ListQueryDto,
        storyItem: StoryDescriptionItem,
        actionListener: BundleTaskListener
    )

    /**
     * Loads a single story via its moment id.
     */
    fun loadStory(momentId: String, callback: StoryCallback)

    /**
     * Loads a single story via its server id and moment id.
     */
    fun loadStoryByIds(mediaServerId: String, momentId: String, callback: StoryCallback)

    /**
     * Converts the given [java.util.List] of [StoryDescriptionItem] objects into [DescriptionItem]s, so they can
     * be used by file actions.
     */
    fun convertToDescriptionItems(
        storyList: List<StoryDescriptionItem>,
        callback: (List<DescriptionItem>) -> Unit
    )

    /**
     * Loads the description objects for the given items of a story.
     */
    fun loadStoryItemDescriptions(storyList: List<StoryItemDescription>, callback: StoryCallback)
}
