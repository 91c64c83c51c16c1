package com.bridato.syncdrive.android.model.datalayer.gui.endpoints;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;

public interface EndPoint<T extends AbstractDescriptionItem> {


	public static enum CacheMode {
		/** Use cache system for the endpoint if is possible */
		DEFAULT,

		/** Do not use cache at all */
		NO_CACHE,

		/** Use cache for the first page only */
		ONLY_FIRST_PAGE
	}

	void onDestroy();

}
