package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import com.minonia.android.util.Logger;

import dagger.MembersInjector;

/**
 * Dagger member injection for UploadQueueService; each method sets one field directly on the given
 * instance.
 */
public final class AuthInfo implements MembersInjector<UploadQueue.UploadQueueService> {
	public static void injectLogger(UploadQueue.UploadQueueService instance, Logger logger) {
		instance.logger = logger;
	}

	public static void injectUploadQueue(UploadQueue.UploadQueueService instance, UploadQueue uploadQueue) {
		instance.uploadQueue = uploadQueue;
	}

	public static void injectServiceState(UploadQueue.UploadQueueService instance, DataSession serviceState) {
		instance.serviceState = serviceState;
	}
}
