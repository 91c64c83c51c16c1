/*
 * Supplies the user id, read as the stored lcid from NAB preferences, or null when absent.
 */
package com.bridato.syncdrive.android.model.nab.model;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

public class UserInfo {
	protected final NabUtil nabUtil;

	public UserInfo(final NabUtil nabUtil) {
		this.nabUtil = nabUtil;
	}

	public String getId() {
		return nabUtil.getNabPreferences().getString("lcid", null);
	}
}
