/*
 * Maps a DescriptionItem to its capture date as a sort key for SlideshowManager.filterItems,
 * returning null when the date is missing or not after the epoch.
 */
package com.bridato.syncdrive.android.ui.cast;

import com.google.common.base.Function;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import java.util.Date;

class CaptureDateFunction implements Function {

	CaptureDateFunction(SlideshowManager manager) {
	}

	@Override
	public Object apply(Object input) {
		Date date = ((DescriptionItem)input).getCaptureDate();
		if (date != null) {
			long time = date.getTime();
			if (time > 0) {
				return date;
			}
		}
		return null;
	}
}
