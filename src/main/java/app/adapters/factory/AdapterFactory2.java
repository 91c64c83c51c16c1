/*
 * Declares one factory contract: from a description view, a listener for cursor description items,
 * a list query and two boolean flags, it produces a CursorListPagingMechanism.
 */
package app.adapters.factory;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.adapters.CursorListPagingMechanism;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;

import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;

public interface AdapterFactory2 {

    CursorListPagingMechanism createAdapter(DescriptionView descriptionView,
            DescriptionLoadListener<AbstractCursorDescriptionItem> loadListener, ListQueryDto queryDto, boolean firstOption,
            boolean secondOption);
}
