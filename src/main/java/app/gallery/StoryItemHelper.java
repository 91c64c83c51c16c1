/*
 * Serves story screens: it looks up a story's description item, shows the invalid-name warning
 * screen and picks a story's display title. Lookups go through one of two item mappers, chosen by
 * whether the story is a flashback.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;
import com.minonia.syncdrive.btcloud.R;

public class StoryItemHelper {
	private final features.stories.ui.StoryComponent homeProvider;
	private final app.stories6.LegacyStoryProvider resolverProvider;
	private final app.lazy.SettingsHolder activityProvider;
	private final app.di.placeholder.Placeholder settings;

	public StoryItemHelper(
      features.stories.ui.StoryComponent homeProvider,
      app.stories6.LegacyStoryProvider resolverProvider,
      app.lazy.SettingsHolder wanderProv,
      app.di.placeholder.Placeholder settings) {
		this.homeProvider = homeProvider;
		this.resolverProvider = resolverProvider;
		this.activityProvider = wanderProv;
		this.settings = settings;
	}

	public DescriptionItem findDescriptionItem(StoryItemDescription storyItemDescription) {

		if (storyItemDescription != null) {
			String mediaId;
			if ((mediaId = storyItemDescription.getMediaId()) != null) {
				// Flashback stories resolve through the legacy provider's mapper and all others
				// through the story component's; a null description or media id returns null.
				return (storyItemDescription.isFlashback() ? resolverProvider.getItemDescriptionMapper() : homeProvider.getItemDescriptionMapper() ).toDescriptionItemById(mediaId);
			}
		}

		return null;
	}

	public void showInvalidStoryNameWarning(Activity context) {
        // getClass on a null field throws NullPointerException, so both fields must be set before
        // the warning can start.
        this.activityProvider.getClass();
        final Bundle bundle = new Bundle();
        // Passes resource ids, not text, under TITLE and BODY for WarningActivity.
        bundle.putInt("TITLE", R.string.warning);
        bundle.putInt("BODY", R.string.warning_not_valid_story_name);
        settings.getClass();
        final Intent intent = new Intent(context, WarningActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public String resolveTitle(StoryDescriptionItem item) {

		String ret;
		
		// Precedence is renamed title, then the formatted date for date-based stories, then the
		// stored story title. For example, with no rename and isAutoDateBased true, the date is
		// returned even when a story title exists.
		ret = item.getRenamedTitle();
		
		if (ret != null) {
			return ret;
		}
		if (item.isAutoDateBased()) {
			return item.getStoryFormattedDate();
		}
		return item.getStoryTitle();
	}
}
