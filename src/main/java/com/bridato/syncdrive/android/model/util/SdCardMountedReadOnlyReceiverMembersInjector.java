/*
 * Static setters that fill a SdCardMountedReadOnlyReceiver's two fields, putting a DataStorage
 * into sdCardManager and a StorageLocator into storageHandler.
 */
package com.bridato.syncdrive.android.model.util;

import com.minonia.mobilecomponents.android.storage.StorageLocator;

public final class SdCardMountedReadOnlyReceiverMembersInjector {

	public static void injectMountState(
			final SdCardMountedReadOnlyReceiver instance,
			final DataStorage mountState) {
		instance.sdCardManager = mountState;
	}

	public static void injectStorageEvents(
			final SdCardMountedReadOnlyReceiver instance,
			final StorageLocator storageEvents) {
		instance.storageHandler = storageEvents;
	}
}
