/*
 * Loader contract that fetches containers of cursor-backed story description items for a list
 * query. Results are delivered through a ListCallback rather than returned.
 */
package app.stories2;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;

import app.callback5.ListCallback;

public interface CursorDescriptionLoader extends loaders.Loader {
   void loadDescriptions(ListQueryDto query, ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>> callback);
}
