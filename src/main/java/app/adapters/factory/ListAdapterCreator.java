/*
 * Implements AdapterCreator by holding app-wide dependencies supplied once at construction and
 * combining them, on each createAdapter call, with the per-list arguments to build a new
 * CursorDescriptionItemAdapter. Nothing is cached, so each call yields a separate adapter.
 */
package app.adapters.factory;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.adapters.CursorDescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;

import app.config4.FeatureManager;
import app.config4.MemoryConfig;
import app.description2.DescriptionView;
import javax.inject.Provider;
import app.stories8.StoryItemListener;

/**
 * Creates list adapters for the description list views.
 */
public class ListAdapterCreator implements AdapterCreator{
	private final Context context;
	private final Logger logger;
	/**
	 * Kept as a provider and handed over unresolved; this class never calls get on it, and the
	 * same holds for settingsProvider.
	 */
	private final Provider<FeatureManager> provider;
	private final MemoryConfig limits;
	private final AdapterFactory2 cacheFactory;
	private final Provider<StoryItemListener> settingsProvider;
	private final UiHelper loaderFactory;
	private final BaseActivityUtils storyLoader;
	private final LowMemoryChecker imageUtil;

	public ListAdapterCreator(Context context, Logger logger, Provider<FeatureManager> provider, MemoryConfig limits, AdapterFactory2 cacheFactory, Provider<StoryItemListener> settingsProvider, UiHelper loaderFactory, BaseActivityUtils storyLoader, LowMemoryChecker imageUtil) {
		this.context = context;
		this.logger = logger;
		this.provider = provider;
		this.limits = limits;
		this.cacheFactory = cacheFactory;
		this.settingsProvider = settingsProvider;
		this.loaderFactory = loaderFactory;
		this.storyLoader = storyLoader;
		this.imageUtil = imageUtil;
	}

	@Override
	public CursorDescriptionItemAdapter createAdapter(DescriptionView view, RecyclerView recyclerView, ListQueryDto query, boolean isSelectionEnabled, int viewMode, RecyclerView.RecycledViewPool viewPool, ThumbnailManager thumbnailManager) {
		// The injected dependencies come first, in the adapter constructor's order with
		// storyLoader ahead of limits, followed by the per-call view, RecyclerView, query,
		// selection flag, view mode and thumbnail manager, with imageUtil last.
		return new CursorDescriptionItemAdapter(context, logger, provider, storyLoader, limits, cacheFactory, settingsProvider,
                loaderFactory, view, recyclerView, query, isSelectionEnabled, viewMode, thumbnailManager, imageUtil);
	}
}
