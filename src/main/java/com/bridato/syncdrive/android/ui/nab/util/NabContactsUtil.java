package com.bridato.syncdrive.android.ui.nab.util;

/**
 * Contacts utility.
 */
public interface NabContactsUtil {

	/**
	 * Returns the contact count.
	 */
	int getContactCount();
}
