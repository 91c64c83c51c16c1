/*
 * Loader contract for story descriptions that takes the same query and cursor-item callback types
 * as CursorDescriptionLoader, under the method name loadStoryDescriptions.
 */
package app.stories2;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;

import app.callback5.ListCallback;

public interface StoryDescriptionLoader extends loaders.Loader {
   void loadStoryDescriptions(ListQueryDto query, ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback);
}
