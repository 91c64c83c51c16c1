/*
 * Copies three values into an UploadQueue.UploadQueueService instance by assigning its fields
 * directly. injectMembers takes one value from each provider given to the constructor and passes
 * it to the matching static setter. The setters can also be called on their own, for example to
 * set a single field.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import com.minonia.android.util.Logger;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AuthInfo implements MembersInjector<UploadQueue.UploadQueueService> {
	private final Provider<Logger> loggerProvider;
	private final Provider<UploadQueue> uploadQueueProvider;
	private final Provider<DataSession> serviceStateProvider;

	public AuthInfo(Provider<Logger> loggerProvider, Provider<UploadQueue> uploadQueueProvider, Provider<DataSession> serviceStateProvider) {
		this.loggerProvider = loggerProvider;
		this.uploadQueueProvider = uploadQueueProvider;
		this.serviceStateProvider = serviceStateProvider;
	}

	@Override
	public void injectMembers(UploadQueue.UploadQueueService instance) {
		// Each call asks every provider again, in the order logger, upload queue, service state.
		injectLogger(instance, loggerProvider.get());
		injectUploadQueue(instance, uploadQueueProvider.get());
		injectServiceState(instance, serviceStateProvider.get());
	}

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
