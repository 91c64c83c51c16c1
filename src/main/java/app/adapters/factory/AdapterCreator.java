/*
 * Declares one factory method that builds a CursorDescriptionItemAdapter for a description view
 * and its RecyclerView, given the list query, selection flag, view mode, a shared view pool and a
 * thumbnail manager.
 */
package app.adapters.factory;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.adapters.CursorDescriptionItemAdapter;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;

import app.description2.DescriptionView;

/**
 * Creates list adapters for the description list views.
 */

public interface AdapterCreator {
	CursorDescriptionItemAdapter createAdapter(DescriptionView view, RecyclerView gridView, ListQueryDto query, boolean isSelectionEnabled, int viewMode, RecyclerView.RecycledViewPool viewPool, ThumbnailManager thumbnailManager);
}
