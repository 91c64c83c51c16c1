/*
 * Reads a dimension resource in pixels and raises it to a given minimum.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;

public class DimensionResolver {

	public int resolveDimension(Context context, int id, int defaultValue) {
		// The cast truncates first, so 15.9 becomes 15, and a default of 16 then wins.
		int resolve = (int) context.getResources().getDimension(id);
		if (resolve < defaultValue) {
			resolve = defaultValue;
		}
		return resolve;
	}

}
