/*
 * Builds a CursorListPagingMechanism for a description view by combining collaborators injected
 * once into the constructor with the per-call view, load callback, query and two flags. The
 * factory keeps no per-call state, so each createAdapter call yields a new paging mechanism that
 * shares the same injected collaborators.
 */
package com.bridato.syncdrive.android.ui.adapters;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import app.adapters.factory.AdapterFactory2;
import app.description2.DescriptionView;
import app.description2.DescriptionLoadListener;
import app.toast.ToastHelper;
import app.warning.LargeFileWarningIntentFactory;
import app.offline.OfflineModeManager;
import app.query.PageSizeResolver;
import app.list.query.CursorStoryQueryHandler;
import app.list.query.CursorStoryQueryAdapter;
import sd.ContentTypeProvider;
import javax.inject.Provider;

public class CursorDescriptionAdapterFactory implements AdapterFactory2 {

	private final BaseActivityUtils animationHandler;
	private final ContentTypeProvider sharedStore;
	private final ApplicationLabelFormatter sharedSettings;
	private final ToastHelper selectionStore;
	private final LargeFileWarningIntentFactory selectionManager;
	private final DialogFactory featuresDialogFactory;
	private final PageSizeResolver sharedPreferences;
	private final OfflineModeManager offlineModeManager;
	/**
	 * Held as providers rather than instances and handed over unchanged, so the paging mechanism
	 * decides when and how often it obtains query handlers and query adapters.
	 */
	private final Provider<CursorStoryQueryHandler> cursorLoaderManagerFactory;
	private final Provider<CursorStoryQueryAdapter> cursorImageAdapterFactory;
	private final Logger logger;

	/**
	 * Stores every collaborator as given; no argument is checked for null here, so a null only
	 * surfaces once a created paging mechanism uses it.
	 */
	public CursorDescriptionAdapterFactory(Logger logger, Provider<CursorStoryQueryHandler> cursorLoaderManagerFactory,
										   Provider<CursorStoryQueryAdapter> cursorImageAdapterFactory,
										   OfflineModeManager offlineModeManager, PageSizeResolver sharedPreferences,
										   DialogFactory featuresDialogFactory, ToastHelper selectionStore,
										   LargeFileWarningIntentFactory selectionManager, BaseActivityUtils animationHandler,
										   ApplicationLabelFormatter sharedSettings, ContentTypeProvider sharedStore) {
		this.logger = logger;
		this.offlineModeManager = offlineModeManager;
		this.sharedPreferences = sharedPreferences;
		this.featuresDialogFactory = featuresDialogFactory;
		this.selectionStore = selectionStore;
		this.selectionManager = selectionManager;
		this.animationHandler = animationHandler;
		this.cursorLoaderManagerFactory = cursorLoaderManagerFactory;
		this.cursorImageAdapterFactory = cursorImageAdapterFactory;
		this.sharedSettings = sharedSettings;
		this.sharedStore = sharedStore;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CursorListPagingMechanism createAdapter(DescriptionView activity,
												   DescriptionLoadListener<AbstractCursorDescriptionItem> callback, ListQueryDto query,
												   boolean loadAll, boolean removeTail) {
		// Argument order differs from the constructor's: activity, callback, query and loadAll sit
		// in the middle, and removeTail comes after sharedPreferences. Any change to the
		// CursorListPagingMechanism signature must be mirrored here position by position.
		return new CursorListPagingMechanism(logger, cursorLoaderManagerFactory, cursorImageAdapterFactory, selectionStore,
				selectionManager, animationHandler, offlineModeManager, featuresDialogFactory, activity, callback, query, loadAll,
				sharedPreferences, removeTail, sharedSettings, sharedStore);
	}
}
