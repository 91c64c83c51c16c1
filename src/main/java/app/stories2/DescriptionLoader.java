/*
 * Loader contract that answers a list query with a container of plain DescriptionItem entries,
 * handed to the given ListCallback instead of being returned.
 */
package app.stories2;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

import app.callback5.ListCallback;

public interface DescriptionLoader extends loaders.Loader {
   void loadDescriptions(ListQueryDto query, ListCallback<DescriptionContainer<DescriptionItem>> callback);
}
